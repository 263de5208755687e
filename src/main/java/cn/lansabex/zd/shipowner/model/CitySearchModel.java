package cn.lansabex.zd.shipowner.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Provinces, cities and ports; a city's parentId is its province id, a port's its city id.
 */
@Getter
public class CitySearchModel {
    private List<ProvinceListBean> provinceList;
    private List<CityListBean> cityList;
    private List<PortListBean> portList;

    @Getter
    @Setter
    public static class ProvinceListBean {
        private int id;
        private String name;
    }

    @Getter
    public static class CityListBean {
        private int id;
        private String name;
        private int parentId;
    }

    @Getter
    public static class PortListBean {
        private int id;
        private String name;
        private int parentId;
    }
}
