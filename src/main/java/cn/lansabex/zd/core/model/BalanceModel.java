package cn.lansabex.zd.core.model;

/**
 * One account record: type (see BalanceActivity), amount and afterAmt as numeric strings,
 * recordDate "yyyy-MM-dd ...".
 */
public class BalanceModel {
    private int type;
    private String amount;
    private String afterAmt;
    private String recordDate;
    private String orderId;

    public int getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getAfterAmt() {
        return afterAmt;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getOrderId() {
        return orderId;
    }
}
