/*
 * Serializable data holder, with Lombok getters and setters, for a list of banner models plus two
 * URL strings.
 */
package cn.lansabex.zd.shipowner.model;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UrlModel implements Serializable{
    private List<BannerModel> advertList;
    private String shipLocationUrl;
    private String shipSearchUrl;
}
