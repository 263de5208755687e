/*
 * Binds the company verification screen's views to the activity's fields: the constructor looks up
 * each view by resource id under a root view and assigns it, and unbind clears those fields again.
 * Every lookup is required, so a layout that lacks one of these ids, or holds a different view
 * type there, fails at bind time with the quoted field name in the message.
 */
package cn.lansabex.zd.core.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.core.R;

public class CompanyVerifyActivity_ViewBinding implements Unbinder {
  private CompanyVerifyActivity target;

  @UiThread
  public CompanyVerifyActivity_ViewBinding(CompanyVerifyActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyVerifyActivity_ViewBinding(CompanyVerifyActivity target, View source) {
    this.target = target;

    target.company_name = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name'", EditText.class);
    target.register_num = Utils.findRequiredViewAsType(source, R.id.register_num, "field 'register_num'", EditText.class);
    target.faren_name = Utils.findRequiredViewAsType(source, R.id.faren_name, "field 'faren_name'", EditText.class);
    target.upIv = Utils.findRequiredViewAsType(source, R.id.up_yingye_iv, "field 'upIv'", ImageView.class);
    target.comit = Utils.findRequiredViewAsType(source, R.id.up_comit, "field 'comit'", TextView.class);
    target.del = Utils.findRequiredViewAsType(source, R.id.up_del, "field 'del'", ImageView.class);
    target.cer_refuse_reason = Utils.findRequiredViewAsType(source, R.id.cer_refuse_reason, "field 'cer_refuse_reason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyVerifyActivity target = this.target;
    // A second unbind call throws, because the first one nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.company_name = null;
    target.register_num = null;
    target.faren_name = null;
    target.upIv = null;
    target.comit = null;
    target.del = null;
    target.cer_refuse_reason = null;
  }
}
