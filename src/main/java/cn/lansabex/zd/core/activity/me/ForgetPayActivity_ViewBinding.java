/*
 * Connects ForgetPayActivity's annotated fields to views in its layout and routes clicks on seven
 * of them to the activity's onViewClicked. The constructor looks up each required view by id under
 * the root and assigns it to the matching field; for clickable views it also keeps the view in a
 * private field and sets a debouncing click listener. unbind runs once after binding: it nulls the
 * activity's fields, then removes each stored listener so the views no longer reference the
 * activity.
 */
package cn.lansabex.zd.core.activity.me;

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

public class ForgetPayActivity_ViewBinding implements Unbinder {
  private ForgetPayActivity target;

  /**
   * The clickable views are held here only so that unbind can detach their listeners after the
   * activity's fields are nulled.
   */
  private View viewBtnForget;

  private View viewCodeSend;

  private View viewMobileClear;

  private View viewPwdClear;

  private View viewRePwdClear;

  private View viewPwdVisible;

  private View viewPwdVisible2;

  @UiThread
  public ForgetPayActivity_ViewBinding(ForgetPayActivity target) {
    // Binds against the window's decor view, so ids are found anywhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPayActivity_ViewBinding(final ForgetPayActivity target, View source) {
    this.target = target;

    View view;
    target.firstLayout = Utils.findRequiredViewAsType(source, R.id.forget_first_layout, "field 'firstLayout'", LinearLayout.class);
    target.twoLayout = Utils.findRequiredViewAsType(source, R.id.forget_two_layout, "field 'twoLayout'", LinearLayout.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.et_mobile_forget, "field 'phoneNum'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.et_code_forget, "field 'codeEt'", EditText.class);
    // For a view that is both a field and a click target, it is found once, cast to the field's
    // type, stored and then given a listener; the lookup fails if the id is absent, naming the
    // field and the method in the message.
    view = Utils.findRequiredView(source, R.id.tv_code_send, "field 'tv_code_send' and method 'onViewClicked'");
    target.tv_code_send = Utils.castView(view, R.id.tv_code_send, "field 'tv_code_send'", TextView.class);
    viewCodeSend = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before its posted re-enable
    // has run, so a rapid second tap is not passed on to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener hands the clicked view to the same method, which tells the views apart by
        // id.
        target.onViewClicked(v);
      }
    });
    // Plain fields without click handling use the typed lookup directly and are not kept for
    // unbinding.
    target.pwd = Utils.findRequiredViewAsType(source, R.id.re_pwd, "field 'pwd'", EditText.class);
    target.re_pwd = Utils.findRequiredViewAsType(source, R.id.re_re_pwd, "field 're_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btn_forget' and method 'onViewClicked'");
    target.btn_forget = Utils.castView(view, R.id.btn_forget, "field 'btn_forget'", Button.class);
    viewBtnForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_mobile_clear, "field 'mobileClear' and method 'onViewClicked'");
    target.mobileClear = Utils.castView(view, R.id.img_mobile_clear, "field 'mobileClear'", ImageView.class);
    viewMobileClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_pwd_clear, "field 'pwdClear' and method 'onViewClicked'");
    target.pwdClear = Utils.castView(view, R.id.re_pwd_clear, "field 'pwdClear'", ImageView.class);
    viewPwdClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_re_clear, "field 'rePwdClear' and method 'onViewClicked'");
    target.rePwdClear = Utils.castView(view, R.id.re_re_clear, "field 'rePwdClear'", ImageView.class);
    viewRePwdClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tip = Utils.findRequiredViewAsType(source, R.id.re_tip, "field 'tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_pwd_visible, "field 'imgPwdVisible' and method 'onViewClicked'");
    target.imgPwdVisible = Utils.castView(view, R.id.img_pwd_visible, "field 'imgPwdVisible'", ImageView.class);
    viewPwdVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pwd_visible2, "field 'imgPwdVisible2' and method 'onViewClicked'");
    target.imgPwdVisible2 = Utils.castView(view, R.id.img_pwd_visible2, "field 'imgPwdVisible2'", ImageView.class);
    viewPwdVisible2 = view;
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
    ForgetPayActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.tip = null;
    target.imgPwdVisible = null;
    target.imgPwdVisible2 = null;

    // Listeners are removed as well as the references dropped, since each listener captures the
    // final target and would otherwise keep the activity reachable from its view.
    viewCodeSend.setOnClickListener(null);
    viewCodeSend = null;
    viewBtnForget.setOnClickListener(null);
    viewBtnForget = null;
    viewMobileClear.setOnClickListener(null);
    viewMobileClear = null;
    viewPwdClear.setOnClickListener(null);
    viewPwdClear = null;
    viewRePwdClear.setOnClickListener(null);
    viewRePwdClear = null;
    viewPwdVisible.setOnClickListener(null);
    viewPwdVisible = null;
    viewPwdVisible2.setOnClickListener(null);
    viewPwdVisible2 = null;
  }
}
