/*
 * Lets the logged-in user set or reset a six-digit payment password, confirmed by an SMS code.
 * initData prepares the fields from stored preferences and adds watchers that toggle clear icons
 * and hide the mismatch tip. onViewClicked, wired to seven views by the generated binding,
 * dispatches by view id to clear a field, toggle password visibility, request a code or submit.
 * Submitting validates the inputs in order, posts the phone, code and an MD5 digest of the
 * password, and on success records in preferences that a payment password exists before closing. A
 * successful code request starts a one-second Handler countdown that keeps the send button
 * disabled until it runs out.
 */
package cn.lansabex.zd.core.activity.me;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;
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

public class ForgetPayActivity extends BaseActivity {

    @BindView(R2.id.forget_first_layout)
    LinearLayout firstLayout;

    @BindView(R2.id.forget_two_layout)
    LinearLayout twoLayout;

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
    @BindView(R2.id.re_tip)
    TextView tip;
    /**
     * Track whether each password field shows plain text; each eye icon flips its flag, the
     * field's transformation and the icon image together.
     */
    private boolean pwdVisible = false;
    private boolean rePwdVisible = false;

    @BindView(R2.id.img_pwd_visible)
    ImageView imgPwdVisible;
    @BindView(R2.id.img_pwd_visible2)
    ImageView imgPwdVisible2;

    /**
     * Reused on every submit and cleared just before being filled, so entries from an earlier
     * attempt do not carry over.
     */
    HttpParams params;
    /**
     * Set on each submit from userType; it is not read anywhere else.
     */
    String url = "";
    String tempText = "";
    /**
     * Read once in initData with default "1"; it picks which of the two endpoint families both the
     * submit and the code request go to.
     */
    String userType = "";

    @Override
    protected int getLayoutId() {

        return R.layout.forget_pwd_layout;
    }


    @Override
    public void initData() {
        // The title depends on the has_deal flag, which onSuccess sets to true, so a user who has
        // already saved a payment password sees the change wording instead of the set wording.
        if(((Boolean)PrefsHelper.getValue(context,"has_deal",false))) {
            setTitleText("修改支付密码");
        } else {
            setTitleText("设置支付密码");
        }

        // The phone field is filled from the stored login mobile and disabled, so the later
        // code-request comparison against that same stored value normally passes.
        String mobile = (String) PrefsHelper.getValue(context, "mobile", "");
        showLeftText("返回");
        phoneNum.setText(mobile);
        phoneNum.setEnabled(false);

        pwd.setHint("请设置6位新的支付密码");
        re_pwd.setHint("请再输入新的支付密码");
        // Length filters cap both entries at six characters and the number input type brings up a
        // numeric keyboard; a filter sets only a maximum, so the submit path still checks for
        // exactly six digits.
        pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        re_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
        pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        re_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
        re_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        userType= (String)PrefsHelper.getValue(context,"user_type","1");
        params = new HttpParams();

        // The mismatch tip starts hidden; only a failed equality check on submit shows it, and
        // only the confirmation watcher hides it again.
        tip.setVisibility(View.GONE);
        // Each of the three watchers shows its field's clear icon only while the field holds text;
        // for example, deleting the last digit leaves length 0 and hides the icon.
        phoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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
                // Hides the tip as soon as the confirmation equals the first password; typing a
                // mismatch here does not show it again.
                if(s.toString().equals(pwd.getText().toString())) {
                    tip.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R2.id.img_mobile_clear,R2.id.re_pwd_clear,R2.id.re_re_clear,  R2.id.btn_forget, R2.id.tv_code_send, R2.id.img_pwd_visible, R2.id.img_pwd_visible2})
    public void onViewClicked(View view) {
        // Dispatch is by id, comparing against the R.id values the binding class attached
        // listeners to.
        if (view.getId() == R.id.img_mobile_clear) {
            phoneNum.setText("");

        } else if (view.getId() == R.id.re_pwd_clear) {
            pwd.setText("");

        } else if (view.getId() == R.id.re_re_clear) {
            re_pwd.setText("");

        } else if (view.getId() == R.id.img_pwd_visible) {
            // Going back to masked text also hides the soft keyboard, guarded so that call is
            // skipped on a finished activity; revealing the text leaves the keyboard as it is.
            if (pwdVisible) {
                pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Puts the caret back at the end of the current text after the transformation
                // method is swapped.
                pwd.setSelection(pwd.getText().toString().length());
                pwdVisible = false;
                imgPwdVisible.setImageResource(R.mipmap.icon_pwd_gone);

                if (!CommonUtils.isActivityFinished((Activity) context)) {
                    DialogHelper.hideSoftInput(context, view);
                }
            } else {
                pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                pwd.setSelection(pwd.getText().toString().length());
                pwdVisible = true;
                imgPwdVisible.setImageResource(R.mipmap.icon_pwd_visible);

            }
        } else if (view.getId() == R.id.img_pwd_visible2) {
            if (rePwdVisible) {
                re_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                re_pwd.setSelection(re_pwd.getText().toString().length());
                rePwdVisible = false;
                imgPwdVisible2.setImageResource(R.mipmap.icon_pwd_gone);

                if (!CommonUtils.isActivityFinished((Activity) context)) {
                    DialogHelper.hideSoftInput(context, view);
                }
            } else {
                re_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                re_pwd.setSelection(re_pwd.getText().toString().length());
                rePwdVisible = true;
                imgPwdVisible2.setImageResource(R.mipmap.icon_pwd_visible);
            }
        } else if (view.getId() == R.id.btn_forget) {
            // Checks run in this order and stop at the first failure with a throttled toast:
            // phone, code, password present, exactly six characters, all digits, confirmation
            // present, then equality. For example, "12345" fails the length check and "12a456"
            // fails the digit check.
            if (ValidateUtils.isEmpty(phoneNum.getText().toString())) {
                ToastUtils.showThrottledToast(context, "请输入注册手机号");
                return;
            }

            if (ValidateUtils.isEmpty(codeEt.getText().toString())) {
                ToastUtils.showThrottledToast(context, "请输入短信验证码");
                return;
            }

            if (ValidateUtils.isEmpty(pwd.getText().toString())) {
                ToastUtils.showThrottledToast(context, "请设置6位支付密码");
                return;
            }

            if (pwd.getText().length()!=6) {
                ToastUtils.showThrottledToast(context, "请设置6位支付密码");
                return;
            }
            if (!CommonUtils.isAllDigits(pwd.getText().toString())) {
                ToastUtils.showThrottledToast(context, "支付密码必须是纯数字");
                return;
            }
            if (ValidateUtils.isEmpty(re_pwd.getText().toString())) {
                ToastUtils.showThrottledToast(context, "请再次输入新的支付密码");
                return;
            }

            // A mismatch shows the inline tip as well as the toast; the confirmation watcher hides
            // it once the two fields match.
            if (!pwd.getText().toString().equals(re_pwd.getText().toString())) {
                ToastUtils.showThrottledToast(context, "两次密码输入不一致");
                tip.setVisibility(View.VISIBLE);
                return;
            }

            // Only three entries are sent: the trimmed phone, the trimmed code and the result of
            // Md5Utils.md5Text on the trimmed password; the confirmation field is not sent.
            params.clear();
            params.put("mobile", phoneNum.getText().toString().trim());
            params.put("verifyCode", codeEt.getText().toString().trim());
            params.put("dealPasswd", Md5Utils.md5Text(pwd.getText().toString().trim()));


            // User type "1" selects one endpoint and any other value selects the other, mirroring
            // the choice made for the code request.
            if(userType.equals("1")){
                url = "http://203.0.113.10:1041/source/my/resetDealPasswd";
            }else {
                url = "http://203.0.113.10:1041/owner/my/resetDealPasswd";
            }
            // The request is tagged with the context, and onStart and onFinish bracket it with the
            // base activity's progress indicator.
            OkGo.<List<String>>post(url)
                    .tag(context)
                    .params(params)
                    .execute(new ApiCallback<List<String>>(context) {
                        @Override
                        public void onStart(Request<List<String>, ? extends Request> request) {
                            super.onStart(request);
                            onProgressStart();
                        }

                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            // Both flags are stored before the activity closes: has_deal drives
                            // the title in initData on the next visit, and is_password is set to
                            // "1".
                            PrefsHelper.putValue(ForgetPayActivity.this.context,"has_deal",true);
                            PrefsHelper.putValue(ForgetPayActivity.this.context,"is_password","1");
                            ForgetPayActivity.this.finish();
                        }


                        @Override
                        public void onFinish() {
                            super.onFinish();
                            onProgressEnd();
                        }


                        @Override
                        public void onError(Response<List<String>> response) {
                            super.onError(response);

                        }
                    });
        } else if (view.getId() == R.id.tv_code_send) {
            // A code is requested only for a non-empty, well-formed number that equals the stored
            // login mobile; any other number gets a toast and no request.
            if (ValidateUtils.isEmpty(phoneNum.getText().toString().trim())) {
                ToastUtils.showThrottledToast(context, "请输入手机号");
                return;
            }
            if (!ValidateUtils.isMobile(phoneNum.getText().toString())) {
                ToastUtils.showThrottledToast(context, "手机号格式不正确，请修改");
                return;
            }
            String loginMobile = (String) PrefsHelper.getValue(context, "mobile", "");
            if(loginMobile.equals(phoneNum.getText().toString().trim())){
                String codeUrl;
                if(userType.equals("1")){
                    codeUrl="http://203.0.113.10:1041/source/verifyCode/forLogin";
                }else {
                    codeUrl="http://203.0.113.10:1041/owner/verifyCode/forLogin";
                }

                OkGo.<List<String>>post(codeUrl).tag(context).params("mobile", phoneNum.getText().toString()).
                        execute(new ApiCallback<List<String>>(context) {
                            @Override
                            public void onStart(Request<List<String>, ? extends Request> request) {
                                super.onStart(request);
                            }

                            @Override
                            public void onSuccess(Response<List<String>> response) {
                                // Only a successful send starts the 60-second countdown, so a
                                // failed request leaves the button clickable for another try.
                                startCountdown(60);
                            }


                            @Override
                            public void onFinish() {
                                super.onFinish();

                            }


                            @Override
                            public void onError(Response<List<String>> response) {
                                super.onError(response);

                            }
                        });


            }else {
                ToastUtils.showThrottledToast(context, "此号码不是登入的手机号");
            }

        }
    }

    /**
     * countdown holds the seconds left; handler runs each tick on the main thread, and onDestroy
     * clears its queue.
     */
    public int countdown = 0;
    private Handler handler = new Handler();

    /**
     * 验证码倒计时，每秒更新一次发送按钮
     */
    public void startCountdown(int second) {
        // Each call cancels any pending tick before posting the next one a second later, so at
        // most one tick is queued. Trace from 60: the first tick shows "59S" and calls back with
        // 59, and so on down to "1S"; the call with 1 queues a tick that resets countdown to 60
        // and restores the clickable label, and because that passes 60 the chain stops.
        countdown = second;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (countdown == 1) {
                    countdown = 60;
                    updateSendButton(true, "获取验证码", countdown);
                } else {
                    countdown -= 1;
                    updateSendButton(false, countdown + "S", countdown);
                }
            }
        }, 1000);
    }

    public void updateSendButton(boolean clickable, String text, int seconds) {
        tv_code_send.setText(text);
        tv_code_send.setClickable(clickable);
        // 60 is the stop signal: any other count schedules the next tick through startCountdown.
        if (seconds != 60) {
            startCountdown(seconds);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops a queued runnable from updating the send button after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; this screen makes its network requests directly with OkGo.
        return null;
    }


}
