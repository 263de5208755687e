package cn.lansabex.zd.shipowner.model;

import lombok.AccessLevel;
import lombok.Getter;

/**
 * A goods source in the find-goods list, and an own order in the order lists. Prices are numeric
 * strings; createTime is "yyyy-MM-dd HH:mm:ss".
 */
@Getter
public class FindGoodsModel {
    private String id;
    private String loadingDate;
    private String additionalDay;
    private String createTime;
    private String startPort;
    private String endPort;
    private String goodsName;
    private String waybillPrice;
    private String tipFee;
    private String delivererMobile;
    private int state;
    @Getter(AccessLevel.NONE)
    private boolean isEvaluateSo;

    public boolean isIsEvaluateSo() {
        return isEvaluateSo;
    }
}
