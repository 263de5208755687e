/*
 * Static helpers for the ship-owner screens: preloading lookup data into preferences,
 * relative-time text, phone dialling, numeric input limits and Glide image loading with a per-type
 * error image. preloadData starts three independent asynchronous POSTs, and each successful
 * response is stored as JSON under one of the SEARCH_* keys, so readers of those keys find nothing
 * until the matching request has succeeded. formatRelativeTime(String) parses through
 * parseTimeToSeconds, and a parse failure turns into 0, which the long overload shows as "刚刚".
 * DecimalInputFilter caps the integer and decimal digits that can be typed or pasted into a
 * numeric EditText, and setInputFilter picks its limits by field type.
 */
package cn.lansabex.zd.shipowner.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.ImageView;

import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.model.CitySearchModel;
import cn.lansabex.zd.shipowner.model.ConstanceDataModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    /* 城市搜索 */
    public static final String SEARCH_CITY_KEY = "search_city";

    /* 查询条件 */
    public static final String SEARCH_QUERY_KEY = "search_query";

    /* 元素列表 */
    public static final String SEARCH_ELEMENT_KEY = "search_element";

    /**
     * Selectors for getDefaultImageRes; any other value gets the system error icon.
     */
    public static final int IMAGE_TYPE_FAIL = 0;
    public static final int IMAGE_TYPE_HEAD = 1;


    /**
     * 预加载数据
     */
    public static void preloadData(Context context) {
        // The three requests are not chained, so they can finish in any order, and a failed one
        // leaves its earlier stored value in place.
        loadCityData(context);//预加载城市数据
        loadQueryConditions(context);//预加载查询条件
        loadElementList(context);//预加载元素列表
    }

    private static void loadCityData(Context context) {
        /**
         * 预加载城市数据
         */
        OkGo.<CitySearchModel>post("http://203.0.113.10:1041/owner/index/portInfo")
                .execute(new ApiCallback<CitySearchModel>(context, false, false) {
                    @Override
                    public void onSuccess(Response<CitySearchModel> response) {
                        super.onSuccess(response);

                        CitySearchModel citySearchModel = response.body();
                        CitySearchModel.ProvinceListBean country = new CitySearchModel.ProvinceListBean();
                        country.setName("全国");
                        country.setId(0);
                        // A "全国" entry with id 0 is put first in the province list before the
                        // whole model is saved as JSON.
                        citySearchModel.getProvinceList().add(0, country);
                        PrefsHelper.putValue(context, SEARCH_CITY_KEY, new Gson().toJson(citySearchModel));
                    }
                });
    }

    private static void loadQueryConditions(Context context) {
        OkGo.<ConstanceDataModel.Data>post("http://203.0.113.10:1041/owner/order/quaryCondition")
                .execute(new ApiCallback<ConstanceDataModel.Data>(context, false, false) {
                    @Override
                    public void onSuccess(Response<ConstanceDataModel.Data> response) {
                        super.onSuccess(response);
                        // The body is stored as returned by the server, unchanged.
                        PrefsHelper.putValue(context, SEARCH_QUERY_KEY, new Gson().toJson(response.body()));
                    }
                });
    }

    private static void loadElementList(Context context) {
        OkGo.<ConstanceDataModel.Data>post("http://203.0.113.10:1041/owner/ship/elementList")
                .execute(new ApiCallback<ConstanceDataModel.Data>(context, false, false) {
                    @Override
                    public void onSuccess(Response<ConstanceDataModel.Data> response) {
                        super.onSuccess(response);
                        PrefsHelper.putValue(context, SEARCH_ELEMENT_KEY, new Gson().toJson(response.body()));
                    }
                });
    }

    /**
     * 时间字符串转秒
     *
     * @param time 2019-01-18 18:22:33
     */
    private static long parseTimeToSeconds(String time) {
        // Expects "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return dateFormat.parse(time).getTime() / 1000;   // 秒 单位 秒
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 0 is the failure value, and formatRelativeTime treats it as "just now".
        return 0;
    }

    public static void callPhone(Context context, String phoneNum) {
        // ACTION_DIAL opens the dialler with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        //系统默认的action，用来打开默认的电话界面
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK allows this to start from a context that is not an Activity.
        context.startActivity(intent);

    }

    /**
     * 时间字符串格式化为两三分钟前 三五小时前, 三五天前
     *
     * @param timeStr 时间字符串
     */
    public static String formatRelativeTime(String timeStr) {
        return formatRelativeTime(parseTimeToSeconds(timeStr));
    }

    /**
     * 秒 时间戳转为两三分钟前 三五小时前, 三五天前
     *
     * @param secondsOfTime 秒 时间戳
     * @return 两三分钟前 三五小时前, 三五天前 其他
     */
    private static String formatRelativeTime(long secondsOfTime) {
        if (secondsOfTime == 0) {
            return "刚刚";
        }
        // Differences are cut down to whole minutes, hours and days by integer division.
        long timeStamp = secondsOfTime * 1000;
        Date date = new Date();
        long min = (date.getTime() - timeStamp) / 1000 / 60;
        long hour = (date.getTime() - timeStamp) / 1000 / 60 / 60;
        long day = (date.getTime() - timeStamp) / 1000 / 60 / 60 / 24;
        // A timestamp in the future gives a zero or negative minute count, which is shown as "刚刚 "
        // with a trailing space.
        if (min < 60) {
            if (min <= 0) {
                return "刚刚 ";
            } else {
                return min + "分钟前";
            }
        } else if (min >= 60 && hour < 24) {
            // For example, 90 minutes ago gives min 90 and hour 1, so "1小时前".
            return hour + "小时前";
        } else {
            // One to three days ago gives "N天前"; more than three days shows the month and day, for
            // example "01-18".
            if (day >= 1) {
                if (day > 3) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
                    return dateFormat.format(new Date(timeStamp));
                } else {
                    return day + "天前";
                }

            } else {
                return "";
            }
        }
    }

    /**
     * Limits are passed as (decimalDigits, integerDigits, totalDigits); an unknown type leaves the
     * field's filters unchanged.
     */
    public static void setInputFilter(String type, EditText editText) {
        switch (type) {
            // Tonnage allows 6 integer digits, 2 decimals and 9 characters in all, dot included.
            case "ton":
                editText.setFilters(new InputFilter[]{new DecimalInputFilter(2, 6, 9)});
                break;
            // Water depth, moulded depth and ship size all share the same limits: 3 integer
            // digits, 2 decimals, 6 characters in all.
            case "depth_of_water":
                editText.setFilters(new InputFilter[]{new DecimalInputFilter(2, 3, 6)});
                break;
            case "depth_of_moulded":
                editText.setFilters(new InputFilter[]{new DecimalInputFilter(2, 3, 6)});
                break;
            case "ship_size":
                editText.setFilters(new InputFilter[]{new DecimalInputFilter(2, 3, 6)});
                break;
        }
    }

    /**
     * The three overloads differ only in the source they load; each shows the type's default image
     * if loading fails.
     */
    public static void loadImage(Context context, String path, int type, ImageView target) {
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().error(getDefaultImageRes(type)))
                .load(path)
                .into(target);
    }

    public static void loadImage(Context context, int resId, int type, ImageView target) {
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().error(getDefaultImageRes(type)))
                .load(resId)
                .into(target);
    }

    public static void loadImage(Context context, File file, int type, ImageView target) {
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().error(getDefaultImageRes(type)))
                .load(file)
                .into(target);
    }

    private static int getDefaultImageRes(int type) {
        int res = android.R.drawable.stat_notify_error;
        switch (type) {
            case IMAGE_TYPE_FAIL:
                res = R.mipmap.icon_default_fail;
                break;
            case IMAGE_TYPE_HEAD:
                res = R.mipmap.icon_default_head;
                break;
        }
        return res;
    }

    /**
     * 限制整数部分位数和小数点后位数的输入过滤器
     */
    public static class DecimalInputFilter implements InputFilter {
        /**
         * The defaults apply only to the no-argument constructor.
         */
        private int decimalDigits = 2;//小数点后几位
        private int integerDigits = 6;//记录小数点之前的位数
        private int totalDigits = integerDigits + decimalDigits + 1; // 吨位：小数点+整数+小数后2位 ：其余数据：整数+小数后2位
        /**
         * Recomputed on every filter call in the single-part case, so its starting value only
         * matters before the first call.
         */
        private int maxLength = integerDigits;

        public DecimalInputFilter() {

        }

        public DecimalInputFilter(int decimalDigits, int integerDigits, int totalDigits) {
            this.decimalDigits = decimalDigits;
            this.integerDigits = integerDigits;
            this.totalDigits = totalDigits;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // An empty source is a deletion and is always let through.
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            // A second dot is refused: the text keeps its dot unless the dot is being replaced.
            if (source.toString().contains(".") && (dValue.substring(0, dstart) + dValue.substring(dend)).contains(".")) {
                return "";
            }
            // split drops trailing empty parts, so "123." gives one part and is handled with
            // dot-free text, while "123.4" gives two.
            String[] splitArray = dValue.split("\\.");
            switch (splitArray.length) {
                case 1:

                    // 初始化最大位数
                    if (dValue.indexOf(".") != -1 && dstart > dValue.indexOf(".")) {
                        // After a trailing dot only the decimals may follow, within the whole
                        // length (9 for tonnage).
                        maxLength = Math.min(totalDigits, dValue.length() + decimalDigits);
                    } else {
                        // Before a trailing dot, the dot counts on top of the integer digits.
                        maxLength = dValue.indexOf(".") != -1 ? integerDigits + 1 : integerDigits;
                    }

                    // Longer sources come from pasting or replacing text; a single typed character
                    // skips straight to the length check below.
                    if (source.length() > 1) {
                        // "yyyy.mm"
                        String[] sourSplit = source.toString().split("\\.");
                        switch (sourSplit.length) {
                            case 1:
                                // "yyyy" : 满足条件是: 原字符串(比如"2012") + 将要添加的字符串(比如"0")的长度 > maxLenth
                                if (source.length() + dest.length() > maxLength) {
                                    // For example, with maxLength 6 and "1234" in the field,
                                    // pasting "5678" keeps only "56".
                                    return source.subSequence(0, maxLength - dest.length());
                                }

                                break;
                            case 2:
                                // Only a paste at the end of the text keeps its decimal part;
                                // anywhere else only the digits before its dot are inserted.
                                if (dstart == dest.length()) {
                                    // 去除多余位数
                                    StringBuilder sourcefinal = new StringBuilder();
                                    // For example, tonnage with "12" in the field and "98765.4321"
                                    // pasted at the end gives "9876.43", which is 6 integer digits
                                    // and 2 decimals.
                                    if (sourSplit[0].length() + dest.length() > integerDigits) {
                                        sourcefinal.append(sourSplit[0].subSequence(0, integerDigits - dest.length()));

                                    } else {
                                        sourcefinal.append(sourSplit[0]);
                                    }
                                    if (sourSplit[1].length() > decimalDigits) {
                                        sourcefinal.append("." + sourSplit[1].substring(0, decimalDigits));
                                    } else {
                                        sourcefinal.append("." + sourSplit[1]);
                                    }
                                    return sourcefinal.toString();
                                } else {
                                    if (sourSplit[0].length() + dest.length() > integerDigits) {
                                        return sourSplit[0].subSequence(0, integerDigits - dest.length());
                                    } else {
                                        return sourSplit[0];
                                    }
                                }
                            default:
                                break;
                        }
                    }

                    // "yyyyy"
                    if (dest.length() >= maxLength && !".".equals(source.toString())) {
                        // A field already at its limit still accepts a lone dot, so decimals can
                        // be started after a full integer part.
                        return "";
                    }

                    break;
                case 2:
                    // Here the text already holds digits after its dot, and the cursor's side of
                    // the dot decides which limit applies.
                    String integerPart = splitArray[0];
                    String decimalPart = splitArray[1];

                    // 光标在小数点前边
                    // 在整数部分输入
                    if (dstart <= dValue.indexOf(".")) {
                        // 不输入内容: 比如 dest部分是"552147.32", 刚好整数部分满了则只能输入小数点以及之后 ; 未满则查看满了之后输入光标之前的位数
                        if (integerPart.length() >= integerDigits) {
                            // For example, tonnage "552147.3" with the cursor before the dot
                            // refuses any further digit.
                            return "";
                        } else {
                            // For example, tonnage "1234.5" with "789" pasted before the dot keeps
                            // "78", giving 6 integer digits.
                            if (source.length() + integerPart.length() >= integerDigits) {
                                // 整数长度已经满了, 则只能接受source的前面integerDigits-length位字符数
                                return source.subSequence(0, integerDigits - integerPart.length());
                            }
                        }
                    } else {
                        // 光标在小数点后边
                        // 输入小数点后最大位数
                        if (decimalPart.length() >= decimalDigits) {
                            return "";
                        } else {
                            // For example, "12.5" with "67" typed after the dot keeps "6", giving
                            // 2 decimals.
                            if (source.length() + decimalPart.length() >= decimalDigits) {
                                return source.subSequence(0, decimalDigits - decimalPart.length());
                            }
                        }
                    }

                    break;
                default:
                    break;
            }

            // null tells the framework to insert the source unchanged.
            return null;
        }
    }
}
