package cn.lansabex.zd.shipowner.model;

import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;

/**
 * A goods source (owner/order/info) or an own order (owner/order/selfOrderInfo). Prices are
 * numeric strings or ""; the first port is the start port.
 */
@Getter
public class SourceDetailModel {
    private String id;
    private int state;
    private String goodsName;
    private String loadingDate;
    private String additionalDay;
    private String tonnage;
    private String needTonnage;
    private String waybillPrice;
    private String tipFee;
    private String remark;
    private String consignorName;
    private String consignorMobile;
    private String delivererMobile;
    private String spName;
    private String spIcon;
    private int spOrderNum;
    private boolean epAuth;
    private List<PortModel> portList;
    private List<ConstanceDataModel.LabelValue> complaintDict;
    private List<ConstanceDataModel.LabelValue> evaluateDict;
    private String shipId;
    private String shipName;
    private String receiptImg;
    @Getter(AccessLevel.NONE)
    private boolean isEvaluateSo;
    private OrderEvaluate orderEvaluate;

    public boolean isIsEvaluateSo() {
        return isEvaluateSo;
    }

    @Getter
    public static class PortModel {
        private String port;
        private String name;
        private String mobile;
        private String address;
    }

    /**
     * The ship owner's evaluation of the shipper: spLables holds the tag values joined by ",".
     */
    @Getter
    public static class OrderEvaluate {
        private int spScore;
        private String spLables;
        private String spContent;
    }
}
