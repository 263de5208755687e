/*
 * Butter Knife binding for OrderListFragment. The constructor looks up the recycler and refresh
 * layout in the given root view and assigns them to the fragment's fields, failing if either is
 * missing or has the wrong type. unbind sets both fields back to null.
 */
package cn.lansabex.zd.shipowner.ui.main.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.shipowner.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    target.orderRecycler = Utils.findRequiredViewAsType(source, R.id.orderRecycler, "field 'orderRecycler'", RecyclerView.class);
    target.orderRefresh = Utils.findRequiredViewAsType(source, R.id.orderRefresh, "field 'orderRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderRecycler = null;
    target.orderRefresh = null;
  }
}
