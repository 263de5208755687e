/*
 * Connects views inside an inflated layout root to fields of a MeFragment and sends taps on eight
 * views to the fragment's single onViewClicked handler. The constructor looks up each view by id,
 * stores it in the fragment field where one exists, and attaches a debouncing click listener. The
 * same click views are also kept here so that unbind can detach their listeners later. The order
 * of calls is construct once, then unbind once: unbind nulls the fragment's view fields, removes
 * every listener, and throws if called a second time.
 */
package cn.lansabex.zd.shipowner.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.zd.shipowner.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes this field the marker that the bindings have already
   * been cleared.
   */
  private MeFragment target;

  /**
   * These references let unbind remove listeners, including from views that have no field on the
   * fragment, such as the four bound only for clicks.
   */
  private View viewTitleRightButton;

  private View viewTitleRightRl;

  private View viewMeHead;

  private View viewIdentity;

  private View viewWallet;

  private View viewShare;

  private View viewContact;

  private View viewMoreSetting;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source or the view is not the given class; the quoted text
    // names the field in that error.
    target.titleLeftRl = Utils.findRequiredViewAsType(source, R.id.title_left_rl, "field 'titleLeftRl'", RelativeLayout.class);
    // The view is looked up once, then cast, so the fragment field and the click listener refer to
    // the same View instance.
    view = Utils.findRequiredView(source, R.id.title_right_button, "field 'titleRightButton' and method 'onViewClicked'");
    target.titleRightButton = Utils.castView(view, R.id.title_right_button, "field 'titleRightButton'", ImageView.class);
    viewTitleRightButton = view;
    // The debouncing listener ignores a further click until the previous one has been handled, so
    // a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound view calls this one method, so the fragment has to tell the views apart by
        // the id of v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_rl, "field 'titleRightRl' and method 'onViewClicked'");
    target.titleRightRl = Utils.castView(view, R.id.title_right_rl, "field 'titleRightRl'", RelativeLayout.class);
    viewTitleRightRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_me_head, "field 'fragment_me_head' and method 'onViewClicked'");
    target.fragment_me_head = Utils.castView(view, R.id.fragment_me_head, "field 'fragment_me_head'", RoundedImageView.class);
    viewMeHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.me_refresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    target.nick_name = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nick_name'", TextView.class);
    target.auth_state_tv = Utils.findRequiredViewAsType(source, R.id.auth_state_tv, "field 'auth_state_tv'", TextView.class);
    // Bound only for its click, with no fragment field; the reference kept here is the only one
    // unbind can use to clear the listener.
    view = Utils.findRequiredView(source, R.id.tv_identity_me, "method 'onViewClicked'");
    viewIdentity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wallet_me, "method 'onViewClicked'");
    viewWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_me, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_me, "method 'onViewClicked'");
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_setting_me, "method 'onViewClicked'");
    viewMoreSetting = view;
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
    MeFragment target = this.target;
    // A second call to unbind fails here instead of hitting null view references further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above fires on any later call.
    this.target = null;

    // Nulling these stops the fragment from holding views after its layout is gone.
    target.titleLeftRl = null;
    target.titleRightButton = null;
    target.titleRightRl = null;
    target.titleTextview = null;
    target.fragment_me_head = null;
    target.mSwipeRefresh = null;
    target.nick_name = null;
    target.auth_state_tv = null;

    // Removing the listeners drops the anonymous classes that capture target, then the stored
    // views are released.
    viewTitleRightButton.setOnClickListener(null);
    viewTitleRightButton = null;
    viewTitleRightRl.setOnClickListener(null);
    viewTitleRightRl = null;
    viewMeHead.setOnClickListener(null);
    viewMeHead = null;
    viewIdentity.setOnClickListener(null);
    viewIdentity = null;
    viewWallet.setOnClickListener(null);
    viewWallet = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
    viewMoreSetting.setOnClickListener(null);
    viewMoreSetting = null;
  }
}
