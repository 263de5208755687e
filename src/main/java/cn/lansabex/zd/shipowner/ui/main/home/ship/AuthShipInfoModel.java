package cn.lansabex.zd.shipowner.ui.main.home.ship;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * A ship and its audit state (1 in review, 2 passed, 3 rejected with dealRemark). The picture
 * fields are urls joined by ",", waterGauge the chosen values joined by ","; checked is the choice
 * state on screen.
 */
@Getter
public class AuthShipInfoModel implements Serializable {
    private String id;
    private int state;
    private String dealRemark;
    private String name;
    private String code;
    private String load;
    private String cockpitPos;
    private String sealDevice;
    private String waterGauge;
    private String ownershipPics;
    private String servicePics;
    private String idCardPics;
    @Getter(AccessLevel.NONE)
    private Boolean hasMonitor;
    private String fullLoadDepth;
    private String registry;
    private String bodyDepth;
    private String hatchLength;
    private String hatchWidth;
    private String bodyLength;
    private String bodyWidth;
    @Setter
    private boolean checked;

    public Boolean isHasMonitor() {
        return hasMonitor;
    }
}
