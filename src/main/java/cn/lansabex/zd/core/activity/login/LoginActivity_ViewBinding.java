/*
 * Binds LoginActivity's views and clicks. The constructor looks up each view by id in the given
 * root, writes it into the activity's fields, and attaches a debouncing click listener to the six
 * clickable views that forwards to onViewClicked. Each clickable view is also held in its own
 * field so unbind can detach its listener. unbind reverses this once: it nulls the activity
 * fields, removes every listener, and throws if the bindings were already cleared.
 */
package cn.lansabex.zd.core.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.zd.core.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a non-null value means the bindings are live.
   */
  private LoginActivity target;

  /**
   * Clickable views held only so unbind can remove their listeners.
   */
  private View viewForgetPwd;

  private View viewMobileClear;

  private View viewPwdVisible;

  private View viewCodeLogin;

  private View viewCodeSend;

  private View viewLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so the
    // activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist; the description string names the field or method in
    // the exception raised when it is missing.
    target.etMobileLogin = Utils.findRequiredViewAsType(source, R.id.et_mobile_login, "field 'etMobileLogin'", EditText.class);
    target.etPwdLogin = Utils.findRequiredViewAsType(source, R.id.et_pwd_login, "field 'etPwdLogin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onViewClicked'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    viewForgetPwd = view;
    // The debouncing listener ignores a click that follows another too quickly, which helps keep a
    // double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mobile_clear, "field 'imgMobileClear' and method 'onViewClicked'");
    target.imgMobileClear = Utils.castView(view, R.id.img_mobile_clear, "field 'imgMobileClear'", ImageView.class);
    viewMobileClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pwd_visible, "field 'imgPwdVisible' and method 'onViewClicked'");
    target.imgPwdVisible = Utils.castView(view, R.id.img_pwd_visible, "field 'imgPwdVisible'", ImageView.class);
    viewPwdVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code_login, "field 'tv_code_login' and method 'onViewClicked'");
    target.tv_code_login = Utils.castView(view, R.id.tv_code_login, "field 'tv_code_login'", TextView.class);
    viewCodeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_pwd_login = Utils.findRequiredViewAsType(source, R.id.ll_pwd_login, "field 'll_pwd_login'", LinearLayout.class);
    target.ll_code_login = Utils.findRequiredViewAsType(source, R.id.ll_code_login, "field 'll_code_login'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_code_send, "field 'tv_code_send' and method 'onViewClicked'");
    target.tv_code_send = Utils.castView(view, R.id.tv_code_send, "field 'tv_code_send'", TextView.class);
    viewCodeSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.et_code_login = Utils.findRequiredViewAsType(source, R.id.et_code_login, "field 'et_code_login'", EditText.class);
    // btn_login is bound only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobileLogin = null;
    target.etPwdLogin = null;
    target.tvForgetPwd = null;
    target.imgMobileClear = null;
    target.imgPwdVisible = null;
    target.tv_code_login = null;
    target.ll_pwd_login = null;
    target.ll_code_login = null;
    target.tv_code_send = null;
    target.et_code_login = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous listeners.
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewMobileClear.setOnClickListener(null);
    viewMobileClear = null;
    viewPwdVisible.setOnClickListener(null);
    viewPwdVisible = null;
    viewCodeLogin.setOnClickListener(null);
    viewCodeLogin = null;
    viewCodeSend.setOnClickListener(null);
    viewCodeSend = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
