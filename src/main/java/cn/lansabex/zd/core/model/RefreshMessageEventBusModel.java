package cn.lansabex.zd.core.model;

/**
 * EventBus event: whether the message icon shows the unread dot.
 */
public class RefreshMessageEventBusModel {
    private boolean hasDot;

    public RefreshMessageEventBusModel(boolean hasDot) {
        this.hasDot = hasDot;
    }

    public boolean isHasDot() {
        return hasDot;
    }
}
