/*
 * Connects EvaluateActivity's seven @BindView fields to their views by id, and unbind sets all of
 * them back to null. Each lookup casts the found view to the field's declared type, so the layout
 * ids and view classes must match. Unbinding drops the activity reference first, so the object can
 * be unbound only once.
 */
package cn.lansabex.zd.shipowner.ui.main.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.shipowner.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class EvaluateActivity_ViewBinding implements Unbinder {
  private EvaluateActivity target;

  @UiThread
  public EvaluateActivity_ViewBinding(EvaluateActivity target) {
    // With no root given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateActivity_ViewBinding(EvaluateActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another class, so the activity fails
    // at bind time rather than on first use.
    target.ratingRecycler = Utils.findRequiredViewAsType(source, R.id.ratingRecycler, "field 'ratingRecycler'", RecyclerView.class);
    target.tagRecycler = Utils.findRequiredViewAsType(source, R.id.tagRecycler, "field 'tagRecycler'", RecyclerView.class);
    target.evaluateEdit = Utils.findRequiredViewAsType(source, R.id.evaluate_edit, "field 'evaluateEdit'", EditText.class);
    target.evaluateSubmit = Utils.findRequiredViewAsType(source, R.id.evaluate_submit, "field 'evaluateSubmit'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.ivSpIcon = Utils.findRequiredViewAsType(source, R.id.iv_sp_icon, "field 'ivSpIcon'", RoundedImageView.class);
    target.tvSpName = Utils.findRequiredViewAsType(source, R.id.tv_sp_name, "field 'tvSpName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field keeps the activity from holding views after unbinding; any access
    // afterwards sees null.
    target.ratingRecycler = null;
    target.tagRecycler = null;
    target.evaluateEdit = null;
    target.evaluateSubmit = null;
    target.tvLimit = null;
    target.ivSpIcon = null;
    target.tvSpName = null;
  }
}
