/*
 * Wires HomeFragment's five view fields to its inflated layout and routes taps on the location
 * text and the message icon to onViewClicked. Each view is found by id and checked against its
 * type, and lookup fails if a required view is missing or has another type. The two clickable
 * views are kept in fields so unbind can remove their listeners. Their DebouncingOnClickListener
 * ignores repeat taps that arrive before it re-enables itself, so a quick double tap calls
 * onViewClicked only once.
 */
package cn.lansabex.zd.shipowner.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.zd.shipowner.R;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View tvLocationView;
  private View imgMessageView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.bannerHome = Utils.findRequiredViewAsType(source, R.id.banner_home, "field 'bannerHome'", ConvenientBanner.class);
    View view;
    // The lookup and the cast are split so the same view can receive both the field assignment and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tv_location_home, "field 'tvLocationHome' and method 'onViewClicked'");
    target.tvLocationHome = Utils.castView(view, R.id.tv_location_home, "field 'tvLocationHome'", TextView.class);
    tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_message_home, "field 'imgMessageHome' and method 'onViewClicked'");
    target.imgMessageHome = Utils.castView(view, R.id.img_message_home, "field 'imgMessageHome'", ImageView.class);
    imgMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerViewHome = Utils.findRequiredViewAsType(source, R.id.recycler_view_home, "field 'recyclerViewHome'", RecyclerView.class);
    target.titleHome = Utils.findRequiredViewAsType(source, R.id.title_home, "field 'titleHome'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerHome = null;
    target.tvLocationHome = null;
    target.imgMessageHome = null;
    target.recyclerViewHome = null;
    target.titleHome = null;

    // The listeners capture target, so removing them keeps the views from holding on to the
    // fragment after unbind.
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
    imgMessageView.setOnClickListener(null);
    imgMessageView = null;
  }
}
