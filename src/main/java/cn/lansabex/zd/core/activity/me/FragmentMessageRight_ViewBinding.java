/*
 * Looks up the recycler and the refresh layout in the inflated view and assigns them to the
 * fragment's fields, failing if either id is missing or of the wrong type. unbind nulls both
 * fields and drops the target, so a second unbind call throws.
 */
package cn.lansabex.zd.core.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.core.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentMessageRight_ViewBinding implements Unbinder {
  private FragmentMessageRight target;

  @UiThread
  public FragmentMessageRight_ViewBinding(FragmentMessageRight target, View source) {
    this.target = target;

    target.messageRecycler = Utils.findRequiredViewAsType(source, R.id.order_list_recycler, "field 'messageRecycler'", RecyclerView.class);
    target.refreshMessage = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'refreshMessage'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMessageRight target = this.target;
    // The target is cleared on the first call, which lets this detect a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageRecycler = null;
    target.refreshMessage = null;
  }
}
