/*
 * Butter Knife binding for BankInfoActivity: the constructor resolves each bound field's view by
 * id from a source view and casts it to the field's type, and unbind nulls those fields again. The
 * binding holds the activity until unbind is called, and a second unbind fails.
 */
package cn.lansabex.zd.core.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lansabex.zd.core.R;

public class BankInfoActivity_ViewBinding implements Unbinder {
  private BankInfoActivity target;

  @UiThread
  public BankInfoActivity_ViewBinding(BankInfoActivity target) {
    // The one-argument form binds against the window's decor view, so the layout must already be
    // set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankInfoActivity_ViewBinding(BankInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field description appears in that error.
    target.mBankChooseBank = Utils.findRequiredViewAsType(source, R.id.bank_choose_bank, "field 'mBankChooseBank'", TextView.class);
    target.mBankChooseArea = Utils.findRequiredViewAsType(source, R.id.bank_choose_area, "field 'mBankChooseArea'", TextView.class);
    target.mBankInputAccountArea = Utils.findRequiredViewAsType(source, R.id.bank_input_account_area, "field 'mBankInputAccountArea'", EditText.class);
    target.mBankAccountName = Utils.findRequiredViewAsType(source, R.id.bank_account_name, "field 'mBankAccountName'", TextView.class);
    target.mBankAccountNum = Utils.findRequiredViewAsType(source, R.id.bank_account_num, "field 'mBankAccountNum'", EditText.class);
    target.mBankConfirm = Utils.findRequiredViewAsType(source, R.id.bank_confirm, "field 'mBankConfirm'", TextView.class);
    target.detail_layout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'detail_layout'", LinearLayout.class);
    target.card_layout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'card_layout'", LinearLayout.class);
    target.card_type = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'card_type'", TextView.class);
    target.iv_card = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'iv_card'", ImageView.class);
    target.bank_name_tv = Utils.findRequiredViewAsType(source, R.id.bank_name_tv, "field 'bank_name_tv'", TextView.class);
    target.accout_name_tv = Utils.findRequiredViewAsType(source, R.id.accout_name_tv, "field 'accout_name_tv'", TextView.class);
    target.card_num_tv = Utils.findRequiredViewAsType(source, R.id.card_num_tv, "field 'card_num_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankInfoActivity target = this.target;
    // Because target is cleared below, calling unbind twice fails here instead of writing nulls
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views so the activity no longer references them after
    // unbinding.
    target.mBankChooseBank = null;
    target.mBankChooseArea = null;
    target.mBankInputAccountArea = null;
    target.mBankAccountName = null;
    target.mBankAccountNum = null;
    target.mBankConfirm = null;
    target.detail_layout = null;
    target.card_layout = null;
    target.card_type = null;
    target.iv_card = null;
    target.bank_name_tv = null;
    target.accout_name_tv = null;
    target.card_num_tv = null;
  }
}
