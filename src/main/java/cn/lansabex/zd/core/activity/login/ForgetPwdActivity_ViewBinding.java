/*
 * Wires ForgetPwdActivity's fields to views in its layout and routes taps on seven of those views
 * to onViewClicked. The constructor looks up each view by id and casts it to the field's type. For
 * each clickable view, it also keeps a reference in a private field so unbind can detach the
 * listener later. unbind clears every bound field on the activity and every listener, and it may
 * run only once.
 */
package cn.lansabex.zd.core.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.zd.core.R;

/**
 * The target is held only until unbind; a null target marks the bindings as cleared.
 */
public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View codeSendView;

  private View forgetButtonView;

  private View mobileClearView;

  private View pwdClearView;

  private View rePwdClearView;

  private View pwdVisibleView;

  private View pwdVisible2View;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // With no root given, views are searched from the window's decor view, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the layout lacks the id or the
    // view has a different type.
    target.firstLayout = Utils.findRequiredViewAsType(source, R.id.forget_first_layout, "field 'firstLayout'", LinearLayout.class);
    target.twoLayout = Utils.findRequiredViewAsType(source, R.id.forget_two_layout, "field 'twoLayout'", LinearLayout.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.et_mobile_forget, "field 'phoneNum'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.et_code_forget, "field 'codeEt'", EditText.class);
    // Clickable views are found and cast in two steps, so the plain View can be kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_code_send, "field 'tv_code_send' and method 'onViewClicked'");
    target.tv_code_send = Utils.castView(view, R.id.tv_code_send, "field 'tv_code_send'", TextView.class);
    codeSendView = view;
    // DebouncingOnClickListener ignores a tap that arrives while an earlier one is still being
    // handled, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pwd = Utils.findRequiredViewAsType(source, R.id.re_pwd, "field 'pwd'", EditText.class);
    target.re_pwd = Utils.findRequiredViewAsType(source, R.id.re_re_pwd, "field 're_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btn_forget' and method 'onViewClicked'");
    target.btn_forget = Utils.castView(view, R.id.btn_forget, "field 'btn_forget'", Button.class);
    forgetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mobile_clear, "field 'mobileClear' and method 'onViewClicked'");
    target.mobileClear = Utils.castView(view, R.id.img_mobile_clear, "field 'mobileClear'", ImageView.class);
    mobileClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_pwd_clear, "field 'pwdClear' and method 'onViewClicked'");
    target.pwdClear = Utils.castView(view, R.id.re_pwd_clear, "field 'pwdClear'", ImageView.class);
    pwdClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_re_clear, "field 'rePwdClear' and method 'onViewClicked'");
    target.rePwdClear = Utils.castView(view, R.id.re_re_clear, "field 'rePwdClear'", ImageView.class);
    rePwdClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pwd_visible, "field 'pwd_visible' and method 'onViewClicked'");
    target.pwd_visible = Utils.castView(view, R.id.img_pwd_visible, "field 'pwd_visible'", ImageView.class);
    pwdVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pwd_visible2, "field 'pwd_visible2' and method 'onViewClicked'");
    target.pwd_visible2 = Utils.castView(view, R.id.img_pwd_visible2, "field 'pwd_visible2'", ImageView.class);
    pwdVisible2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The tip has no click handler, so no view reference is kept for it.
    target.tip = Utils.findRequiredViewAsType(source, R.id.re_tip, "field 'tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released independently of the activity instance.
    target.firstLayout = null;
    target.twoLayout = null;
    target.phoneNum = null;
    target.codeEt = null;
    target.tv_code_send = null;
    target.pwd = null;
    target.re_pwd = null;
    target.btn_forget = null;
    target.mobileClear = null;
    target.pwdClear = null;
    target.rePwdClear = null;
    target.pwd_visible = null;
    target.pwd_visible2 = null;
    target.tip = null;

    // Each listener is removed before its view reference is dropped, so the views stop calling
    // into the activity.
    codeSendView.setOnClickListener(null);
    codeSendView = null;
    forgetButtonView.setOnClickListener(null);
    forgetButtonView = null;
    mobileClearView.setOnClickListener(null);
    mobileClearView = null;
    pwdClearView.setOnClickListener(null);
    pwdClearView = null;
    rePwdClearView.setOnClickListener(null);
    rePwdClearView = null;
    pwdVisibleView.setOnClickListener(null);
    pwdVisibleView = null;
    pwdVisible2View.setOnClickListener(null);
    pwdVisible2View = null;
  }
}
