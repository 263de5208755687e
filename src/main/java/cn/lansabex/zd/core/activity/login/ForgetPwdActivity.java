/*
 * Drives a two-step password reset screen. The mobile number is prefilled from stored prefs and
 * locked, unless the intent carries is_from_login. A send-code request for that number starts a
 * 60-second resend countdown on success. The same bottom button then posts the number and SMS code
 * to a check endpoint, keeps the returned pwdToken and swaps to the password step, where it
 * validates and submits the hashed new password with that token, closing the screen on success.
 * The stored user type picks source-side or owner-side endpoints for all three requests.
 */
package cn.lansabex.zd.core.activity.login;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.R2;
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

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;

/**
 * Both steps live in one activity; which step is active is read from firstLayout's visibility
 * rather than from a separate flag.
 */
public class ForgetPwdActivity extends BaseActivity {


    @BindView(R2.id.et_mobile_forget)
    EditText phoneNum;
    @BindView(R2.id.et_code_forget)
    EditText codeEt;
    @BindView(R2.id.tv_code_send)
    TextView tv_code_send;
    @BindView(R2.id.re_pwd)
    EditText pwd;
    @BindView(R2.id.re_re_pwd)
    EditText re_pwd;
    @BindView(R2.id.btn_forget)
    Button btn_forget;
    @BindView(R2.id.img_mobile_clear)
    ImageView mobileClear;
    @BindView(R2.id.re_pwd_clear)
    ImageView pwdClear;
    @BindView(R2.id.re_re_clear)
    ImageView rePwdClear;
    @BindView(R2.id.img_pwd_visible)
    ImageView pwd_visible;
    @BindView(R2.id.img_pwd_visible2)
    ImageView pwd_visible2;
    @BindView(R2.id.re_tip)
    TextView tip;
    @BindView(R2.id.forget_first_layout)
    LinearLayout firstLayout;
    @BindView(R2.id.forget_two_layout)
    LinearLayout twoLayout;

    /**
     * Reused by the check and reset requests; each use clears it first, so the step-one verifyCode
     * is never sent along with the reset call.
     */
    HttpParams httpParams;

    String requestUrl = "";
    String userType = "";
    /**
     * Set only when the launching intent has is_from_login; while false, the number field is
     * filled from prefs and disabled.
     */
    private boolean fromLogin = false;
    /**
     * Track whether each password field currently shows plain text; each is flipped by its
     * matching eye icon.
     */
    private boolean pwdVisible = false;
    private boolean rePwdVisible = false;
    /**
     * Token returned by the code check and needed by the reset call; it stays null until step one
     * succeeds.
     */
    private String pwdToken;
    /**
     * Seconds left on the resend countdown; reset to 60 when the countdown ends, and 60 is also
     * the value that stops rescheduling.
     */
    public int countdown = 0;
    /**
     * Created with the activity, so it posts countdown ticks to the main thread, where the views
     * can be touched.
     */
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.forget_pwd_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; all network work is done inline in the click handler.
        return null;
    }

    @Override
    public void initData() {



        setTitleText("找回密码");
        showLeftText("返回");

        if (getIntent().hasExtra("is_from_login")){
            fromLogin = true;
        }

        // Without the login flag, the number comes from the stored mobile preference and cannot be
        // edited, so the code can only go to that number.
        if (!fromLogin){

            String storeMobile = (String) PrefsHelper.getValue(context,"mobile","");

            phoneNum.setText(storeMobile);
            phoneNum.setEnabled(false);

        }

        // Both password fields start masked, which matches pwdVisible and rePwdVisible starting
        // false.
        pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        re_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        ActivityHelper.setupActivity(context);

        // "1" selects the source-side endpoints, anything else the owner-side ones
        userType = (String) PrefsHelper.getValue(context, "user_type", "1");
        httpParams = new HttpParams();

        // Start on step one: the password section stays hidden until the code check succeeds.
        twoLayout.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the mismatch tip's space reserved, so the layout does
        // not shift when it appears.
        tip.setVisibility(View.INVISIBLE);

        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text.
                if (s.length() == 0){
                    mobileClear.setVisibility(View.GONE);
                }else{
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
                if (s.length() == 0){
                    pwdClear.setVisibility(View.GONE);
                }else{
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
                if (s.length() == 0){
                    rePwdClear.setVisibility(View.GONE);
                }else{
                    rePwdClear.setVisibility(View.VISIBLE);
                }

                // The tip is only ever hidden here; only a failed submit shows it, and edits to
                // the first password field do not update it.
                if (s.toString().equals(pwd.getText().toString())){
                    tip.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    /**
     * One handler serves all seven clickable views, dispatched by view id.
     */
    @OnClick({R2.id.img_mobile_clear, R2.id.re_pwd_clear, R2.id.re_re_clear, R2.id.btn_forget,R2.id.tv_code_send,
            R2.id.img_pwd_visible,R2.id.img_pwd_visible2})
    public void onViewClicked(View view) {

        if (view.getId() == R.id.img_mobile_clear){
            phoneNum.setText("");
        }else if (view.getId() == R.id.re_pwd_clear){
            pwd.setText("");
        }else if (view.getId() == R.id.re_re_clear){
            re_pwd.setText("");
        }else if (view.getId() == R.id.btn_forget){


            // Step one is active while firstLayout is visible; the same button serves both steps.
            if (firstLayout.getVisibility() == View.VISIBLE){

                // Only emptiness is checked here; the mobile format is checked when a code is
                // requested.
                if (ValidateUtils.isEmpty(phoneNum.getText().toString())){
                    ToastUtils.showThrottledToast(context,"请输入注册手机号");
                    return;
                }

                if (ValidateUtils.isEmpty(codeEt.getText().toString())){
                    ToastUtils.showThrottledToast(context,"请输入短信验证码");
                    return;
                }

                httpParams.clear();
                httpParams.put("mobile",phoneNum.getText().toString().trim());
                httpParams.put("verifyCode",codeEt.getText().toString().trim());
                httpParams.put("lastLoginChannel","1");

                // Any user type other than "1" falls through to the owner endpoints.
                if (userType.equals("1")){
                    requestUrl = "http://203.0.113.1:1041/source/user/checkVerifyCode";
                }else{
                    requestUrl = "http://203.0.113.1:1041/owner/user/checkVerifyCode";
                }
                OkGo.<TokenModel>post(requestUrl)
                        .tag(context)
                        .params(httpParams)
                        .execute(new ApiCallback<TokenModel>(context, false) {

                            @Override
                            public void onSuccess(Response<TokenModel> response) {
                                // Keep the token for the reset request, then relabel the button
                                // and swap in the password section so the next tap takes the else
                                // branch.
                                pwdToken = response.body().getPwdToken();
                                btn_forget.setText("提交");
                                firstLayout.setVisibility(View.GONE);
                                twoLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onStart(Request<TokenModel, ? extends Request> request) {
                                super.onStart(request);

                                // Progress is shown from request start and cleared in onFinish,
                                // which OkGo calls after both success and error.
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

            }else{

                if (ValidateUtils.isEmpty(pwd.getText().toString())){
                    ToastUtils.showThrottledToast(context,"请设置6-20位登录密码");
                    return;
                }

                // Length bounds are inclusive: 5 or 21 characters are rejected, while 6 and 20
                // pass. The untrimmed text is measured here.
                if (pwd.getText().length() < 6 || pwd.getText().length() > 20){
                    ToastUtils.showThrottledToast(context,"请设置6-20位登录密码");
                    return;
                }

                // A password is rejected whenever CommonUtils.isAllDigits returns true for it.
                if (CommonUtils.isAllDigits(pwd.getText().toString())){
                    ToastUtils.showThrottledToast(context,"登录密码不可以是纯数字");
                    return;
                }

                if (ValidateUtils.isEmpty(re_pwd.getText().toString())){
                    ToastUtils.showThrottledToast(context,"请再次输入登录密码");
                    return;
                }

                // A mismatch also reveals the inline tip, which the confirm-field watcher hides
                // once the two texts match again.
                if (!pwd.getText().toString().equals(re_pwd.getText().toString())){
                    ToastUtils.showThrottledToast(context,"两次密码输入不一致");
                    tip.setVisibility(View.VISIBLE);
                    return;
                }

                httpParams.clear();

                httpParams.put("mobile",phoneNum.getText().toString().trim());
                // The password is trimmed and passed through Md5Utils.md5Text, so the request
                // carries its digest rather than the typed text.
                httpParams.put("password",Md5Utils.md5Text(pwd.getText().toString().trim()));
                // An empty string is sent when step one stored no token.
                httpParams.put("pwdToken",TextUtils.isEmpty(pwdToken)?"":pwdToken);


                if (userType.equals("1")){
                    requestUrl = "http://203.0.113.1:1041/source/user/resetPwd";
                }else{
                    requestUrl = "http://203.0.113.1:1041/owner/user/resetPwd";
                }
                OkGo.<String>post(requestUrl)
                        .tag(context)
                        .params(httpParams)
                        .execute(new ApiCallback<String>(context) {
                            @Override
                            public void onStart(Request<String, ? extends Request> request) {
                                super.onStart(request);

                                onProgressStart();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {

                                // Finishing the activity returns to whichever screen launched it.
                                finish();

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

            }
        }else if (view.getId() == R.id.tv_code_send){

            // The number must be non-empty and pass ValidateUtils.isMobile before a code is
            // requested.
            if (ValidateUtils.isEmpty(phoneNum.getText().toString().trim())){
                ToastUtils.showThrottledToast(context,"请输入手机号");
                return;
            }else if (!ValidateUtils.isMobile(phoneNum.getText().toString())){
                ToastUtils.showThrottledToast(context,"手机号格式不正确，请修改");
                return;
            }

            if (userType.equals("1")){
                requestUrl = "http://203.0.113.1:1041/source/verifyCode/forLogin";

            }else{
                requestUrl = "http://203.0.113.1:1041/owner/verifyCode/forLogin";
            }

            // The empty boolean array fills the varargs of OkGo's params overload; unlike the
            // other two requests, this one skips httpParams and shows no progress.
            OkGo.<List<String>>post(requestUrl)
                    .tag(context)
                    .params("mobile", phoneNum.getText().toString(),new boolean [0])
                    .execute(new ApiCallback<List<String>>(context) {
                        @Override
                        public void onStart(Request<List<String>, ? extends Request> request) {
                            super.onStart(request);

                        }

                        @Override
                        public void onSuccess(Response<List<String>> response) {

                            // The countdown starts only after the server accepts the request.
                            startCountdown(60);
                        }

                        @Override
                        public void onError(Response<List<String>> response) {
                            super.onError(response);

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                        }

                    });
        }else if (view.getId() == R.id.img_pwd_visible){

            // Masking again also dismisses the keyboard if it is open; revealing leaves the
            // keyboard as it is.
            if (pwdVisible){
                pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Changing the transformation can move the cursor, so it is put back at the end of
                // the text.
                pwd.setSelection(pwd.getText().toString().length());
                pwdVisible = false;

                pwd_visible.setImageResource(R.mipmap.icon_pwd_gone);

                if (DialogHelper.isSoftInputVisible((Activity) context)) {
                    DialogHelper.hideSoftInput(context, view);
                }



            }else{

                pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                pwd.setSelection(pwd.getText().toString().length());
                pwdVisible = true;
                pwd_visible.setImageResource(R.mipmap.icon_pwd_visible);


            }
        }else if(view.getId() == R.id.img_pwd_visible2){

            // Same toggle as above, applied to the confirmation field.
            if (rePwdVisible){
                re_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                re_pwd.setSelection(re_pwd.getText().toString().length());
                rePwdVisible = false;
                pwd_visible2.setImageResource(R.mipmap.icon_pwd_gone);

                if (DialogHelper.isSoftInputVisible((Activity) context)) {
                    DialogHelper.hideSoftInput(context, view);
                }

            }else{

                re_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                re_pwd.setSelection(re_pwd.getText().toString().length());
                rePwdVisible = true;
                pwd_visible2.setImageResource(R.mipmap.icon_pwd_visible);


            }
        }
    }

    // Ticks once a second; updateSendButton schedules the next tick until the count is back at 60.
    public void startCountdown(int countdown) {
        // Trace from 60: after one second the count drops to 59 and the label shows 59S, then
        // updateSendButton calls back in, so each call queues exactly the next tick. When a tick
        // finds 1, the count becomes 60, the link regains its original text and clickability, and
        // nothing more is queued.
        this.countdown = countdown;
        // Clearing pending callbacks first keeps at most one tick queued, so a repeat call
        // restarts the count instead of running two timers.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            public void run() {
                if (ForgetPwdActivity.this.countdown == 1) {
                    ForgetPwdActivity.this.countdown = 60;
                    updateSendButton(true, "获取验证码", ForgetPwdActivity.this.countdown);
                    return;
                }
                ForgetPwdActivity.this.countdown--;
                updateSendButton(false, ForgetPwdActivity.this.countdown + "S", ForgetPwdActivity.this.countdown);
            }
        }, 1000);
    }

    /**
     * Applies the label and clickability for one tick; any count other than 60 queues the next
     * tick through startCountdown.
     */
    public void updateSendButton(boolean isEnable, String text, int countdown) {
        tv_code_send.setText(text);
        // While the count runs, setClickable(false) blocks further taps on the link.
        tv_code_send.setClickable(isEnable);
        if (countdown != 60) {
            startCountdown(countdown);
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping queued ticks keeps a pending runnable from touching views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
