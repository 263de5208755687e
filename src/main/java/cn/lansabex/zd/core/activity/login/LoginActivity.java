/*
 * Runs the login screen, which accepts a mobile number plus either a password or an SMS
 * verification code, posts them with OkGo and, on success, stores the token and opens the main
 * screen of the app matching the stored user type. initData prepares the title bar, the underlined
 * forgot-password link and the mobile field before any click arrives. Every click on the bound
 * views lands in onViewClicked, which branches on view id. The pwdLoginMode flag and the shared
 * params object carry state between clicks. Code sending and its countdown go through
 * LoginCodePresenter, which reports back through showResult and onCodeSent.
 */
package cn.lansabex.zd.core.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.zd.core.activity.ActivityView;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.model.TokenModel;
import cn.lansabex.zd.core.util.ActivityHelper;
import cn.lansabex.zd.core.util.CommonUtils;
import cn.lansabex.zd.core.util.DialogHelper;
import cn.lansabex.zd.core.util.Md5Utils;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.util.ValidateUtils;
import cn.lansabex.zd.shipowner.R;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class LoginActivity extends BaseActivity implements ActivityView {
    @BindView(R.id.et_mobile_login)
    EditText etMobileLogin;
    @BindView(R.id.et_pwd_login)
    EditText etPwdLogin;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    /**
     * Request parameters reused by every login submission; they are cleared only when the login
     * mode is toggled.
     */
    HttpParams params;
    @BindView(R.id.img_mobile_clear)
    ImageView imgMobileClear;
    @BindView(R.id.img_pwd_visible)
    ImageView imgPwdVisible;
    @BindView(R.id.tv_code_login)
    TextView tv_code_login;
    @BindView(R.id.ll_pwd_login)
    LinearLayout ll_pwd_login;
    @BindView(R.id.ll_code_login)
    LinearLayout ll_code_login;
    @BindView(R.id.tv_code_send)
    TextView tv_code_send;
    @BindView(R.id.et_code_login)
    EditText et_code_login;
    String requestUrl = "";
    /**
     * Read in initData; "1" selects the source endpoints and the goods owner app, any other value
     * the owner endpoints and the ship owner app.
     */
    String userType = "";
    private boolean pwdVisible = false;
    /**
     * True for password login, false for verification-code login; flipped by a click on
     * tv_code_login.
     */
    private boolean pwdLoginMode = true;

    /**
     * Always a LoginCodePresenter, which the casts to LoginCodePresenter in onViewClicked,
     * showResult and onCodeSent rely on.
     */
    @Override
    public BasePresenter createPresenter() {
        return createLoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return cn.lansabex.zd.core.R.layout.activity_login;
    }

    @Override
    public void initData() {
        setTitleText("登录");
        showRightText("注册");
        // Defaults to "2" when nothing is stored, which takes the non-"1" branches below.
        userType = (String) PrefsHelper.getValue(context, "user_type", "2");
        params = new HttpParams();
        hideLeftItems();
        ActivityHelper.setupActivity(context);
        // The span runs from 0 to the full length, so every character of the existing link text is
        // underlined.
        SpannableString spanString = new SpannableString(tvForgetPwd.getText().toString());
        UnderlineSpan span = new UnderlineSpan();
        spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvForgetPwd.setText(spanString);

        initMobileInput();
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	startActivity(new Intent(context, RegisterActivity.class));
            }
        });
    }

    /**
     * Pre-fills the mobile field with the number saved after the last successful login and keeps
     * the clear icon visible only while the field has text.
     */
    private void initMobileInput() {
        etMobileLogin.setText(String.valueOf(PrefsHelper.getValue(context, "mobile", "")));
        // The text is set before the watcher is attached, so the watcher never sees it and the
        // initial icon visibility has to be set here by hand.
        if (!TextUtils.isEmpty(etMobileLogin.getText())) {
            imgMobileClear.setVisibility(View.VISIBLE);
        } else {
            imgMobileClear.setVisibility(View.GONE);
        }

        etMobileLogin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    imgMobileClear.setVisibility(View.VISIBLE);
                } else {
                    imgMobileClear.setVisibility(View.GONE);
                }
            }
        });
    }

    public LoginCodePresenter createLoginPresenter() {
        return new LoginCodePresenter(this);
    }

    @OnClick({R.id.btn_login, R.id.tv_code_login, R.id.tv_forget_pwd, R.id.img_mobile_clear, R.id.img_pwd_visible, R.id.tv_code_send})
    public void onViewClicked(View view) {
        if (view.getId() == cn.lansabex.zd.core.R.id.btn_login) {
            // Checks run in order and stop at the first failure, each with its own toast; the
            // mobile number is only tested for emptiness here, and its format only before a code
            // is sent.
            if (ValidateUtils.isEmpty(etMobileLogin.getText().toString())) {
                ToastUtils.showThrottledToast(context, "请输入手机号");
                return;
            }
            if (pwdLoginMode) {
                if (ValidateUtils.isEmpty(etPwdLogin.getText().toString())) {
                    ToastUtils.showThrottledToast(context, "请输入密码");
                    return;
                }
                // Bounds are inclusive: 6 and 20 characters pass, 5 or 21 fail. Length is taken on
                // the untrimmed text while the hash below uses the trimmed text, so " abcde " (7
                // characters) passes and "abcde" is what gets hashed.
                if (etPwdLogin.getText().length() < 6 || etPwdLogin.getText().length() > 20) {
                    ToastUtils.showThrottledToast(context, "请输入6-20位登录密码");
                    return;
                }
                if (CommonUtils.isAllDigits(etPwdLogin.getText().toString())) {
                    ToastUtils.showThrottledToast(context, "登录密码不可以是纯数字");
                    return;
                }
            } else {
                if (ValidateUtils.isEmpty(et_code_login.getText().toString())) {
                    ToastUtils.showThrottledToast(context, "请输入验证码");
                    return;
                }
            }
            if (pwdLoginMode) {
                if (userType.equals("1")) {
                    requestUrl = "http://203.0.113.10:1041/source/user/loginByPwd";
                } else {
                    requestUrl = "http://203.0.113.10:1041/owner/user/loginByPwd";
                }
                params.put("mobile", etMobileLogin.getText().toString().trim());
                // The trimmed password goes through Md5Utils.md5Text before it is put into params.
                params.put("password", Md5Utils.md5Text(etPwdLogin.getText().toString().trim()));
                params.put("lastLoginChannel", "1");
            } else {
                if (userType.equals("1")) {
                    requestUrl = "http://203.0.113.10:1041/source/user/loginByVerifyCode";
                } else {
                    requestUrl = "http://203.0.113.10:1041/owner/user/loginByVerifyCode";
                }
                params.put("mobile", etMobileLogin.getText().toString().trim());
                params.put("verifyCode", et_code_login.getText().toString().trim());
                params.put("lastLoginChannel", "1");
            }

            PostRequest<TokenModel> request = OkGo.<TokenModel>post(requestUrl)
                    .tag(context)
                    .params(params);
            request.execute(new ApiCallback<TokenModel>(context) {
                @Override
                public void onSuccess(Response<TokenModel> response) {
                    // Storing the trimmed mobile here is what lets initMobileInput pre-fill it on
                    // the next visit.
                    String token = response.body().getToken();
                    PrefsHelper.putValue(context, "token", token);
                    PrefsHelper.putValue(context, "mobile", etMobileLogin.getText().toString().trim());
                    // user type "1" opens the goods owner app, any other the ship owner app
                    if (userType.equals("1")) {
                        // The target is named by package and class, so it resolves to an activity
                        // of another application package.
                        Intent intent = new Intent();
                        intent.setClassName("cn.lansabex.zd.goodsowner", "cn.lansabex.zd.goodsowner.ui.main.MainActivity");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClassName("cn.lansabex.zd.shipowner", "cn.lansabex.zd.shipowner.ui.main.MainActivity");
                        startActivity(intent);
                    }
                    // Closing the login screen keeps Back on the main screen from returning to it.
                    finish();
                }

                @Override
                public void onStart(Request<TokenModel, ? extends Request> request) {
                    super.onStart(request);
                    // onProgressStart here and onProgressEnd in onFinish bracket the request, so
                    // progress ends after both success and error.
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
        } else if (view.getId() == cn.lansabex.zd.core.R.id.tv_code_login) {
            pwdLoginMode = !pwdLoginMode;
            // Clearing drops the keys of the previous mode, e.g. password after switching to code
            // login.
            params.clear();
            if (pwdLoginMode) {
                tv_code_login.setText("验证码登录");
                ll_pwd_login.setVisibility(View.VISIBLE);
                ll_code_login.setVisibility(View.GONE);
                tvForgetPwd.setVisibility(View.VISIBLE);
            } else {
                tv_code_login.setText("密码登录");
                ll_pwd_login.setVisibility(View.GONE);
                ll_code_login.setVisibility(View.VISIBLE);
                tvForgetPwd.setVisibility(View.GONE);
            }
        } else if (view.getId() == cn.lansabex.zd.core.R.id.tv_forget_pwd) {
            startActivity(new Intent(context, ForgetPwdActivity.class)
                    .putExtra("is_from_login", true)
            );
        } else if (view.getId() == cn.lansabex.zd.core.R.id.img_mobile_clear) {
            etMobileLogin.setText("");
        } else if (view.getId() == cn.lansabex.zd.core.R.id.img_pwd_visible) {
            if (pwdVisible) {
                etPwdLogin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                etPwdLogin.setSelection(etPwdLogin.getText().toString().length());
                pwdVisible = false;
                imgPwdVisible.setImageResource(cn.lansabex.zd.core.R.mipmap.icon_pwd_gone);
                // Only when masking again: the keyboard is brought up if it is not already
                // showing.
                if (!DialogHelper.isSoftInputVisible((Activity) context)) {
                    DialogHelper.showSoftInput(context, view);
                }
            } else {
                etPwdLogin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPwdLogin.setSelection(etPwdLogin.getText().toString().length());
                pwdVisible = true;
                imgPwdVisible.setImageResource(cn.lansabex.zd.core.R.mipmap.icon_pwd_visible);
            }
        } else if (view.getId() == cn.lansabex.zd.core.R.id.tv_code_send) {
            // A code is requested only for a number ValidateUtils.isMobile accepts; the untrimmed
            // text and userType are passed to the presenter.
            if (ValidateUtils.isMobile(etMobileLogin.getText().toString())) {
                ((LoginCodePresenter) presenter).sendLoginCode(context, etMobileLogin.getText().toString(), userType);
            } else {
                ToastUtils.showThrottledToast(context, "手机号格式不正确，请修改");
            }
        }
    }

    /**
     * Shows the presenter's message on the send button and sets whether it can be clicked. Any
     * seconds value other than 60 is handed back to startCountdown; 60 is the value onCodeSent
     * starts with, and a call carrying 60 does not restart it.
     */
    @Override
    public void showResult(boolean clickable, String message, int seconds) {
        tv_code_send.setText(message);
        tv_code_send.setClickable(clickable);
        if (seconds != 60 && presenter != null) {
            ((LoginCodePresenter) presenter).startCountdown(seconds);
        }
    }

    /**
     * Starts the resend countdown at 60 seconds once the presenter reports the code as sent.
     */
    @Override
    public void onCodeSent() {
        ((LoginCodePresenter) presenter).startCountdown(60);
    }

    /**
     * These ActivityView callbacks do nothing here; login progress is shown through
     * onProgressStart and onProgressEnd instead.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void hideLoading() {
    }
}
