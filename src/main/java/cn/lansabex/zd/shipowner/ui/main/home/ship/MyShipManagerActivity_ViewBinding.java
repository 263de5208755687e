/*
 * Assigns the ship list's RecyclerView and SmartRefreshLayout from the layout to
 * MyShipManagerActivity's fields and clears them again on unbind. No click listeners are set here,
 * so unbind only nulls the two fields.
 */
package cn.lansabex.zd.shipowner.ui.main.home.ship;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.shipowner.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyShipManagerActivity_ViewBinding implements Unbinder {
  private MyShipManagerActivity target;

  @UiThread
  public MyShipManagerActivity_ViewBinding(MyShipManagerActivity target) {
    // Searches the whole window decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyShipManagerActivity_ViewBinding(MyShipManagerActivity target, View source) {
    this.target = target;

    target.myShipRecycler = Utils.findRequiredViewAsType(source, R.id.myShipRecycler, "field 'myShipRecycler'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyShipManagerActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myShipRecycler = null;
    target.refresh = null;
  }
}
