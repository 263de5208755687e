/*
 * Reads device, locale and app details from the Android platform, and getDeviceInfo combines them
 * into one tagged description string. Lookups that need a Context go through its PackageManager;
 * the rest read Locale and Build fields directly.
 */
package cn.lansabex.zd.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceInfo {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    //手机型号
    public static String getModel() {
        return Build.MODEL;
    }

    //应用的版本号
    public static String getAppVersionName(Context ctx) {
        // Stays empty if the package lookup throws, so callers get an empty string rather than an
        // exception.
        String verName = "";
        PackageManager manager = ctx.getPackageManager();
        try {
            verName = manager.getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceInfo(Context ctx) {
        String appVersion = getAppVersionName(ctx);
        String deviceModel = getModel();
        String systemVersion = getOsVersion();
        String deviceBrand = getBrand();

        // Gives for example
        // _Android/appVersion:1.2/deviceBrand:B/deviceModel:M/systemVersion:13/channel:C; a
        // missing UMENG_CHANNEL entry is appended as the text null.
        return "_Android/appVersion:" + appVersion + "/deviceBrand:" + deviceBrand + "/deviceModel:" + deviceModel + "/systemVersion:" + systemVersion + "/channel:" + getMetaData(ctx, "UMENG_CHANNEL");
    }

    /**
     * Returns null for a null context, an empty key, an absent package manager, a missing metadata
     * bundle or a failed lookup; otherwise returns the key's string value from the manifest
     * meta-data.
     */
    public static String getMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) return null;
            ApplicationInfo applicationInfo;
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
