/*
 * Looks up every view the add-ship screen's layout must contain, assigns each to the matching
 * field of an AddShipActivity, and routes clicks on nineteen of them to the activity's single
 * onViewClicked(View) method. The constructor does all lookups and listener wiring in one pass.
 * unbind() undoes that work by nulling the activity's fields and then detaching each listener
 * through the View references kept in this object's own private fields. This object therefore
 * holds those references from construction until unbind, and unbind may run only once.
 */
package cn.lansabex.zd.shipowner.ui.main.home.ship;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lansabex.zd.shipowner.R;

public class AddShipActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private AddShipActivity target;

  /**
   * Clickable views are also held here, apart from the activity's fields, so that unbind can still
   * reach them to remove listeners after it has already nulled the activity's copies. The eight
   * image fields follow the 01, 02, 03, 11, 12, 13, 20, 21 suffixes of their layout ids.
   */
  private View viewIvShipImg01;

  private View viewIvShipImg02;

  private View viewIvShipImg03;

  private View viewIvShipImg11;

  private View viewIvShipImg12;

  private View viewIvShipImg13;

  private View viewIvShipImg20;

  private View viewIvShipImg21;

  /**
   * The TvShipImgDel views pair one-to-one with the image views by numeric suffix, and their
   * clicks go to the same onViewClicked method.
   */
  private View viewTvShipImgDel01;

  private View viewTvShipImgDel02;

  private View viewTvShipImgDel03;

  private View viewTvShipImgDel11;

  private View viewTvShipImgDel12;

  private View viewTvShipImgDel13;

  private View viewTvShipImgDel20;

  private View viewTvShipImgDel21;

  /**
   * The three RelativeLayout rows are the remaining clickable views, and each is held for listener
   * removal in unbind.
   */
  private View viewRlShipCabinPosition;

  private View viewRlShipBattenEquipment;

  private View viewRlShipMonitor;

  @UiThread
  public AddShipActivity_ViewBinding(AddShipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddShipActivity_ViewBinding(final AddShipActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view. Each view is found untyped first, so the
    // same instance can be cast into the activity field, stored here for unbind, and given a
    // listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // of the given class. The quoted string names the field in that error message.
    target.evShipName = Utils.findRequiredViewAsType(source, R.id.ev_ship_name, "field 'evShipName'", EditText.class);
    target.evShipMmsi = Utils.findRequiredViewAsType(source, R.id.ev_ship_mmsi, "field 'evShipMmsi'", EditText.class);
    target.evShipTon = Utils.findRequiredViewAsType(source, R.id.ev_ship_ton, "field 'evShipTon'", EditText.class);
    target.tvShipCabinPosition = Utils.findRequiredViewAsType(source, R.id.tv_ship_cabin_position, "field 'tvShipCabinPosition'", TextView.class);
    target.tvShipBattenEquipment = Utils.findRequiredViewAsType(source, R.id.tv_ship_batten_equipment, "field 'tvShipBattenEquipment'", TextView.class);
    target.rvShipWaterGauge = Utils.findRequiredViewAsType(source, R.id.rv_ship_water_gauge, "field 'rvShipWaterGauge'", RecyclerView.class);
    // For clickable views the description also names onViewClicked, so a missing view's error says
    // which click handler lost its view.
    view = Utils.findRequiredView(source, R.id.iv_ship_img_01, "field 'ivShipImg01' and method 'onViewClicked'");
    target.ivShipImg01 = Utils.castView(view, R.id.iv_ship_img_01, "field 'ivShipImg01'", ImageView.class);
    viewIvShipImg01 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released. Rapid taps, even on two different bound views, therefore reach onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same method with itself as the argument, so onViewClicked
        // has to tell the views apart by v's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ship_img_02, "field 'ivShipImg02' and method 'onViewClicked'");
    target.ivShipImg02 = Utils.castView(view, R.id.iv_ship_img_02, "field 'ivShipImg02'", ImageView.class);
    viewIvShipImg02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ship_img_03, "field 'ivShipImg03' and method 'onViewClicked'");
    target.ivShipImg03 = Utils.castView(view, R.id.iv_ship_img_03, "field 'ivShipImg03'", ImageView.class);
    viewIvShipImg03 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ship_img_11, "field 'ivShipImg11' and method 'onViewClicked'");
    target.ivShipImg11 = Utils.castView(view, R.id.iv_ship_img_11, "field 'ivShipImg11'", ImageView.class);
    viewIvShipImg11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ship_img_12, "field 'ivShipImg12' and method 'onViewClicked'");
    target.ivShipImg12 = Utils.castView(view, R.id.iv_ship_img_12, "field 'ivShipImg12'", ImageView.class);
    viewIvShipImg12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ship_img_13, "field 'ivShipImg13' and method 'onViewClicked'");
    target.ivShipImg13 = Utils.castView(view, R.id.iv_ship_img_13, "field 'ivShipImg13'", ImageView.class);
    viewIvShipImg13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ship_img_20, "field 'ivShipImg20' and method 'onViewClicked'");
    target.ivShipImg20 = Utils.castView(view, R.id.iv_ship_img_20, "field 'ivShipImg20'", ImageView.class);
    viewIvShipImg20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ship_img_21, "field 'ivShipImg21' and method 'onViewClicked'");
    target.ivShipImg21 = Utils.castView(view, R.id.iv_ship_img_21, "field 'ivShipImg21'", ImageView.class);
    viewIvShipImg21 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, plain display and input fields are looked up with no listeners attached.
    target.tvShipMonitor = Utils.findRequiredViewAsType(source, R.id.tv_ship_monitor, "field 'tvShipMonitor'", TextView.class);
    target.evShipDepthOfWater = Utils.findRequiredViewAsType(source, R.id.ev_ship_depth_of_water, "field 'evShipDepthOfWater'", EditText.class);
    target.evShipPort = Utils.findRequiredViewAsType(source, R.id.ev_ship_port, "field 'evShipPort'", EditText.class);
    target.evShipDepthOfMoulded = Utils.findRequiredViewAsType(source, R.id.ev_ship_depth_of_moulded, "field 'evShipDepthOfMoulded'", EditText.class);
    target.evShipHatchwayLength = Utils.findRequiredViewAsType(source, R.id.ev_ship_hatchway_length, "field 'evShipHatchwayLength'", EditText.class);
    target.evShipHatchwayWidth = Utils.findRequiredViewAsType(source, R.id.ev_ship_hatchway_width, "field 'evShipHatchwayWidth'", EditText.class);
    target.evShipLength = Utils.findRequiredViewAsType(source, R.id.ev_ship_length, "field 'evShipLength'", EditText.class);
    target.evShipWidth = Utils.findRequiredViewAsType(source, R.id.ev_ship_width, "field 'evShipWidth'", EditText.class);
    // btnSubmit is bound as a TextView and gets no click listener from this class.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    // Each of these views follows the same find, cast, store and listen steps as the image views
    // above.
    view = Utils.findRequiredView(source, R.id.tv_ship_img_del_01, "field 'tvShipImgDel01' and method 'onViewClicked'");
    target.tvShipImgDel01 = Utils.castView(view, R.id.tv_ship_img_del_01, "field 'tvShipImgDel01'", TextView.class);
    viewTvShipImgDel01 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ship_img_del_02, "field 'tvShipImgDel02' and method 'onViewClicked'");
    target.tvShipImgDel02 = Utils.castView(view, R.id.tv_ship_img_del_02, "field 'tvShipImgDel02'", TextView.class);
    viewTvShipImgDel02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ship_img_del_03, "field 'tvShipImgDel03' and method 'onViewClicked'");
    target.tvShipImgDel03 = Utils.castView(view, R.id.tv_ship_img_del_03, "field 'tvShipImgDel03'", TextView.class);
    viewTvShipImgDel03 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ship_img_del_11, "field 'tvShipImgDel11' and method 'onViewClicked'");
    target.tvShipImgDel11 = Utils.castView(view, R.id.tv_ship_img_del_11, "field 'tvShipImgDel11'", TextView.class);
    viewTvShipImgDel11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ship_img_del_12, "field 'tvShipImgDel12' and method 'onViewClicked'");
    target.tvShipImgDel12 = Utils.castView(view, R.id.tv_ship_img_del_12, "field 'tvShipImgDel12'", TextView.class);
    viewTvShipImgDel12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ship_img_del_13, "field 'tvShipImgDel13' and method 'onViewClicked'");
    target.tvShipImgDel13 = Utils.castView(view, R.id.tv_ship_img_del_13, "field 'tvShipImgDel13'", TextView.class);
    viewTvShipImgDel13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ship_img_del_20, "field 'tvShipImgDel20' and method 'onViewClicked'");
    target.tvShipImgDel20 = Utils.castView(view, R.id.tv_ship_img_del_20, "field 'tvShipImgDel20'", TextView.class);
    viewTvShipImgDel20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ship_img_del_21, "field 'tvShipImgDel21' and method 'onViewClicked'");
    target.tvShipImgDel21 = Utils.castView(view, R.id.tv_ship_img_del_21, "field 'tvShipImgDel21'", TextView.class);
    viewTvShipImgDel21 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These rows are cast to RelativeLayout, so the layout must declare them with that type or the
    // cast fails.
    view = Utils.findRequiredView(source, R.id.rl_ship_cabin_position, "field 'rlShipCabinPosition' and method 'onViewClicked'");
    target.rlShipCabinPosition = Utils.castView(view, R.id.rl_ship_cabin_position, "field 'rlShipCabinPosition'", RelativeLayout.class);
    viewRlShipCabinPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ship_batten_equipment, "field 'rlShipBattenEquipment' and method 'onViewClicked'");
    target.rlShipBattenEquipment = Utils.castView(view, R.id.rl_ship_batten_equipment, "field 'rlShipBattenEquipment'", RelativeLayout.class);
    viewRlShipBattenEquipment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ship_monitor, "field 'rlShipMonitor' and method 'onViewClicked'");
    target.rlShipMonitor = Utils.castView(view, R.id.rl_ship_monitor, "field 'rlShipMonitor'", RelativeLayout.class);
    viewRlShipMonitor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // If an id is missing here, the constructor aborts with the earlier fields already assigned
    // and their listeners already attached.
    target.tvAuthStatus = Utils.findRequiredViewAsType(source, R.id.tv_auth_status, "field 'tvAuthStatus'", TextView.class);
    target.llAuthStatus = Utils.findRequiredViewAsType(source, R.id.ll_auth_status, "field 'llAuthStatus'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddShipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before any fields are cleared, so any later call fails the check above.
    this.target = null;

    // Nulls every field the constructor assigned, so the activity holds no views after unbind.
    // Activity code that touches them afterwards sees null.
    target.evShipName = null;
    target.evShipMmsi = null;
    target.evShipTon = null;
    target.tvShipCabinPosition = null;
    target.tvShipBattenEquipment = null;
    target.rvShipWaterGauge = null;
    target.ivShipImg01 = null;
    target.ivShipImg02 = null;
    target.ivShipImg03 = null;
    target.ivShipImg11 = null;
    target.ivShipImg12 = null;
    target.ivShipImg13 = null;
    target.ivShipImg20 = null;
    target.ivShipImg21 = null;
    target.tvShipMonitor = null;
    target.evShipDepthOfWater = null;
    target.evShipPort = null;
    target.evShipDepthOfMoulded = null;
    target.evShipHatchwayLength = null;
    target.evShipHatchwayWidth = null;
    target.evShipLength = null;
    target.evShipWidth = null;
    target.btnSubmit = null;
    target.tvShipImgDel01 = null;
    target.tvShipImgDel02 = null;
    target.tvShipImgDel03 = null;
    target.tvShipImgDel11 = null;
    target.tvShipImgDel12 = null;
    target.tvShipImgDel13 = null;
    target.tvShipImgDel20 = null;
    target.tvShipImgDel21 = null;
    target.rlShipCabinPosition = null;
    target.rlShipBattenEquipment = null;
    target.rlShipMonitor = null;
    target.tvAuthStatus = null;
    target.llAuthStatus = null;

    // Listeners are detached through this object's own references, since the activity's fields
    // were just nulled. Each anonymous listener captures target, so a listener left on a view
    // would keep the activity reachable from that view.
    viewIvShipImg01.setOnClickListener(null);
    viewIvShipImg01 = null;
    viewIvShipImg02.setOnClickListener(null);
    viewIvShipImg02 = null;
    viewIvShipImg03.setOnClickListener(null);
    viewIvShipImg03 = null;
    viewIvShipImg11.setOnClickListener(null);
    viewIvShipImg11 = null;
    viewIvShipImg12.setOnClickListener(null);
    viewIvShipImg12 = null;
    viewIvShipImg13.setOnClickListener(null);
    viewIvShipImg13 = null;
    viewIvShipImg20.setOnClickListener(null);
    viewIvShipImg20 = null;
    viewIvShipImg21.setOnClickListener(null);
    viewIvShipImg21 = null;
    viewTvShipImgDel01.setOnClickListener(null);
    viewTvShipImgDel01 = null;
    viewTvShipImgDel02.setOnClickListener(null);
    viewTvShipImgDel02 = null;
    viewTvShipImgDel03.setOnClickListener(null);
    viewTvShipImgDel03 = null;
    viewTvShipImgDel11.setOnClickListener(null);
    viewTvShipImgDel11 = null;
    viewTvShipImgDel12.setOnClickListener(null);
    viewTvShipImgDel12 = null;
    viewTvShipImgDel13.setOnClickListener(null);
    viewTvShipImgDel13 = null;
    viewTvShipImgDel20.setOnClickListener(null);
    viewTvShipImgDel20 = null;
    viewTvShipImgDel21.setOnClickListener(null);
    viewTvShipImgDel21 = null;
    viewRlShipCabinPosition.setOnClickListener(null);
    viewRlShipCabinPosition = null;
    viewRlShipBattenEquipment.setOnClickListener(null);
    viewRlShipBattenEquipment = null;
    viewRlShipMonitor.setOnClickListener(null);
    viewRlShipMonitor = null;
  }
}
