/*
 * Looks up the four wallet views by id under the given root, casts each one and stores it on
 * WalletActivity. No listeners are attached here; the activity sets its own in initData. unbind
 * nulls the fields and throws if called a second time.
 */
package cn.lansabex.zd.core.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.core.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    target.mWalletBankInfo = Utils.findRequiredViewAsType(source, R.id.wallet_bank_info, "field 'mWalletBankInfo'", RelativeLayout.class);
    target.mWalletBalanceLl = Utils.findRequiredViewAsType(source, R.id.wallet_balance_ll, "field 'mWalletBalanceLl'", RelativeLayout.class);
    target.tixian = Utils.findRequiredViewAsType(source, R.id.tixian, "field 'tixian'", TextView.class);
    target.wallet_account = Utils.findRequiredViewAsType(source, R.id.wallet_account, "field 'wallet_account'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind call fails here, before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWalletBankInfo = null;
    target.mWalletBalanceLl = null;
    target.tixian = null;
    target.wallet_account = null;
  }
}
