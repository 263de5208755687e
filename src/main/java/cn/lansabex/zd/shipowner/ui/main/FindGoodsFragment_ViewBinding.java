/*
 * Connects FindGoodsFragment's three view fields to the views in its inflated layout, and clears
 * them again. The constructor looks up each view by id and type and fails if a required view is
 * missing or of another type. unbind nulls the fields and throws if it is called a second time.
 */
package cn.lansabex.zd.shipowner.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.view.FilterView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FindGoodsFragment_ViewBinding implements Unbinder {
  private FindGoodsFragment target;

  @UiThread
  public FindGoodsFragment_ViewBinding(FindGoodsFragment target, View source) {
    this.target = target;

    target.goodList = Utils.findRequiredViewAsType(source, R.id.goodList, "field 'goodList'", RecyclerView.class);
    target.goodFilter = Utils.findRequiredViewAsType(source, R.id.goodFilter, "field 'goodFilter'", FilterView.class);
    target.findGoodsRefresh = Utils.findRequiredViewAsType(source, R.id.findGoodsRefresh, "field 'findGoodsRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindGoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail straight away.
    this.target = null;

    target.goodList = null;
    target.goodFilter = null;
    target.findGoodsRefresh = null;
  }
}
