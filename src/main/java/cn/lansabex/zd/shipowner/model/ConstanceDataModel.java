package cn.lansabex.zd.shipowner.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.shipowner.utils.CommonUtils;

import com.google.gson.Gson;

import lombok.Getter;
import lombok.Setter;

/**
 * Choice lists from the server: query conditions (order/quaryCondition) and ship elements
 * (ship/elementList), cached as JSON by CommonUtils.preloadData.
 */
public class ConstanceDataModel {

    /**
     * The cached ship elements; never null, and its lists are empty until the cache is filled.
     */
    public static Data getElementList(Context context) {
        String json = (String) PrefsHelper.getValue(context, CommonUtils.SEARCH_ELEMENT_KEY, "");
        Data data = new Gson().fromJson(json, Data.class);
        return data == null ? new Data() : data;
    }

    public static List<String> getNames(List<LabelValue> list) {
        List<String> names = new ArrayList<>();
        for (LabelValue v : list) {
            names.add(v.getLabel());
        }
        return names;
    }

    public static List<String> getIds(List<LabelValue> list) {
        List<String> ids = new ArrayList<>();
        for (LabelValue v : list) {
            ids.add(v.getValue());
        }
        return ids;
    }

    @Getter
    public static class Data {
        private List<LabelValue> searchTonnage = new ArrayList<>();
        private List<LabelValue> searchLoadingDate = new ArrayList<>();
        private List<LabelValue> shipWaterGauge = new ArrayList<>();
        private List<LabelValue> shipCockpitPos = new ArrayList<>();
        private List<LabelValue> shipSealDevice = new ArrayList<>();
        private List<LabelValue> shipMonitor = new ArrayList<>();
    }

    /**
     * A choice: label is shown, value is sent; checked is the choice state on screen.
     */
    @Getter
    public static class LabelValue implements Serializable {
        private String label;
        private String value;
        @Setter
        private boolean checked;

        public LabelValue(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }
}
