/*
 * Registration screen that collects a phone number, an SMS code, a password typed twice and
 * agreement consent. It posts them to a register endpoint chosen by the stored user type. On
 * success it saves the token and mobile, launches a main activity chosen by the same type, and
 * closes. The send-code link goes through RegisterCodePresenter, whose countdown ticks return
 * through showResult, which re-arms each next tick. The agreement link fetches the agreement text
 * and opens UserAgreementActivity with it.
 */
package cn.lansabex.zd.core.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.R2;
import cn.lansabex.zd.core.activity.ActivityView;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.model.TokenModel;
import cn.lansabex.zd.core.util.DialogHelper;
import cn.lansabex.zd.core.util.CommonUtils;
import cn.lansabex.zd.core.util.LogUtils;
import cn.lansabex.zd.core.util.Md5Utils;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.util.ValidateUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class RegisterActivity extends BaseActivity implements ActivityView {


    @BindView(R2.id.et_mobile_re)
    EditText phoneNumber;
    @BindView(R2.id.et_code_login)
    EditText code;
    @BindView(R2.id.tv_code_send)
    TextView getCode;
    @BindView(R2.id.re_pwd)
    EditText pwd;
    @BindView(R2.id.re_re_pwd)
    EditText re_pwd;
    @BindView(R2.id.re_tip)
    TextView re_tip;
    @BindView(R2.id.re_checkbox)
    CheckBox re_checkbox;
    @BindView(R2.id.tv_xieyi)
    TextView tv_xieyi;
    @BindView(R2.id.btn_re)
    Button btn_re;
    @BindView(R2.id.img_mobile_clear)
    ImageView mobileClear;
    @BindView(R2.id.re_pwd_clear)
    ImageView pwdClear;
    @BindView(R2.id.re_re_clear)
    ImageView rePwdClear;

    /**
     * One parameter set reused for every register attempt; it is cleared before each submit so
     * that values from an earlier attempt are not carried over.
     */
    HttpParams params;
    /**
     * Read once in initData from preferences, with "1" as the default; it selects the source or
     * owner endpoints and the activity launched after registration.
     */
    private String userType;
    /**
     * Assigned only just before the register request is sent.
     */
    private String registerUrl = "";


    @Override
    public BasePresenter createPresenter() {
        // Must stay a RegisterCodePresenter, because the click handler, showResult and onCodeSent
        // all cast presenter to that type; any other type would throw ClassCastException there.
        return createRegisterPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.register_layout;
    }

    @Override
    public void initData() {
        setTitleText("新用户注册");
        showLeftText("返回");

        DialogHelper.hideActivityKeyboard(this);
        // The underline flag makes the agreement label look like a link, and anti-aliasing smooths
        // the underlined glyphs.
        tv_xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_xieyi.getPaint().setAntiAlias(true);

        params = new HttpParams();
        userType = (String) PrefsHelper.getValue(context, "user_type", "1");

        // The mismatch tip starts hidden; only a failed password comparison on submit shows it,
        // and only a matching confirmation hides it again.
        re_tip.setVisibility(View.GONE);


        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each clear icon is visible only while its field has text, so clearing a field
                // also hides its icon.
                if (s.length() == 0) {
                    mobileClear.setVisibility(View.GONE);
                } else {
                    mobileClear.setVisibility(View.VISIBLE);
                }
            }
        });

        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    pwdClear.setVisibility(View.GONE);
                } else {
                    pwdClear.setVisibility(View.VISIBLE);
                }
            }
        });
        re_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    rePwdClear.setVisibility(View.GONE);
                } else {
                    rePwdClear.setVisibility(View.VISIBLE);
                }

                // Only edits to the confirmation field re-run this check, so changing the first
                // password field leaves the tip as it was.
                if (s.toString().equals(pwd.getText().toString())) {
                    re_tip.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * One handler for every bound click target; it picks the action by comparing the view id with
     * R.id constants.
     */
    @OnClick({R2.id.img_mobile_clear, R2.id.re_pwd_clear, R2.id.re_re_clear, R2.id.tv_xieyi, R2.id.finish, R2.id.btn_re, R2.id.tv_code_send})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_mobile_clear) {
            phoneNumber.setText("");
        } else if (view.getId() == R.id.re_pwd_clear) {
            pwd.setText("");
        } else if (view.getId() == R.id.re_re_clear) {
            re_pwd.setText("");
        } else if (view.getId() == R.id.tv_xieyi) {

            String url = "";

            // The agreement endpoint follows the same userType split as the other requests.
            if (userType.equals("1")) {
                url = "http://203.0.113.10:1041/source/my/userAgreement";
            } else {
                url = "http://203.0.113.10:1041/owner/user/userAgreement";
            }
            OkGo.<String>post(url)

                    .tag(context)

                    .execute(new ApiCallback<String>(context, false) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtils.debug("hhh===", response.body());


                            // The response body becomes the agreement_content extra; EXTRA_FROM
                            // set to "user" makes UserAgreementActivity render it as HTML markup
                            // instead of loading it as a page address.
                            Intent intent = new Intent(RegisterActivity.this.context, UserAgreementActivity.class);
                            intent.putExtra(UserAgreementActivity.EXTRA_FROM, "user");
                            intent.putExtra("agreement_content", response.body());
                            startActivity(intent);
                        }

                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            onProgressStart();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            onProgressEnd();
                        }
                    });

        } else if (view.getId() == R.id.btn_re) {
            // The checks run in a fixed order and return at the first failure, so each tap shows
            // at most one throttled toast.
            if (ValidateUtils.isEmpty(phoneNumber.getText().toString())) {
                ToastUtils.showThrottledToast(context, "请输入注册手机号");

                return;
            }
            if (ValidateUtils.isEmpty(code.getText().toString())) {
                ToastUtils.showThrottledToast(context, "请输入短信验证码");
                return;
            }
            if (ValidateUtils.isEmpty(pwd.getText().toString())) {
                ToastUtils.showThrottledToast(context, "请设置6-20位登录密码");

                return;
            }
            // The bounds are inclusive: a 6-character or 20-character password passes, while 5 or
            // 21 characters fail.
            if (pwd.getText().length() < 6 || pwd.getText().length() > 20) {
                ToastUtils.showThrottledToast(context, "请设置6-20位登录密码");

                return;
            }
            // Passwords that CommonUtils.isAllDigits accepts are rejected, with a message separate
            // from the length message.
            if (CommonUtils.isAllDigits(pwd.getText().toString())) {
                ToastUtils.showThrottledToast(context, "登录密码不可以是纯数字");
                return;
            }
            if (ValidateUtils.isEmpty(re_pwd.getText().toString())) {
                ToastUtils.showThrottledToast(context, "请再次输入登录密码");

                return;
            }
            // This is the only check that also shows the inline mismatch tip next to the toast.
            if (!pwd.getText().toString().equals(re_pwd.getText().toString())) {
                ToastUtils.showThrottledToast(context, "两次密码输入不一致");
                re_tip.setVisibility(View.VISIBLE);
                return;
            }
            if (!re_checkbox.isChecked()) {
                ToastUtils.showThrottledToast(context, "请勾选用户协议");
                return;
            }


            if (userType.equals("1")) {
                registerUrl = "http://203.0.113.10:1041/source/user/register";
            } else {
                registerUrl = "http://203.0.113.10:1041/owner/user/register";
            }
            // The parameter set is emptied first because it is reused across attempts.
            params.clear();
            params.put("mobile", phoneNumber.getText().toString().trim());
            // The password is sent as the result of Md5Utils.md5Text on the trimmed text, not as
            // typed.
            params.put("password", Md5Utils.md5Text(pwd.getText().toString().trim()));
            params.put("verifyCode", code.getText().toString().trim());
            params.put("createChannel", "1");
            OkGo.<TokenModel>post(registerUrl)

                    .tag(context)
                    .params(params)
                    .execute(new ApiCallback<TokenModel>(context) {
                        @Override
                        public void onSuccess(Response<TokenModel> response) {
                            String token = response.body().getToken();
                            // The token and the trimmed mobile are saved under "token" and
                            // "mobile" before the next screen starts.
                            PrefsHelper.putValue(RegisterActivity.this.context, "token", token);
                            PrefsHelper.putValue(RegisterActivity.this.context, "mobile", phoneNumber.getText().toString().trim());

                            if (userType.equals("1")) {
                                Intent intent = new Intent();

                                // The target is addressed by explicit package and class name;
                                // startActivity throws ActivityNotFoundException if nothing
                                // installed matches it.
                                intent.setClassName("cn.lansabex.zd.goodsowner", "cn.lansabex.zd.goodsowner.ui.main.MainActivity");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();

                                intent.setClassName("cn.lansabex.zd.shipowner", "cn.lansabex.zd.shipowner.ui.main.MainActivity");
                                startActivity(intent);
                            }

                            // Finishing removes registration from the back stack, so going back
                            // from the new screen does not return here.
                            finish();

                        }


                        @Override
                        public void onStart(Request<TokenModel, ? extends Request> request) {
                            super.onStart(request);
                            onProgressStart();
                        }

                        @Override
                        public void onError(Response<TokenModel> response) {
                            super.onError(response);

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            onProgressEnd();
                        }


                    });
        } else if (view.getId() == R.id.finish) {
            finish();
        } else if (view.getId() == R.id.tv_code_send) {

            // Only numbers that ValidateUtils.isMobile accepts trigger a send; a successful send
            // ends in onCodeSent, which starts the countdown.
            if (ValidateUtils.isMobile(phoneNumber.getText().toString())) {
                ((RegisterCodePresenter) presenter).sendRegisterCode(context, phoneNumber.getText().toString(), userType);
            } else {
                ToastUtils.showThrottledToast(context, "手机号格式不正确，请修改");
            }

        }
    }

    public RegisterCodePresenter createRegisterPresenter() {
        return new RegisterCodePresenter(this);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showResult(boolean clickable, String result, int time) {
        // Example: time 59 sets the label to "59S", makes it unclickable and re-arms a tick with
        // 59; time 60 brings back the idle label and makes it clickable again.
        getCode.setText(result);
        getCode.setClickable(clickable);

        // Keep ticking until the countdown has been reset to 60
        if (time != 60 && presenter != null) {
            ((RegisterCodePresenter) presenter).startCountdown(time);
        }

    }

    // Called once the verification code has been sent: start the countdown
    @Override
    public void onCodeSent() {
        ((RegisterCodePresenter) presenter).startCountdown(60);
    }

    @Override
    public void showEmpty() {

    }
}
