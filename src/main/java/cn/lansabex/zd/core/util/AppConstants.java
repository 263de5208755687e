/*
 * Shared action names for mobile and source-list refreshes, and a 60-second refresh interval.
 */
package cn.lansabex.zd.core.util;

public class AppConstants {
    public static final String refreshMobileAction = "cn.lansabex.refresh_mobile";
    public static final String refreshSourceListAction = "cn.lansabex.refresh_source_list";
    public static final int refreshIntervalSeconds = 60;
}
