/*
 * Static helpers shared by the push code: a login check based on a stored token, a logout that
 * clears notifications and opens the login screen, an upload of the saved push id to the server,
 * and a shortcut to the add-ship screen.
 */
package cn.lansabex.zd.shipowner.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.activity.login.LoginActivity;
import cn.lansabex.zd.shipowner.ui.main.home.ship.AddShipActivity;
import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import cn.lansabex.zd.core.callback.ApiCallback;

public class PushHelper {
    public static void onEmpty(Context context) {
    }

    public static boolean isLoggedIn(Context context) {
        // The stored value is turned into a string, and only an empty result counts as logged out.
        String token = String.valueOf(PrefsHelper.getValue(context, "token", ""));
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }

    public static void logout(Context context) {

        JPushInterface.clearAllNotifications(context);

        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets this start from non-activity contexts such as the push receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void updatePushId(Context context) {
        // Reads the id saved by MyJPushMessageReceiver.onConnected; an empty string is sent if
        // none has been saved yet.
        String jpushId = (String) PrefsHelper.getValue(context, "jpush_id", "");
        String userType = (String) PrefsHelper.getValue(context, "user_type", "2");
        // A user_type of "2", which is also the default when unset, selects the owner endpoint;
        // any other value selects the source endpoint.
        String url = userType.equals("2")
                ? "http://203.0.113.1:1041/owner/my/updatePushId"
                : "http://203.0.113.1:1041/source/my/updatePushId";
        OkGo.<Void>post(url)
                .params("pushId", jpushId)
                .execute(new ApiCallback<Void>(context, false, false) {

                    @Override
                    public void onSuccess(Response<Void> response) {
                        // The response gets no handling beyond the base callback's.
                        super.onSuccess(response);
                    }

                });
    }

    public static void goAddShip(Context context) {
        Intent intent = new Intent(context, AddShipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
