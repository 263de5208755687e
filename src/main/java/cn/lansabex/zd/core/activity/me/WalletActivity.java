/*
 * Runs the wallet screen. It shows a balance and links to bank-card info, balance details, and
 * either recharge for user type "1" or withdrawal for other types. The starting balance and bank
 * card come from the launching intent; for type "1" the balance is also fetched from the server on
 * open and again after a successful recharge returns. initData registers the activity on the
 * EventBus, so updated bank cards and withdrawal results replace the held state and mark the
 * result RESULT_OK for the caller.
 */
package cn.lansabex.zd.core.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.R2;
import cn.lansabex.zd.core.util.ActivityHelper;
import cn.lansabex.zd.core.util.DebouncedClickListener;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.ValidateUtils;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.model.AccountBalance;
import cn.lansabex.zd.core.model.BankCardModel;
import cn.lansabex.zd.core.model.WithDrawResuleModel;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletActivity extends BaseActivity {
    @BindView(R2.id.wallet_bank_info)
    RelativeLayout mWalletBankInfo;
    @BindView(R2.id.wallet_balance_ll)
    RelativeLayout mWalletBalanceLl;
    @BindView(R2.id.tixian)
    TextView tixian;
    @BindView(R2.id.wallet_account)
    TextView wallet_account;

    /**
     * Filled in initData from preferences with a default of "2", so without a stored value the
     * withdrawal branch is used.
     */
    String userType = "";
    /**
     * Null when the intent lacks "bank_card_info". The bank-info tap skips the extra in that case,
     * while the withdrawal tap passes the value as it is.
     */
    BankCardModel bankCard;
    double account;
    /**
     * Keeps at most two decimals and drops trailing zeros: 12.50 shows as "12.5", 3.456 as "3.46"
     * and 0 as "0".
     */
    NumberFormat moneyFormat = new DecimalFormat("##.##");

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        showLeftText("返回");
        setTitleText("我的钱包");
        ActivityHelper.setupActivity(context);
        // Registered before any event can arrive, so the two onMessageEvent subscribers receive
        // updates while the screen is alive.
        EventBus.getDefault().register(this);
        if (getIntent().hasExtra("bank_card_info"))
            bankCard = getIntent().getParcelableExtra("bank_card_info");
        // Defaults to 0.00 when the extra is absent, which is displayed as "0".
        account = getIntent().getDoubleExtra("account", 0.00);
        wallet_account.setText(moneyFormat.format(account) + "");

        userType = (String)PrefsHelper.getValue(context,"user_type","2");
        mWalletBankInfo.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {

                Intent intent = new Intent(context, BankInfoActivity.class);
                if (bankCard!=null)
                intent.putExtra("bank_card_info",bankCard);
                startActivity(intent);
            }
        });
        mWalletBalanceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, BalanceActivity.class));
            }
        });

        if (userType.equals("1")){
            // For type "1" the server balance replaces the intent value once the request succeeds.
            loadBalance();
            tixian.setText("充值");
            tixian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Starts the recharge screen by an explicit package and class name. Request
                    // code 10000 must match the check in onActivityResult.
                    intent.setClassName("cn.lansabex.zd.goodsowner","cn.lansabex.zd.goodsowner.ui.me.wallet.RechargeActivity");
                    startActivityForResult(intent, 10000);
                }
            });
        }else {
            tixian.setText("提现");
            tixian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the current bank card and balance, which the EventBus handlers may
                    // have replaced since the screen opened.
                    startActivity(new Intent(context, ChouchengWithDrawActivity.class)
                            .putExtra("bank_card_info",bankCard)
                            .putExtra("account",account));
                }
            });
        }
    }

    private void loadBalance(){

        OkGo.<AccountBalance>post("http://203.0.113.10:1041/source/account/userBalance")

                .execute(new ApiCallback<AccountBalance>(context,false) {
                    @Override
                    public void onSuccess(Response<AccountBalance> response) {
                        super.onSuccess(response);
                        // The server balance is cast to float before being formatted with
                        // ValidateUtils.formatMoney, not with moneyFormat.
                        wallet_account.setText(ValidateUtils.formatMoney((float) response.body().getAccout()));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request 10000 with RESULT_OK and a non-null data intent; a result
        // without data leaves the balance as it is.
        if (data != null) {
            if (requestCode == 10000) {
                if (resultCode == Activity.RESULT_OK) {
                    loadBalance();
                }
            }
        }
    }

    /**
     * Delivered on the main thread. It stores the new card and sets RESULT_OK so the caller learns
     * of the change when this screen finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BankCardModel bankCard) {
        this.bankCard = bankCard;
        setResult(Activity.RESULT_OK);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WithDrawResuleModel withDrawResuleModel) {
        // Updates both the held amount and the label, so a later withdrawal tap passes the new
        // balance and card.
        this.account = withDrawResuleModel.getAccount();
        wallet_account.setText(moneyFormat.format(withDrawResuleModel.getAccount()) + "");
        this.bankCard = withDrawResuleModel.getAccountCardInfo();
        setResult(Activity.RESULT_OK);
    }
}
