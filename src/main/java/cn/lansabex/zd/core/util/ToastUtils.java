package cn.lansabex.zd.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * May be called from worker threads: the toast is posted to the main thread. Empty text shows nothing.
 */
public class ToastUtils {

    private static String lastText;
    private static long lastTime;

    public static void show(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * Drops the same text repeated within 2 seconds.
     */
    public static void showThrottledToast(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String str = text.toString();
        long now = System.currentTimeMillis();
        synchronized (ToastUtils.class) {
            if (str.equals(lastText) && now >= lastTime && now - lastTime < 2000) {
                return;
            }
            lastText = str;
            lastTime = now;
        }
        show(context, str);
    }
}
