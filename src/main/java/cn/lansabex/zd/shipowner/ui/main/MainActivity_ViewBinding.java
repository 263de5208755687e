/*
 * Connects MainActivity's seven view fields to their views by id and later clears them. The
 * one-argument constructor searches the activity window's decor view. unbind nulls every field and
 * works only once per instance; a second call throws IllegalStateException.
 */
package cn.lansabex.zd.shipowner.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.core.view.StatusBarView;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.view.NoScrollViewPager;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The whole decor view is the search root, so any view in the window can match.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is not found or the view is not of the given class. The quoted
    // field name appears in that failure message.
    target.tvMain = Utils.findRequiredViewAsType(source, R.id.tv_main, "field 'tvMain'", StatusBarView.class);
    target.bottomBarItemHomeMain = Utils.findRequiredViewAsType(source, R.id.bottomBarItem_home_main, "field 'bottomBarItemHomeMain'", BottomBarItem.class);
    target.bottomBarItemFindGoodsMain = Utils.findRequiredViewAsType(source, R.id.bottomBarItem_find_goods_main, "field 'bottomBarItemFindGoodsMain'", BottomBarItem.class);
    target.bottomBarItemOrderMain = Utils.findRequiredViewAsType(source, R.id.bottomBarItem_order_main, "field 'bottomBarItemOrderMain'", BottomBarItem.class);
    target.bottomBarItemMeMain = Utils.findRequiredViewAsType(source, R.id.bottomBarItem_me_main, "field 'bottomBarItemMeMain'", BottomBarItem.class);
    target.bottomBarLayoutHomeMain = Utils.findRequiredViewAsType(source, R.id.bottomBarLayout_home_main, "field 'bottomBarLayoutHomeMain'", BottomBarLayout.class);
    target.viewPageMain = Utils.findRequiredViewAsType(source, R.id.viewPage_main, "field 'viewPageMain'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target marks this binding as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a repeated unbind hits the check
    // above.
    this.target = null;

    target.tvMain = null;
    target.bottomBarItemHomeMain = null;
    target.bottomBarItemFindGoodsMain = null;
    target.bottomBarItemOrderMain = null;
    target.bottomBarItemMeMain = null;
    target.bottomBarLayoutHomeMain = null;
    target.viewPageMain = null;
  }
}
