/*
 * Butter Knife binding for DistributeOrderActivity. The one-argument constructor uses the window's
 * decor view as the root. The two-argument constructor looks up the ship list, both buttons and
 * the action bar, assigns them to the activity's fields, and routes clicks on cancel, confirm and
 * the title's left area to onViewClicked. Each clickable view is also kept in its own field so
 * unbind can remove its listener. A lookup throws if a required view is missing or has the wrong
 * type.
 */
package cn.lansabex.zd.shipowner.ui.main.source;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.zd.shipowner.R;

public class DistributeOrderActivity_ViewBinding implements Unbinder {
  private DistributeOrderActivity target;

  private View viewDistributeCancel;

  private View viewDistributeConfirm;

  /**
   * The title view has no field in the activity, so this reference is the only way unbind can
   * reach it.
   */
  private View viewTitleLeft;

  @UiThread
  public DistributeOrderActivity_ViewBinding(DistributeOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistributeOrderActivity_ViewBinding(final DistributeOrderActivity target, View source) {
    this.target = target;

    View view;
    target.shipListRecycler = Utils.findRequiredViewAsType(source, R.id.shipListRecycler, "field 'shipListRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_distribute_cancel, "field 'tvDistributeCancel' and method 'onViewClicked'");
    target.tvDistributeCancel = Utils.castView(view, R.id.tv_distribute_cancel, "field 'tvDistributeCancel'", TextView.class);
    viewDistributeCancel = view;
    // DebouncingOnClickListener passes a click to doClick only when no other debounced click was
    // just handled. This limits rapid repeated taps on these buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_distribute_confirm, "field 'tvDistributeConfirm' and method 'onViewClicked'");
    target.tvDistributeConfirm = Utils.castView(view, R.id.tv_distribute_confirm, "field 'tvDistributeConfirm'", TextView.class);
    viewDistributeConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llDistribute = Utils.findRequiredViewAsType(source, R.id.ll_distribute, "field 'llDistribute'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_left_rl, "method 'onViewClicked'");
    viewTitleLeft = view;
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
    DistributeOrderActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shipListRecycler = null;
    target.tvDistributeCancel = null;
    target.tvDistributeConfirm = null;
    target.llDistribute = null;

    // The anonymous listeners hold the activity, so removing them stops the views from keeping it
    // reachable.
    viewDistributeCancel.setOnClickListener(null);
    viewDistributeCancel = null;
    viewDistributeConfirm.setOnClickListener(null);
    viewDistributeConfirm = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
  }
}
