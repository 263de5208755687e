/*
 * Reacts to JPush notification events. When a notification is tapped, it checks for a stored login
 * token, then reads a type key from the notification's JSON extras to choose which screen to open.
 * When a notification arrives, it forwards the type, and for type 1 the order id, through the
 * default EventBus. When the push connection callback fires, it saves the registration id in
 * preferences and asks PushHelper to upload it; the upload reads that saved value back.
 */
package cn.lansabex.zd.shipowner.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.lansabex.zd.core.util.LogUtils;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.activity.me.MyMessage;
import cn.lansabex.zd.core.model.PushEventBusModel;
import cn.lansabex.zd.shipowner.ui.main.MainActivity;
import cn.lansabex.zd.shipowner.ui.main.order.OrderDetailActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushMessageReceiver extends JPushMessageReceiver {


    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        LogUtils.log("MyJPushMessageReceiver", "onNotifyMessageOpened " + new Gson().toJson(message));
        // Without a stored token no target screen opens; PushHelper.logout clears all
        // notifications and sends the user to the login screen instead.
        if (!PushHelper.isLoggedIn(context)) {
            PushHelper.logout(context);
            return;
        }
        try {
            JSONObject extraJson = new JSONObject(message.notificationExtras);
            // A missing type counts as "1", the order case.
            String type = extraJson.optString("type", "1");
            Intent intent = null;
            if (type.equals("1")) {
                String orderId = extraJson.optString("orderId");
                // A type 1 push without an orderId opens nothing.
                if (!TextUtils.isEmpty(orderId)) {
                    intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderStatus", 1);
                    // NEW_TASK is needed because the start comes from a receiver context rather
                    // than an activity; CLEAR_TOP closes any activities above an existing instance
                    // of the target in the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if (type.equals("2")) {
                intent = new Intent(context, MyMessage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from","1");
                context.startActivity(intent);
            } else {
                // Any type other than "1" or "2" falls back to the main screen.
                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            // Extras that are not valid JSON are only printed, and no screen opens.
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        LogUtils.log("MyJPushMessageReceiver", "onNotifyMessageArrived " + new Gson().toJson(message));
        try {
            JSONObject extraJson = new JSONObject(message.notificationExtras);
            // Same default as on open: no type means an order push.
            String type = extraJson.optString("type", "1");
            String is_href = extraJson.optString("is_href", "1");
            if (type.equals("1")) {
                String orderId = extraJson.optString("orderId");
                // optString yields an empty string when orderId is absent, so subscribers can
                // receive an empty id for type 1.
                EventBus.getDefault().post(new PushEventBusModel(type, orderId));
            } else {
                // Other types carry no id.
                EventBus.getDefault().post(new PushEventBusModel(type, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);

        LogUtils.log("MyJPushMessageReceiver", "onRegister " + new Gson().toJson(registrationId));
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        super.onConnected(context, connected);

        // This runs whether connected is true or false. Saving must happen before updatePushId,
        // which reads "jpush_id" from preferences rather than taking the id as an argument.
        PrefsHelper.putValue(context, "jpush_id", JPushInterface.getRegistrationID(context));

        PushHelper.updatePushId(context);
    }


}
