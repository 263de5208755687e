/*
 * Changes the payment password in two steps, both driven by one button whose label records the
 * current step. First the entered password is MD5-hashed and posted to a validate endpoint; on
 * success the returned dealToken is kept, the prompt and button text change, the input is cleared
 * and the forgot-password link is hidden. The second click posts the new hashed password with that
 * token to a modify endpoint, then sets the "has_deal" preference and finishes. The "user_type"
 * preference picks the path prefix for both requests, and one shared HttpParams object is reused
 * across them.
 */
package cn.lansabex.zd.core.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.R2;
import cn.lansabex.zd.core.util.DialogHelper;
import cn.lansabex.zd.core.util.Md5Utils;
import cn.lansabex.zd.core.util.DebouncedClickListener;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.ActivityHelper;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.view.CustomPasswordInputView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.Serializable;

public class ChangePayPwdActivity extends BaseActivity {
    @BindView(R2.id.et_password)
    CustomPasswordInputView passView;
    @BindView(R2.id.btn_next)
    Button nexBtn;
    @BindView(R2.id.forget_pwd)
    TextView forget_pwd;
    @BindView(R2.id.tip)
    TextView tip;

    String userType = "";

    /**
     * Shared by both steps and cleared at the start of every click, so the validate call's fields
     * never carry over into the modify call.
     */
    HttpParams requestParams;

    String requestUrl = "";
    /**
     * Empty until the validate step succeeds; the modify step sends whatever value it holds at
     * that time.
     */
    String dealToken = "";

    @Override
    protected int getLayoutId() {
        return R.layout.change_pay_layout;
    }

    @Override
    public void initData() {
        setTitleText("修改支付密码");
        showLeftText("返回");

        ActivityHelper.setupActivity(context);


        requestParams = new HttpParams();

        userType = (String) PrefsHelper.getValue(context, "user_type", "1");

        forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ForgetPayActivity.class));

            }
        });

        passView.setOnCompleteListener(new CustomPasswordInputView.OnPasswordCompleteListener() {
            @Override
            public void onComplete(String password) {

            }
        });

        // The runnable runs on the UI thread 300 ms after being posted, after initData has
        // returned, and then focuses the input and opens the keyboard.
        passView.postDelayed(new Runnable() {
            @Override
            public void run() {
                passView.requestFocus();
                DialogHelper.showSoftInput(context, passView);
            }
        }, 300);

        nexBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                requestParams.clear();
                // The length is checked before trimming, but the hash below uses the trimmed text;
                // for example, a five-character entry gets a toast and sends nothing.
                if (passView.getPasswordString().length() < 6) {
                    ToastUtils.showThrottledToast(context, "您输入的密码不足六位");
                    return;
                }

                // first step validates the old password, second step sets the new one
                if (nexBtn.getText().toString().equals("下一步")) {

                    // "1" selects the source path prefix and any other user type selects the owner
                    // prefix; the same rule applies in the second step.
                    if (userType.equals("1")) {
                        requestUrl = "http://203.0.113.10:1041/source/my/validateDealPasswd";
                    } else {
                        requestUrl = "http://203.0.113.10:1041/owner/my/validateDealPasswd";
                    }
                    requestParams.put("dealPasswd", Md5Utils.md5Text(passView.getPasswordString().trim()));

                    OkGo.<PayTokenResponse>post(requestUrl)
                            .params(requestParams)
                            .execute(new ApiCallback<PayTokenResponse>(context, false) {
                                @Override
                                public void onStart(Request<PayTokenResponse, ? extends Request> request) {
                                    super.onStart(request);
                                    // onStart and onFinish pair the progress indicator with the
                                    // request, so it closes after success or failure.
                                    onProgressStart();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    onProgressEnd();
                                }

                                @Override
                                public void onSuccess(Response<PayTokenResponse> response) {
                                    tip.setText("请输入新的支付密码");
                                    // Changing the label is what sends the next click to the else
                                    // branch; no other field records which step is active.
                                    nexBtn.setText("确认");
                                    passView.setText("");
                                    // The token from the validate reply authorizes the modify call
                                    // that follows.
                                    dealToken = response.body().getDealToken();
                                    forget_pwd.setVisibility(View.GONE);
                                }
                            });
                } else {
                    if (userType.equals("1")) {
                        requestUrl = "http://203.0.113.10:1041/source/my/modifyDealPasswd";
                    } else {
                        requestUrl = "http://203.0.113.10:1041/owner/my/modifyDealPasswd";
                    }

                    // After the clear, the map holds just the new hashed password and the token
                    // from step one.
                    requestParams.put("dealPasswd", Md5Utils.md5Text(passView.getPasswordString().trim()));
                    requestParams.put("dealToken", dealToken);

                    OkGo.<String>post(requestUrl)
                            .params(requestParams)
                            .execute(new ApiCallback<String>(context, false) {
                                @Override
                                public void onStart(Request<String, ? extends Request> request) {
                                    super.onStart(request);
                                    onProgressStart();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    onProgressEnd();
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    // Records that a payment password now exists before the screen
                                    // closes.
                                    PrefsHelper.putValue(context, "has_deal", true);
                                    finish();
                                }
                            });

                }

            }
        });


    }

    /**
     * Every finish call, including the one after a successful change, hides the keyboard opened by
     * initData before the activity closes.
     */
    @Override
    public void finish() {

        DialogHelper.hideSoftInput(context, passView);
        super.finish();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Response body type for the validate step; only dealToken is read from it.
     */
    class PayTokenResponse implements Serializable {
        String dealToken;

        public String getDealToken() {
            return dealToken;
        }

        public void setDealToken(String dealToken) {
            this.dealToken = dealToken;
        }
    }
}
