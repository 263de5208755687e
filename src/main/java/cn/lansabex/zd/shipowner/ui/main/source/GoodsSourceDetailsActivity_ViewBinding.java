/*
 * Fills the seven view fields of GoodsSourceDetailsActivity by looking up their ids in a root
 * view, and clears them again in unbind. The one-argument constructor uses the activity window's
 * decor view as that root.
 */
package cn.lansabex.zd.shipowner.ui.main.source;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.shipowner.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class GoodsSourceDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind sets it to null to record that they were cleared.
   */
  private GoodsSourceDetailsActivity target;

  @UiThread
  public GoodsSourceDetailsActivity_ViewBinding(GoodsSourceDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsSourceDetailsActivity_ViewBinding(GoodsSourceDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type.
    target.orderDetailRecycler = Utils.findRequiredViewAsType(source, R.id.order_detail_recycler, "field 'orderDetailRecycler'", RecyclerView.class);
    target.llContactShipper = Utils.findRequiredViewAsType(source, R.id.ll_contact_shipper, "field 'llContactShipper'", LinearLayout.class);
    target.tvSourceComplain = Utils.findRequiredViewAsType(source, R.id.tv_source_complain, "field 'tvSourceComplain'", TextView.class);
    target.tvSourceGrab = Utils.findRequiredViewAsType(source, R.id.tv_source_grab, "field 'tvSourceGrab'", TextView.class);
    target.ivShipperHead = Utils.findRequiredViewAsType(source, R.id.iv_shipper_head, "field 'ivShipperHead'", RoundedImageView.class);
    target.tvShipperName = Utils.findRequiredViewAsType(source, R.id.tv_shipper_name, "field 'tvShipperName'", TextView.class);
    target.tvShipperOrderCnt = Utils.findRequiredViewAsType(source, R.id.tv_shipper_order_cnt, "field 'tvShipperOrderCnt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsSourceDetailsActivity target = this.target;
    // A second unbind call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.orderDetailRecycler = null;
    target.llContactShipper = null;
    target.tvSourceComplain = null;
    target.tvSourceGrab = null;
    target.ivShipperHead = null;
    target.tvShipperName = null;
    target.tvShipperOrderCnt = null;
  }
}
