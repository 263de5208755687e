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
    public static void onEmpty(Context mContext) {
    }

    public static boolean isLoggedIn(Context mContext) {
        String token = String.valueOf(PrefsHelper.getValue(mContext, "token", ""));
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }

    public static void logout(Context mContext) {

        JPushInterface.clearAllNotifications(mContext);

        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static void updatePushId(Context mContext) {
        String jpushId = (String) PrefsHelper.getValue(mContext, "jpush_id", "");
        String user_type = (String) PrefsHelper.getValue(mContext, "user_type", "2");
        String url = user_type.equals("2")
                ? "http://203.0.113.1:1041/owner/my/updatePushId"
                : "http://203.0.113.1:1041/source/my/updatePushId";
        OkGo.<Void>post(url)
                .params("pushId", jpushId)
                .execute(new ApiCallback<Void>(mContext, false, false) {

                    @Override
                    public void onSuccess(Response<Void> response) {
                        super.onSuccess(response);
                    }

                });
    }

    public static void goAddShip(Context mContext) {
        Intent intent = new Intent(mContext, AddShipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
