/*
 * Requests a login verification code by SMS for a phone number, then drives a one-second countdown
 * on the view's send button. sendLoginCode posts the number and, on success, only calls the view's
 * onCodeSent. The view starts the countdown with startCountdown, and each tick reports back
 * through showResult. The seconds field is the counter shared between successive ticks.
 */
package cn.lansabex.zd.core.activity.login;

import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import cn.lansabex.zd.core.activity.ActivityView;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;

public class LoginCodePresenter extends BasePresenter<ActivityView> {

    /**
     * Current countdown value: 0 until the first startCountdown call, then it runs down to 1 and
     * is set back to 60 when the countdown ends.
     */
    public int seconds = 0;
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that creates the
     * presenter; every tick runs on that thread, and that thread must have a looper.
     */
    private final Handler handler = new Handler();

    public LoginCodePresenter(ActivityView view) {
        super(view);
    }

    public void sendLoginCode(Context context, String phone, String userType) {
        String url = "";
        // A userType of "1" selects the source endpoint and any other value selects the owner one;
        // a null userType throws NullPointerException here.
        if (userType.equals("1")) {
            url = "http://203.0.113.10:1041/source/verifyCode/forLogin";
        } else {
            url = "http://203.0.113.10:1041/owner/verifyCode/forLogin";
        }
        OkGo.<List<String>>post(url)
                .tag(context)
                .params("mobile", phone)
                .execute(new ApiCallback<List<String>>(context) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        view.onCodeSent();
                    }


                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        // Brackets the request with onProgressStart here and onProgressEnd in
                        // onFinish.
                        onProgressStart();
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        super.onError(response);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }
                });
    }

    // Runs one tick after a second; the view starts the next tick itself
    public void startCountdown(int seconds) {
        this.seconds = seconds;
        // Cancels any tick still pending, so a restart (for example a second successful send)
        // replaces the running chain instead of running two chains in parallel.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            public void run() {
                // Trace from 60: the ticks show 59S down to 1S; the tick after startCountdown(1)
                // resets the counter to 60 and re-enables the button, and that 60 tells the view
                // to stop.
                if (LoginCodePresenter.this.seconds == 1) {
                    LoginCodePresenter.this.seconds = 60;
                    if (view != null) {
                        view.showResult(true, "获取验证码", LoginCodePresenter.this.seconds);
                    }
                } else {
                    LoginCodePresenter.this.seconds--;
                    if (view != null) {
                        view.showResult(false, (LoginCodePresenter.this.seconds + "S"), LoginCodePresenter.this.seconds);
                    }
                }
            }
        }, 1000);

    }

}
