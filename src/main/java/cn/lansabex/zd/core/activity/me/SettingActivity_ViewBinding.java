/*
 * Wires SettingActivity to its layout. For each view it looks up the required id under the given
 * root, casts the view to the field's type and stores it on the activity; clickable rows also get
 * a debounced listener that forwards to onViewClicked. The clickable views are kept in fields of
 * their own so that unbind can detach the listeners after the activity's fields are cleared.
 * unbind works once: it nulls the target and throws if called again.
 */
package cn.lansabex.zd.core.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.zd.core.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and doubles as the already-unbound marker.
   */
  private SettingActivity target;

  /**
   * Kept only so unbind can remove this row's click listener.
   */
  private View versionView;
  private View changePwdView;
  private View changePayView;
  private View clearCacheView;
  private View aboutUsView;
  private View feedbackView;
  private View logoutView;
  private View privacyPolicyView;
  private View userAgreementView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.set_version_ll, "field 'version_ll' and method 'onViewClicked'");
    target.version_ll = Utils.castView(view, R.id.set_version_ll, "field 'version_ll'", RelativeLayout.class);
    versionView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the tapped view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_change_pwd_ll, "field 'change_pwd_ll' and method 'onViewClicked'");
    target.change_pwd_ll = Utils.castView(view, R.id.set_change_pwd_ll, "field 'change_pwd_ll'", RelativeLayout.class);
    changePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_change_pay_ll, "field 'change_pay_ll' and method 'onViewClicked'");
    target.change_pay_ll = Utils.castView(view, R.id.set_change_pay_ll, "field 'change_pay_ll'", RelativeLayout.class);
    changePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_clear_cache_ll, "field 'clear_cache_ll' and method 'onViewClicked'");
    target.clear_cache_ll = Utils.castView(view, R.id.set_clear_cache_ll, "field 'clear_cache_ll'", RelativeLayout.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_about_us_ll, "field 'about_us_ll' and method 'onViewClicked'");
    target.about_us_ll = Utils.castView(view, R.id.set_about_us_ll, "field 'about_us_ll'", RelativeLayout.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_feedback_ll, "field 'feedback_ll' and method 'onViewClicked'");
    target.feedback_ll = Utils.castView(view, R.id.set_feedback_ll, "field 'feedback_ll'", RelativeLayout.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These text views are bound as fields only and get no click listener.
    target.set_version_tv = Utils.findRequiredViewAsType(source, R.id.set_version_tv, "field 'set_version_tv'", TextView.class);
    target.set_cache_tv = Utils.findRequiredViewAsType(source, R.id.set_cache_tv, "field 'set_cache_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_loginout, "field 'btn_loginout' and method 'onViewClicked'");
    target.btn_loginout = Utils.castView(view, R.id.btn_loginout, "field 'btn_loginout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pay_pwd_tv = Utils.findRequiredViewAsType(source, R.id.pay_pwd_tv, "field 'pay_pwd_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_private_policy_ll, "field 'priPolicyLl' and method 'onViewClicked'");
    target.priPolicyLl = Utils.castView(view, R.id.set_private_policy_ll, "field 'priPolicyLl'", RelativeLayout.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The agreement row is not stored on the activity; only its listener is set, so onViewClicked
    // handles it purely by its id.
    view = Utils.findRequiredView(source, R.id.set_user_ll, "method 'onViewClicked'");
    userAgreementView = view;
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
    SettingActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the activity; the agreement row needs no entry because it was
    // never assigned to a field.
    target.version_ll = null;
    target.change_pwd_ll = null;
    target.change_pay_ll = null;
    target.clear_cache_ll = null;
    target.about_us_ll = null;
    target.feedback_ll = null;
    target.set_version_tv = null;
    target.set_cache_tv = null;
    target.btn_loginout = null;
    target.pay_pwd_tv = null;
    target.priPolicyLl = null;

    // Removing each listener breaks the link from the views back to the activity before the
    // references are dropped.
    versionView.setOnClickListener(null);
    versionView = null;
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    changePayView.setOnClickListener(null);
    changePayView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
  }
}
