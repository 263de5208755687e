/*
 * Sends a registration verification code to a phone number and drives the resend countdown shown
 * by the view. sendRegisterCode posts the mobile number to one of two endpoints picked by userType
 * and calls view.onCodeSent on success. startCountdown posts a single delayed tick on a shared
 * Handler that updates the shared seconds field and reports it to the view.
 */
package cn.lansabex.zd.core.activity.login;

import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import cn.lansabex.zd.core.activity.ActivityView;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;

public class RegisterCodePresenter extends BasePresenter<ActivityView> {
    /**
     * Remaining countdown seconds, read and changed by the delayed tick; it is reset to 60 when
     * the count ends.
     */
    public int seconds = 0;
    private final Handler handler = new Handler();

    public RegisterCodePresenter(ActivityView view) {
        super(view);
    }

    public void sendRegisterCode(Context context, String phone, String userType) {
        String url = "";
        // userType "1" picks the source endpoint and any other value the owner endpoint; userType
        // must be non-null.
        if (userType.equals("1")) {
            url = "http://203.0.113.10:1041/source/verifyCode/forRegister";
        } else {
            url = "http://203.0.113.10:1041/owner/verifyCode/forRegister";
        }
        // Tagging with the context lets OkGo cancel this request by that tag.
        OkGo.<String>post(url)
                .tag(context)
                .params("mobile", phone)
                .execute(new ApiCallback<String>(context) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only success reaches the view here; the other overrides just defer to
                        // ApiCallback.
                        view.onCodeSent();
                    }


                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    // Runs one tick after a second; the view starts the next tick itself
    public void startCountdown(int seconds) {
        this.seconds = seconds;
        // Dropping any pending tick keeps at most one tick queued when this is called again.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            public void run() {
                // For example, startCountdown(60) gives 59 and "59S" after one second, while
                // startCountdown(1) resets to 60 and shows the label with true.
                if (RegisterCodePresenter.this.seconds == 1) {
                    RegisterCodePresenter.this.seconds = 60;
                    if (view != null) {
                        view.showResult(true, "获取验证码", RegisterCodePresenter.this.seconds);
                    }
                } else {
                    RegisterCodePresenter.this.seconds--;
                    if (view != null) {
                        view.showResult(false, (RegisterCodePresenter.this.seconds + "S"), RegisterCodePresenter.this.seconds);
                    }
                }
            }
        }, 1000);

    }

}
