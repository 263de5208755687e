/*
 * Lets the user withdraw part of an account balance to a bank card. initView reads the card and
 * balance passed in the starting Intent and shows them. It filters the amount as it is typed and
 * checks it on confirm. Only when every check passes does the pay-password dialog open, and the
 * password it collects is sent with the amount by submitWithdraw. A card picked in
 * BankInfoActivity comes back through onActivityResult, and a successful withdrawal is posted on
 * EventBus before the screen closes.
 */
package cn.lansabex.zd.core.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.util.ValidateUtils;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.model.BankCardModel;
import cn.lansabex.zd.core.model.WithDrawResuleModel;
import cn.lansabex.zd.core.view.PayPasswordDialog;
import cn.lansabex.zd.shipowner.R;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ChouchengWithDrawActivity extends BaseActivity {
    @BindView(R.id.account)
    TextView mAccount;
    @BindView(R.id.confirm)
    TextView mConfirm;
    PayPasswordDialog payDialog;
    @BindView(R.id.current_money)
    TextView mCurrentMoney;
    @BindView(R.id.input_money)
    EditText mInputMoney;
    Dialog dialog;
    /**
     * Balance read from the "account" Intent extra, or 0 when the extra is absent; it is the upper
     * bound checked on confirm.
     */
    double balance = 0;
    /**
     * Drops trailing zeros and keeps at most two decimals, e.g. 1234.5 shows as "1234.5", not
     * "1234.50".
     */
    NumberFormat moneyFormat = new DecimalFormat("##.##");

    /**
     * Card that receives the money. It is null until one comes from the Intent or from
     * BankInfoActivity, and confirm will not open the pay dialog while it is null.
     */
    private BankCardModel bankCard;
    private double withdrawAmount;

    @Override
    protected int getLayoutId() {
        return cn.lansabex.zd.core.R.layout.activity_with_draw;
    }

    @Override
    public void initData() {
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through ChouchengWithDrawActivity_ViewBinding; they stay null
        // until this call.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        setTitleText("提现");
        showLeftText("返回");
        payDialog = new PayPasswordDialog(context);
        bankCard = getIntent().getParcelableExtra("bank_card_info");
        balance = getIntent().getDoubleExtra("account", 0);
        if (bankCard != null) {
            mAccount.setText(bankCard.getCardNo());
        }
        mCurrentMoney.setText(moneyFormat.format(balance) + "元");

        mInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //删除“.”后面超过2位后的数据
                if (s.toString().startsWith(".")) {
                    //第一个字符如果是小数点删除第一个字符
                    s.delete(0, 1);
                }
                // A leading zero followed by a digit is dropped, so "05" becomes "5", while "0"
                // and "0.5" are kept.
                if (s.toString().startsWith("00") | s.toString().startsWith("01") | s.toString().startsWith("02") |
                        s.toString().startsWith("03") | s.toString().startsWith("04") | s.toString().startsWith("05") |
                        s.toString().startsWith("06") | s.toString().startsWith("07") | s.toString().startsWith("08") |
                        s.toString().startsWith("09")) {
                    s.delete(0, 1);
                }
                // Caps the fraction at two digits by removing the last character: "12.345" becomes
                // "12.34". The split must give exactly two parts, so a trailing dot as in "12." is
                // left alone.
                if (s.toString().contains(".")) {
                    if (s.toString().split("\\.").length == 2) {
                        if (s.toString().split("\\.")[1].length() > 2) {

                            s.delete(s.toString().length() - 1, s.toString().length());
                        }
                    }
                }
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in this order, and the first failure shows a toast and stops: empty,
                // above balance, below 500, 10000 or more, no trade password, no card. With a
                // balance of 800, entering 600 passes the amount checks and reaches the password
                // flag.
                if (ValidateUtils.isEmpty(mInputMoney.getText().toString())) {
                    ToastUtils.showThrottledToast(context, "请输入提现金额");
                } else if (Double.parseDouble(mInputMoney.getText().toString()) > balance) {
                    ToastUtils.showThrottledToast(context, "提现金额不能大于余额");

                } else if (Float.parseFloat(mInputMoney.getText().toString()) < 500) {
                    ToastUtils.showThrottledToast(context, "最低提现金额为500元");

                } else if (Float.parseFloat(mInputMoney.getText().toString()) >= 10000) {
                    ToastUtils.showThrottledToast(context, "最高提现金额为9999.99元");

                } else if (Objects.equals((String) PrefsHelper.getValue(context, "is_password", "0"), "0")) {
                    ToastUtils.showThrottledToast(context, "请先设置交易密码");
                    Intent intent = new Intent();
                    intent.setClass(context, ForgetPayActivity.class);
                    intent.putExtra("is_pay_pwd", "-1");
                    startActivity(intent);
                } else if (bankCard == null) {
                    ToastUtils.showThrottledToast(context, "请先添加银行卡");
                    Intent intent = new Intent(context, BankInfoActivity.class);
                    // Request code 32 is matched in onActivityResult to pick up the newly bound
                    // card.
                    startActivityForResult(intent, 32);
                } else {

                    showPayDialog();

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the card screen replaces bankCard; a cancelled one keeps
        // the previous card, which may still be null.
        if (requestCode == 32 && resultCode == RESULT_OK) {
            bankCard = data.getParcelableExtra("binded_card_info");
            if (bankCard != null) {
                mAccount.setText(bankCard.getCardNo());
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    /**
     * The listener is set anew before each show, and it reads the current input text when the
     * password is complete rather than when the dialog was built.
     */
    private void showPayDialog() {
        payDialog.setPwdInputComplete(new PayPasswordDialog.pwdInputComplete() {
            @Override
            public void inputStr(String str, PayPasswordDialog dialog) {
                submitWithdraw(mInputMoney.getText().toString(), str);
            }

            @Override
            public void findPwd(PayPasswordDialog dialog) {
                // Opened without the "is_pay_pwd" extra that the no-password path passes.
                startActivity(new Intent(context, ForgetPayActivity.class));
            }
        });
        payDialog.show();
    }

    /**
     * Posts the typed amount and the pay password as form parameters.
     */
    private void submitWithdraw(String amount, String pass) {
        OkGo.<WithDrawResuleModel>post("http://203.0.113.10:1041/owner/account/withdraw")
                .params("amount", amount)
                .params("dealPasswd", pass)
                .execute(new ApiCallback<WithDrawResuleModel>(context) {
                    @Override
                    public void onSuccess(Response<WithDrawResuleModel> response) {
                        payDialog.dismiss();
                        // The event carries the account and card info from the response body, and
                        // then this screen closes.
                        EventBus.getDefault().post(new WithDrawResuleModel(response.body().getAccount(), response.body().getAccountCardInfo()));
                        ChouchengWithDrawActivity.this.finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the progress indicator is always
                        // ended.
                        onProgressEnd();
                    }

                    @Override
                    public void onError(Response<WithDrawResuleModel> response) {
                        super.onError(response);
                        // Clears the entered password so the user can try again; the dialog itself
                        // stays open.
                        payDialog.clearPwd();
                    }
                });
    }
}
