/*
 * Butter Knife binding for ChangePayPwdActivity: the constructor finds the password input, button
 * and two text views by id and assigns them to the activity's fields; unbind clears them and
 * refuses to run twice.
 */
package cn.lansabex.zd.core.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.view.CustomPasswordInputView;

public class ChangePayPwdActivity_ViewBinding implements Unbinder {
  private ChangePayPwdActivity target;

  @UiThread
  public ChangePayPwdActivity_ViewBinding(ChangePayPwdActivity target) {
    // The decor-view form needs the content view to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePayPwdActivity_ViewBinding(ChangePayPwdActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes this throw, with the quoted field description in the
    // error.
    target.passView = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passView'", CustomPasswordInputView.class);
    target.nexBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nexBtn'", Button.class);
    target.forget_pwd = Utils.findRequiredViewAsType(source, R.id.forget_pwd, "field 'forget_pwd'", TextView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePayPwdActivity target = this.target;
    // target is nulled just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passView = null;
    target.nexBtn = null;
    target.forget_pwd = null;
    target.tip = null;
  }
}
