// Stand-in for the push service's JPushInterface (the push service can't be had here).
// init(context) makes a registration id (random, kept in SharedPreferences "jpush") and sends the
// app's push receiver a broadcast: kind "register" the first time, then kind "connected".
// Broadcast contract, also for tests and the start command: action ACTION_RECEIVE_MESSAGE sent to
// the app's package, extra EXTRA_KIND one of KIND_*, with EXTRA_MESSAGE (a NotificationMessage)
// for arrived/opened, EXTRA_CONNECTED (boolean) for connected, EXTRA_REGISTRATION_ID for register.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "cn.jpush.android.KIND";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CONNECTED = "cn.jpush.android.CONNECTED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_OPENED = "opened";
    public static final String KIND_CONNECTED = "connected";
    public static final String KIND_REGISTER = "register";

    private static final String PREFS = "jpush";
    private static final String KEY_ID = "registration_id";

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_ID)) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_ID, id).apply();
            context.sendBroadcast(broadcast(context, KIND_REGISTER).putExtra(EXTRA_REGISTRATION_ID, id));
        }
        context.sendBroadcast(broadcast(context, KIND_CONNECTED).putExtra(EXTRA_CONNECTED, true));
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    private static Intent broadcast(Context context, String kind) {
        return new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .addCategory(context.getPackageName()).putExtra(EXTRA_KIND, kind);
    }
}
