/*
 * Fills OrderDetailActivity's eight view fields from a root view and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as that root. Each lookup fails with
 * the field name in its message when the id is missing or the view has the wrong type.
 */
package cn.lansabex.zd.shipowner.ui.main.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.shipowner.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private OrderDetailActivity target;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // Binds against the whole window, so every id must be in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
        this.target = target;

        target.orderDetailRecycler = Utils.findRequiredViewAsType(source, R.id.order_detail_recycler, "field 'orderDetailRecycler'", RecyclerView.class);
        target.tvHandleName = Utils.findRequiredViewAsType(source, R.id.tv_handle_name, "field 'tvHandleName'", TextView.class);
        target.llShipInfo = Utils.findRequiredViewAsType(source, R.id.ll_ship_info, "field 'llShipInfo'", LinearLayout.class);
        target.llEvaluate = Utils.findRequiredViewAsType(source, R.id.ll_evaluate, "field 'llEvaluate'", LinearLayout.class);
        target.ratRecycler = Utils.findRequiredViewAsType(source, R.id.ratRecycler, "field 'ratRecycler'", RecyclerView.class);
        target.tagRecycler = Utils.findRequiredViewAsType(source, R.id.tagRecycler, "field 'tagRecycler'", RecyclerView.class);
        target.tvEvaluate = Utils.findRequiredViewAsType(source, R.id.tvEvaluate, "field 'tvEvaluate'", TextView.class);
        target.tvShipName = Utils.findRequiredViewAsType(source, R.id.tv_ship_name, "field 'tvShipName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second call throws IllegalStateException instead of
        // running again.
        this.target = null;

        // Drops the view references so the activity no longer holds them after unbinding.
        target.orderDetailRecycler = null;
        target.tvHandleName = null;
        target.llShipInfo = null;
        target.llEvaluate = null;
        target.ratRecycler = null;
        target.tagRecycler = null;
        target.tvEvaluate = null;
        target.tvShipName = null;
    }
}
