package cn.lansabex.zd.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.lansabex.zd.core.activity.login.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.HttpUrl;

public class CommonUtils {

    /**
     * The open screens in start order, kept by BaseActivity.
     */
    public static List<Activity> activityList = new ArrayList<>();

    /**
     * The server of the zd.server setting, set by the application at start; null: the code's own addresses stand.
     */
    public static HttpUrl server;

    /**
     * A page on the code's own server address loads from the set server instead (path and query kept).
     */
    public static String pageUrl(String url) {
        if (server == null || url == null
                || !url.startsWith("http://203.0.113.10:1041/") && !url.startsWith("http://203.0.113.1:1041/")) {
            return url;
        }
        return HttpUrl.parse(url).newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }

    /**
     * A random id made once per install and kept in prefs.
     */
    public static String getClientId(Context context) {
        String id = (String) PrefsHelper.getValue(context, "client_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            PrefsHelper.putValue(context, "client_id", id);
        }
        return id;
    }

    /**
     * Ends the session and opens the login screen. May be called from worker threads.
     */
    public static void onSessionExpired(Context context) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            PrefsHelper.putValue(appContext, "token", "");
            Intent intent = new Intent(appContext, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            appContext.startActivity(intent);
        });
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAllDigits(String str) {
        return str.matches("[0-9]+");
    }

    public static boolean isActivityFinished(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    public static class CacheHelper {

        /**
         * The size of the cache dirs, e.g. "0.0K" or "1.5M".
         */
        public static String getTotalCacheSize(Context context) {
            double kb = (sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir())) / 1024.0;
            if (kb < 1024) {
                return String.format(Locale.US, "%.1fK", kb);
            }
            return String.format(Locale.US, "%.1fM", kb / 1024);
        }

        public static void clearAllCache(Context context) {
            deleteContents(context.getCacheDir());
            deleteContents(context.getExternalCacheDir());
        }

        private static long sizeOf(File file) {
            if (file == null) {
                return 0;
            }
            long size = file.length();
            File[] children = file.listFiles();
            if (children != null) {
                size = 0;
                for (File child : children) {
                    size += sizeOf(child);
                }
            }
            return size;
        }

        private static void deleteContents(File dir) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }
}
