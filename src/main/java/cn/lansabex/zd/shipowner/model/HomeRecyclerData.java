/*
 * A title paired with an image resource id, with Lombok getters and setters.
 */
package cn.lansabex.zd.shipowner.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HomeRecyclerData {
    private String title;
    private int imgRes;
}
