/*
 * Each level holds a name and a list of the next level down. PortListData's children are
 * ChildrenBeanX, and their children are ChildrenBean. ChildrenBean is the leaf, with an int id and
 * longitude and latitude doubles. Every field is read only through getters.
 */
package cn.lansabex.zd.core.model;

import java.util.List;

/**
 * Three-level port tree for ChooseSingleDialog.setPortData: province, city, port.
 */
public class PortListData {
    private String name;
    private List<ChildrenBeanX> children;

    public String getName() {
        return name;
    }

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    public static class ChildrenBeanX {
        private String name;
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }
    }

    /**
     * Leaf level: the port itself, the only level with an id and coordinates.
     */
    public static class ChildrenBean {
        private int id;
        private String name;
        private double longitude;
        private double latitude;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }
}
