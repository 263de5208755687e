package cn.lansabex.zd.shipowner.model;

import java.io.Serializable;

import lombok.Getter;

/**
 * A home banner: adUrl is the picture; adType "2" opens relate (a web url).
 */
@Getter
public class BannerModel implements Serializable {
    private String adType;
    private String relate;
    private String adUrl;
}
