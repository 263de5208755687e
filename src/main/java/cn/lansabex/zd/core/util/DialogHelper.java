/*
 * Static helpers that show or hide the soft keyboard and build the app's modal dialogs: a pay
 * password entry, a confirm prompt, an info prompt, a web page policy prompt and an agreement
 * prompt with clickable links. Each dialog builder inflates its layout and wires buttons that
 * dismiss the dialog and report to a listener the caller supplies. Most builders then size the
 * window after show. The agreement prompt attaches AgreementSpan links, which either fetch text
 * with OkGo or pass the caller's content on to UserAgreementActivity.
 */
package cn.lansabex.zd.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.activity.login.UserAgreementActivity;
import cn.lansabex.zd.core.activity.me.ForgetPayActivity;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.view.CustomPasswordInputView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class DialogHelper {

    /**
     * Judges the keyboard open when the part of the decor view below the visible display frame
     * exceeds a quarter of its height. For a 2000 px decor with a frame bottom of 1200, 800 > 500
     * gives true.
     */
    public static boolean isSoftInputVisible(Activity activity) {
        // 虚拟键盘隐藏 判断view是否显示的代码
        View v = activity.getWindow().getDecorView();
        int diff = v.getHeight();
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        diff -= r.bottom;

        return diff > v.getHeight() / 4;
    }
    /**
     * Context must be an Activity because of the cast. The toggle fires only when the keyboard is
     * judged visible, so a hidden keyboard is left alone.
     */
    public static void toggleSoftInput(Context context) {
        if (isSoftInputVisible((Activity) context)) {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * The view only supplies the window token, so any view attached to the target window will do.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    public static void hideActivityKeyboard(Activity activity) {
        // peekDecorView returns null instead of creating the decor, so an activity with no window
        // view yet is skipped.
        View decorView = activity.getWindow().peekDecorView();
        //如果window上view不为空
        if (decorView != null) {
            //拿到InputMethodManager
            InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Returns the shown dialog. Completing the password does not dismiss it, and the listener
     * receives the MD5 hex of the entered password rather than the plain text.
     */
    public static Dialog showPayPasswordDialog(Context context, PasswordListener listener) {
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // Content is set after show because an AlertDialog installs its own layout when first
        // shown, which would otherwise replace this view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_pwd, null);
        dialog.setContentView(view);
        // An AlertDialog without a builder view sets these flags, which keep the keyboard away.
        // Clearing them lets the password view use it.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        CustomPasswordInputView payPsd = dialog.findViewById(R.id.passwordView);
        payPsd.setOnCompleteListener(new CustomPasswordInputView.OnPasswordCompleteListener() {
            @Override
            public void onComplete(String psd) {
                listener.onPasswordComplete(Md5Utils.md5Text(psd));
            }
        });
        payPsd.requestFocus();
        // Back press cannot close it; only the cancel image or the forget link dismisses it.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.img_cancle_pay)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.tv_forget_pay_pwd)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        context.startActivity(new Intent(context, ForgetPayActivity.class));
                    }
                });
        // The delay gives the window time to attach and the password view time to take focus
        // before the keyboard is requested.
        payPsd.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(context, payPsd);
            }
        }, 500);
        return dialog;
    }

    /**
     * Shows a fixed confirm prompt on a layout that has an input field. Confirming dismisses and
     * always reports position 0, while cancel dismisses without calling the listener.
     */
    public static void showConfirmDialog(Context context, SelectListener listener) {
        View view = View.inflate(context, R.layout.plugin_certification_add_bm_dia_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        EditText edName = (EditText) view.findViewById(R.id.bumen_name);
        edName.setGravity(Gravity.CENTER);
        TextView tvConfirm = (TextView) view.findViewById(R.id.bumen_ok);
        tvConfirm.setText("确认");
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText("提示");
        edName.setText("是否确认提交审核");
        // Disabled and without a background, the field reads as a plain message line.
        edName.setEnabled(false);
        edName.setBackgroundResource(0);
        view.findViewById(R.id.bumen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.bumen_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onSelected(0);
            }
        });
        dialog.show();
        // Size is applied after show so it overrides the default dialog width. If dp2px gives 90
        // px on a 1080 px screen, the width is 990 px.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 30.0F);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Generic two button prompt. Each text argument replaces the layout default only when
     * ValidateUtils.isEmpty says it is not empty; otherwise the layout text stays.
     */
    public static void showInfoDialog(Context context, String title, String info, String cancle,
                                      String ok, PolicyCallback callback) {
        View view = View.inflate(context, R.layout.add_info_dia_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        TextView edName = (TextView) view.findViewById(R.id.bumen_name);
        TextView titles = (TextView) view.findViewById(R.id.title);
        TextView tvCancle = (TextView) view.findViewById(R.id.bumen_cancel);
        TextView tvOk = (TextView) view.findViewById(R.id.bumen_ok);
        if (!ValidateUtils.isEmpty(info))
            edName.setText(info);
        if (!ValidateUtils.isEmpty(title))
            titles.setText(title);
        if (!ValidateUtils.isEmpty(ok))
            tvOk.setText(ok);
        if (!ValidateUtils.isEmpty(cancle))
            tvCancle.setText(cancle);
        // Cancel only dismisses; PolicyCallback.onCancel is never called from this dialog.
        view.findViewById(R.id.bumen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.bumen_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onAgree runs before dismiss, so the callback runs while the dialog is still
                // showing.
                callback.onAgree();
                dialog.dismiss();
            }
        });
        dialog.show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 30.0F);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Shows a web page inside a prompt whose layout is shared with showAgreementDialog. useType 1
     * paints the agree button blue, 2 orange, and any other value keeps the layout's background.
     */
    public static void showPrivacyPolicyDialog(Context context, String url, PolicyCallback callback, int useType) {
        View view = View.inflate(context, R.layout.pri_policy_dia_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();
        WebView wvShow = view.findViewById(R.id.webView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wvShow.getLayoutParams();
        // Web view height scales with screen height by 234/634, so a 1268 px tall screen gives 468
        // px.
        layoutParams.height = (int) (DensityUtil.getScreenHeight(context) * 234.0 / 634.0);
        wvShow.setLayoutParams(layoutParams);
        // An empty url leaves the web view blank while the buttons still work.
        if (!ValidateUtils.isEmpty(url))
            wvShow.loadUrl(CommonUtils.pageUrl(url));
        TextView tvCancle = (TextView) view.findViewById(R.id.bumen_cancel);
        TextView tvOk = (TextView) view.findViewById(R.id.bumen_ok);
        // 布局与协议弹框共用: 显示网页和本弹框的按钮, 隐藏协议弹框的按钮
        wvShow.setVisibility(View.VISIBLE);
        ((View) tvOk.getParent()).setVisibility(View.VISIBLE);
        ((View) view.findViewById(R.id.confirm_policy).getParent()).setVisibility(View.GONE);
        if (useType == 1) {
            tvOk.setBackgroundResource(R.drawable.bg_pri_policy_blue);
        } else if (useType == 2) {
            tvOk.setBackgroundResource(R.drawable.bg_pri_policy_orange);
        }
        view.findViewById(R.id.bumen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel here reports onCancel before dismissing, unlike showInfoDialog.
                callback.onCancel();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.bumen_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAgree();
                dialog.dismiss();
            }
        });
        dialog.show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // 85% of the screen width, so 1080 px gives 918 px.
        attributes.width = (int) (DensityUtil.getScreenWidth(context) * 0.85);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * agreementType must be 1 or 2, because only those branches create builder, which the setSpan
     * calls below require. Unlike the AlertDialog prompts, this uses a plain Dialog, so content is
     * set before show.
     */
    public static void showAgreementDialog(Context context, String content, PolicyCallback callback, int agreementType) {
        SpannableStringBuilder builder = null;
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        View view = View.inflate(context, R.layout.pri_policy_dia_layout, null);
        TextView tvTitle = view.findViewById(R.id.tv_title_policy);
        dialog.setContentView(view);
        dialog.show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Two thirds of the screen width in integer math, so 1080 px gives 720.
        attributes.width = 2 * DensityUtil.getScreenWidth(context) / 3;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_policy_content);
        // 48-54：《用户协议》，55-61：《隐私政策》
        if (agreementType == 2) {
            tvTitle.setText("货运宝船东版\n用户协议、隐私政策");
            TextView tvConfirm = view.findViewById(R.id.confirm_policy);
            tvConfirm.setTextColor(Color.parseColor("#0FB9F4"));
            builder = new SpannableStringBuilder("欢迎使用货运宝船东版！\n为保护您的个人信息安全，我们依据最新法律要求，更新了隐私政策，请仔细阅读《用户协议》和《隐私政策》了解：我们将如何搜集、使用及存储个人信息。您点击“同意”即表示您已阅读并同意更新后的《用户授权协议》和《隐私政策》。");
            // Span offsets are hard coded against this exact string, so editing the text means
            // recounting them.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0FB9F4")),
                    48, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0FB9F4")),
                    55, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (agreementType == 1) {
            tvTitle.setText("货运宝船运版\n用户协议、隐私政策");
            TextView tvConfirm = view.findViewById(R.id.confirm_policy);
            tvConfirm.setTextColor(Color.parseColor("#FF6820"));
            builder = new SpannableStringBuilder("欢迎使用货运宝船运版！\n为保护您的个人信息安全，我们依据最新法律要求，更新了隐私政策，请仔细阅读《用户协议》和《隐私政策》了解：我们将如何搜集、使用及存储个人信息。您点击“同意”即表示您已阅读并同意更新后的《用户授权协议》和《隐私政策》。");
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6820")),
                    48, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6820")),
                    55, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan
        // links.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The AgreementSpans cover the same ranges as the colour spans. linkIndex 0 opens the user
        // agreement and 1 opens the policy text passed in content.
        builder.setSpan(new AgreementSpan(context, 0, agreementType, content),
                48, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AgreementSpan(context, 1, agreementType, content),
                55, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContent.setText(builder);
        dialog.findViewById(R.id.confirm_policy)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss comes before the callback here, so the callback runs with the
                        // dialog already gone.
                        dialog.dismiss();
                        callback.onAgree();
                    }
                });
        dialog.findViewById(R.id.cancel_policy)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        callback.onCancel();
                    }
                });
    }

    /**
     * Clickable link inside the agreement text. linkIndex picks the target, and useType picks both
     * the server path and the link colour.
     */
    private static class AgreementSpan extends ClickableSpan {
        private int linkIndex;
        private int useType;
        private Context context;
        private String content;

        public AgreementSpan(Context context, int linkIndex, int useType, String content) {
            this.linkIndex = linkIndex;
            this.useType = useType;
            this.context = context;
            this.content = content;
        }

        @Override
        public void onClick(View widget) {
            // Index 0 loads the agreement from the server path chosen by useType and opens
            // UserAgreementActivity with the body marked as user. Any other index opens it at once
            // with the caller's content marked as policy.
            if (linkIndex == 0) {
                String url = "";
                if (useType == 1) {
                    url = "http://203.0.113.1:1041/source/my/userAgreement";
                } else {
                    url = "http://203.0.113.1:1041/owner/user/userAgreement";
                }

                PostRequest<String> req = OkGo.<String>post(url)
                        .tag(context);
                req.execute(new ApiCallback<String>(context, false) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Intent it = new Intent(AgreementSpan.this.context, UserAgreementActivity.class);
                        it.putExtra("agreement_content", response.body());
                        it.putExtra("extra_from", "user");
                        AgreementSpan.this.context.startActivity(it);
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // onProgressStart and onProgressEnd come from ApiCallback and bracket the
                        // request. onFinish runs after success or error, so progress ends either
                        // way.
                        onProgressStart();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failure opens nothing; only the ApiCallback base handling runs.
                        super.onError(response);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onProgressEnd();
                    }
                });
            } else {
                Intent it = new Intent(context, UserAgreementActivity.class);
                it.putExtra("agreement_content", content);
                it.putExtra("extra_from", "policy");
                context.startActivity(it);
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (useType == 2) {
                ds.setColor(Color.parseColor("#0FB9F4"));
            } else {
                ds.setColor(Color.parseColor("#FF6820"));
            }
        }
    }

    /**
     * onPasswordComplete gets the MD5 hex from showPayPasswordDialog; onPasswordAlt is not called
     * in this class.
     */
    public interface PasswordListener {
        void onPasswordComplete(String pwd);

        void onPasswordAlt(String pwd);
    }

    /**
     * onCancel is called by the policy and agreement prompts but not by showInfoDialog.
     */
    public interface PolicyCallback {
        void onAgree();

        void onCancel();
    }

    public interface SelectListener {
        void onSelected(int position);
    }

}
