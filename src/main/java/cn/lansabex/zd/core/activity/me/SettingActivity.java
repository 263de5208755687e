/*
 * Runs the settings screen. It shows the app version and the current cache size, and routes taps
 * on its rows to an update check, the password and payment-password screens, cache clearing, the
 * about and feedback screens, logout, the privacy policy and the user agreement. The stored user
 * type read in initData chooses between two server paths for logout, the privacy policy and the
 * user agreement: "1" takes one path and any other value takes the other. onResume re-reads the
 * "has_deal" flag each time the screen appears, and onViewClicked uses that flag to decide which
 * payment-password screen to open.
 */
package cn.lansabex.zd.core.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.R2;
import cn.lansabex.zd.core.util.ActivityHelper;
import cn.lansabex.zd.core.util.CommonUtils;
import cn.lansabex.zd.core.util.DialogHelper;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.activity.WebActivity;
import cn.lansabex.zd.core.activity.login.ForgetPwdActivity;
import cn.lansabex.zd.core.activity.login.UserAgreementActivity;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.view.UpdateDialog;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class SettingActivity extends BaseActivity {

    /**
     * Intent extra key under which payPwdFlag is passed to ForgetPayActivity.
     */
    public static final String PAY_PWD_EXTRA = "is_pay_pwd";

    @BindView(R2.id.set_version_ll)
    RelativeLayout version_ll;
    @BindView(R2.id.set_change_pwd_ll)
    RelativeLayout change_pwd_ll;
    @BindView(R2.id.set_change_pay_ll)
    RelativeLayout change_pay_ll;
    @BindView(R2.id.set_clear_cache_ll)
    RelativeLayout clear_cache_ll;
    @BindView(R2.id.set_about_us_ll)
    RelativeLayout about_us_ll;
    @BindView(R2.id.set_private_policy_ll)
    RelativeLayout priPolicyLl;
    @BindView(R2.id.set_feedback_ll)
    RelativeLayout feedback_ll;
    @BindView(R2.id.set_version_tv)
    TextView set_version_tv;
    @BindView(R2.id.set_cache_tv)
    TextView set_cache_tv;
    @BindView(R2.id.btn_loginout)
    TextView btn_loginout;
    @BindView(R2.id.pay_pwd_tv)
    TextView pay_pwd_tv;

    /**
     * Stays empty until initData fills it from preferences; an empty value fails the equals("1")
     * checks and so selects the second server path.
     */
    String userType = "";
    int payPwdFlag = -1;
    String placeholder = "";
    /**
     * Set only in onResume and read when the payment-password row is tapped, so a tap always sees
     * the value from the latest resume.
     */
    boolean hasDeal;


    @Override
    protected int getLayoutId() {
        return R.layout.setting_layout;
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void initData() {
        showLeftText("返回");
        setTitleText("我的设置");
        ActivityHelper.setupActivity(context);

        // The preference default is "0" when nothing is stored, which takes the non-"1" branch
        // everywhere. The cast throws ClassCastException if the stored value is not a String.
        userType = (String) PrefsHelper.getValue(context, "user_type", "0");
        // Prefixes the version name with "v", so a version name of 1.2 is shown as "v1.2".
        set_version_tv.setText(String.format("v%s", CommonUtils.getVersionName(this)));
        // Reading the cache size can throw; the exception is caught so the screen still opens,
        // leaving the cache label at its layout text.
        try {
            set_cache_tv.setText(CommonUtils.CacheHelper.getTotalCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R2.id.set_version_ll, R2.id.set_change_pwd_ll, R2.id.set_change_pay_ll, R2.id.set_clear_cache_ll,
            R2.id.set_about_us_ll, R2.id.set_feedback_ll, R2.id.btn_loginout, R2.id.set_private_policy_ll,
            R2.id.set_user_ll})
    public void onViewClicked(final View view) {
        // Dispatches on the id of the tapped view. The agreement row has no bound field, so it is
        // recognised here only by its id.
        if (view.getId() == R.id.set_version_ll) {
            // Only update() and isNew() do anything: update() downloads the package from the URL
            // the dialog supplies, and isNew() shows a throttled toast. complete() and cancel()
            // ignore the event.
            new UpdateDialog(context, new UpdateDialog.UpdateListener() {

                @Override
                public void update(String url, boolean sign) {
                    UpdateDialog.downloadApk(context, url, sign);
                }

                @Override
                public void isNew() {
                    ToastUtils.showThrottledToast(context, "当前是最新版本");
                }

                @Override
                public void complete() {

                }

                @Override
                public void cancel() {

                }
            });
        } else if (view.getId() == R.id.set_change_pwd_ll) {
            startActivity(new Intent(context, ForgetPwdActivity.class));
        } else if (view.getId() == R.id.set_change_pay_ll) {
            // With a stored deal the user changes an existing payment password; otherwise
            // ForgetPayActivity opens with the flag in the extra.
            if (hasDeal) {
                startActivity(new Intent(context, cn.lansabex.zd.core.activity.me.ChangePayPwdActivity.class));
            } else {
                startActivity(new Intent(context, cn.lansabex.zd.core.activity.me.ForgetPayActivity.class)
                        .putExtra(PAY_PWD_EXTRA, payPwdFlag));
            }
        } else if (view.getId() == R.id.set_clear_cache_ll) {
            try {
                // Shows the size before clearing, then clears the cache, then polls so the label
                // catches up once clearing has finished.
                set_cache_tv.setText(CommonUtils.CacheHelper.getTotalCacheSize(context));
                CommonUtils.CacheHelper.clearAllCache(this);
                // Keep refreshing the shown size until the cache reads as empty
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            set_cache_tv.setText(CommonUtils.CacheHelper.getTotalCacheSize(context));
                            // The size is read a second time here, and this read decides whether
                            // to stop. Polling runs first after 1000 ms, then every 100 ms until
                            // the text starts with "0". An exception also ends the loop, because
                            // the catch does not post again.
                            if (CommonUtils.CacheHelper.getTotalCacheSize(context).startsWith("0"))
                                return;
                            view.postDelayed(this::run, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (view.getId() == R.id.set_about_us_ll) {
            startActivity(new Intent(context, AboutUsActivity.class));
        } else if (view.getId() == R.id.set_feedback_ll) {
            startActivity(new Intent(context, QuesTicklingActivity.class));
        } else if (view.getId() == R.id.btn_loginout) {
            // Asks for confirmation first; only onAgree sends the logout request, and onCancel
            // does nothing.
            DialogHelper.showInfoDialog(context, "温馨提示", "是否退出登录?", "取消", "确定", new DialogHelper.PolicyCallback() {
                @Override
                public void onAgree() {
                    String url;
                    // User type "1" posts to the source-side logout path; any other value posts to
                    // the owner-side path.
                    if (userType.equals("1")) {
                        url = "http://203.0.113.10:1041/source/my/logout";
                    } else {
                        url = "http://203.0.113.10:1041/owner/my/logout";
                    }
                    OkGo.<String>post(url)
                            .execute(new ApiCallback<String>(context) {
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                }

                                @Override
                                public void onSuccess(Response<String> response) {
                                    // Only a successful response calls onSessionExpired. The error
                                    // and finish overrides do nothing beyond the base callback.
                                    CommonUtils.onSessionExpired(context);
                                }
                            });
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (view.getId() == R.id.set_private_policy_ll) {
            // Opens the policy page in WebActivity, passing the URL chosen by user type under
            // "url" and the page title under "title".
            startActivity(new Intent(context, WebActivity.class)
                    .putExtra("url", (userType.equals("1")) ? "http://203.0.113.10:1041/source/my/privacyPolicy/1" : "http://203.0.113.10:1041/owner/user/privacyPolicy/3")
                    .putExtra("title","隐私政策"));
        } else if (view.getId() == R.id.set_user_ll) {
            // Tags the request with the activity so OkGo can identify it by that tag. The URL is
            // chosen by user type, as in the other branches.
            PostRequest post = OkGo.post((userType.equals("1") ? "http://203.0.113.10:1041/source/my/userAgreement" : "http://203.0.113.10:1041/owner/user/userAgreement")).tag(context);

            post.execute(new ApiCallback<String>(context, false) {
                @Override
                public void onSuccess(Response<String> response) {

                    // Passes the raw response body as "agreement_content" and marks the source as
                    // "user" for UserAgreementActivity.
                    Intent intent = new Intent(context, UserAgreementActivity.class);
                    intent.putExtra("agreement_content", response.body());
                    intent.putExtra("extra_from", "user");
                    context.startActivity(intent);
                }

                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    // onProgressStart here is paired with onProgressEnd in onFinish, so the
                    // progress indicator spans the whole request whether it succeeds or fails.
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
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so that returning from a payment-password screen updates both
        // the row label and the branch taken on the next tap. The default is false when nothing is
        // stored.
        hasDeal = (boolean) PrefsHelper.getValue(context, "has_deal", false);
        if (hasDeal) {
            pay_pwd_tv.setText("修改支付密码");
        } else {
            pay_pwd_tv.setText("设置支付密码");
        }
    }
}
