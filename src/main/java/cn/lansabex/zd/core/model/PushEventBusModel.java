package cn.lansabex.zd.core.model;

/**
 * EventBus event of a push or a local change: type "1" an order changed (orderId), "2" the
 * account, ships or messages changed.
 */
public class PushEventBusModel {
    private String type;
    private String orderId;

    public PushEventBusModel(String type, String orderId) {
        this.type = type;
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public String getOrderId() {
        return orderId;
    }
}
