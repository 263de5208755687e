/*
 * Drives the wallet screens through the phone and checks what they show and what the backend
 * replacement stores. user, inherited from AppCase, is a JSON object read after UI actions
 * (balance, card, pay password hash) and edited before login to set up a case. Most tests log in
 * on the me tab and walk there; others start an activity directly with the extras and saved flags
 * it reads.
 */
package cn.lansabex.zd.shipowner;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import cn.lansabex.zd.core.activity.me.BankInfoActivity;
import cn.lansabex.zd.core.activity.me.ChangePayPwdActivity;
import cn.lansabex.zd.core.activity.me.ChouchengWithDrawActivity;
import cn.lansabex.zd.core.activity.me.ForgetPayActivity;
import cn.lansabex.zd.core.activity.me.WalletActivity;
import cn.lansabex.zd.core.model.BankCardModel;
import cn.lansabex.zd.core.util.Md5Utils;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.shipowner.ui.main.order.OrderDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Wallet jobs: balance and card, withdraw, records, binding a card, the pay password. */
public class WalletTest extends AppCase {
    @Test
    public void withdrawWithThePayPasswordLowersBalanceAndAddsRecord() {
        login("bottomBarItem_me_main");
        phone.click(phone.id("tv_wallet_me"));
        assertEquals("12345.67", text("wallet_account"));
        phone.click(phone.id("tixian"));
        assertEquals("6222021001123456789", text("account"));
        phone.type(phone.id("input_money"), "600");
        phone.click(phone.id("confirm"));
        // A wrong pay password gives a toast and clears the field, and the balance stays 12345.67
        // in user; the right one, 123456, completes the withdrawal.
        phone.type(phone.id("passwordView"), "111111");
        assertTrue(phone.newToasts().contains("支付密码错误"));
        assertEquals("", text("passwordView"));
        assertEquals("12345.67", user.get("account").getAsString());
        phone.type(phone.id("passwordView"), "123456");
        assertEquals(WalletActivity.class, phone.top().getClass());
        // 12345.67 − 600 = 11745.67, both on screen and in user; the record list then opens with
        // the withdrawal shown as "-600".
        assertEquals("11745.67", text("wallet_account"));
        assertEquals("11745.67", user.get("account").getAsString());
        phone.click(phone.id("wallet_balance_ll"));
        assertEquals("提现", text("desc"));
        assertEquals("-600", text("balance"));
    }

    @Test
    public void withdrawAmountRulesThenPayPasswordAndCardFirst() {
        // The saved "is_password" flag "1" counts as a pay password being set; switching it to "0"
        // later makes confirm ask for one and open ForgetPayActivity.
        PrefsHelper.putValue(Phone.app(), "is_password", "1");
        BankCardModel card = new Gson().fromJson("{cardNo:'6222000011112222'}", BankCardModel.class);
        // The account extra 20000.0 is shown as "20000元", without decimals.
        phone.start(new Intent(Phone.app(), ChouchengWithDrawActivity.class).putExtra("account", 20000.0).putExtra("bank_card_info", card));
        assertEquals("20000元", text("current_money"));
        // Each row pairs typed amount and expected toast: empty; 20000.01 above the balance;
        // 499.99 below the 500 minimum; 10000 above the 9999.99 maximum. 20000.01 is also above
        // the maximum, so the balance check comes first.
        String[][] rules = {{"", "请输入提现金额"}, {"20000.01", "提现金额不能大于余额"}, {"499.99", "最低提现金额为500元"},
                {"10000", "最高提现金额为9999.99元"}};
        for (String[] rule : rules) {
            phone.type(phone.id("input_money"), rule[0]);
            phone.click(phone.id("confirm"));
            assertEquals(rule[1], phone.lastToast());
        }
        // The field rewrites input as it is typed: ".5" becomes "5", "05" loses its leading zero,
        // and "500.123" is cut to two decimals.
        String[][] typed = {{".5", "5"}, {"05", "5"}, {"500.123", "500.12"}};
        for (String[] t : typed) {
            phone.type(phone.id("input_money"), t[0]);
            assertEquals(t[1], text("input_money"));
        }
        PrefsHelper.putValue(Phone.app(), "is_password", "0");
        phone.click(phone.id("confirm"));
        assertEquals("请先设置交易密码", phone.lastToast());
        assertEquals(ForgetPayActivity.class, phone.top().getClass());
        phone.back();
        PrefsHelper.putValue(Phone.app(), "is_password", "1");
        // Started without the bank_card_info extra, a valid 600 ends in the add-card toast and
        // BankInfoActivity.
        phone.start(new Intent(Phone.app(), ChouchengWithDrawActivity.class).putExtra("account", 20000.0));
        phone.type(phone.id("input_money"), "600");
        phone.click(phone.id("confirm"));
        assertEquals("请先添加银行卡", phone.lastToast());
        assertEquals(BankInfoActivity.class, phone.top().getClass());
    }

    @Test
    public void recordsPageByTwentyWithMonthHeadersAndIncomeOpensItsOrder() {
        // The backend's records are edited before login: the first three get dates across May and
        // April 2024, and 20 copies of record 6 are appended. The first page then holds 20 rows,
        // and load more reaches 27, so the list starts with 7 records.
        List<JsonObject> records = Phone.backend.state().records;
        String[] dates = {"2024-05-20 10:00:00", "2024-05-03 09:00:00", "2024-04-28 08:00:00"};
        for (int i = 0; i < dates.length; i++) {
            records.get(i).addProperty("recordDate", dates[i]);
        }
        for (int i = 0; i < 20; i++) {
            records.add(records.get(6).deepCopy());
        }
        records.get(1).addProperty("afterAmt", "200000.01");
        login("bottomBarItem_me_main");
        phone.click(phone.id("tv_wallet_me"));
        phone.click(phone.id("wallet_balance_ll"));
        RecyclerView list = phone.view(phone.id("balanceRecycler"));
        assertEquals(20, list.getAdapter().getItemCount());
        // Per row: month header (null means hidden), description, amount, balance text. The header
        // shows only on the first row of each month, so row 1, also May, hides it.
        String[][] rows = {{"2024-05", "运费收入", "+12345.67", "余额12345.67"}, {null, "提现", "-4000", "余额200000.01"},
                {"2024-04", "提现", "-9000", "余额4000"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView month = row.findViewById(R.id.time_month);
            assertEquals(rows[i][0] != null, month.getVisibility() == View.VISIBLE);
            if (rows[i][0] != null) {
                assertEquals(rows[i][0], month.getText().toString());
            }
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.desc)).getText().toString());
            TextView amount = row.findViewById(R.id.balance);
            assertEquals(rows[i][2], amount.getText().toString());
            // Only the income row (row 0, "+12345.67") is red; withdrawals use the dark grey.
            assertEquals(Color.parseColor(i == 0 ? "#E62C2C" : "#333333"), amount.getCurrentTextColor());
            assertEquals(rows[i][3], ((TextView) row.findViewById(R.id.money)).getText().toString());
        }
        // true means load more; the second call adds nothing because all 27 records are already
        // loaded.
        phone.pull(phone.id("mSwipeRefresh"), 0, true);
        assertEquals(27, list.getAdapter().getItemCount());
        phone.pull(phone.id("mSwipeRefresh"), 0, true);
        assertEquals(27, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        phone.settle();
        phone.tap("运费收入");
        assertEquals(OrderDetailActivity.class, phone.top().getClass());
        // Tapping the income row opens its order, 8105, which the record carries.
        assertEquals("8105", phone.top().getIntent().getStringExtra("orderId"));
    }

    @Test
    public void boundCardShowsInWalletAndWithdraw() {
        // Removing the card from user makes the wallet start with no card bound.
        user.remove("accountCardInfo");
        login("bottomBarItem_me_main");
        phone.click(phone.id("tv_wallet_me"));
        phone.click(phone.id("wallet_bank_info"));
        phone.type(phone.id("bank_account_name"), "张三");
        phone.click(phone.id("bank_confirm"));
        // With only the owner name filled in, confirm is refused with the incomplete-information
        // toast.
        assertEquals("请完善信息", phone.lastToast());
        phone.click(phone.id("bank_choose_bank"));
        phone.tap("建设银行");
        phone.click(phone.id("done"));
        phone.type(phone.id("bank_account_num"), "6217000011112222");
        phone.click(phone.id("bank_confirm"));
        assertEquals(WalletActivity.class, phone.top().getClass());
        JsonObject card = user.getAsJsonObject("accountCardInfo");
        assertEquals("建设银行 张三 6217000011112222",
                card.get("bankName").getAsString() + " " + card.get("ownerName").getAsString() + " " + card.get("cardNo").getAsString());
        phone.idle(1000);
        phone.click(phone.id("wallet_bank_info"));
        assertEquals("建设银行", text("bank_name_tv"));
        assertEquals("开户人：张三", text("accout_name_tv"));
        // The card number is masked to its last four digits: 6217000011112222 becomes "**** ****
        // **** 2222".
        assertEquals("**** **** **** 2222", text("card_num_tv"));
        phone.back();
        phone.click(phone.id("tixian"));
        assertEquals("6217000011112222", text("account"));
    }

    @Test
    public void payPasswordSetBySmsCodeThenChanged() {
        // An empty dealPasswd counts as no pay password, so the setting reads "设置支付密码" and the
        // mobile field is disabled.
        user.addProperty("dealPasswd", "");
        login("bottomBarItem_me_main");
        phone.click(phone.id("tv_more_setting_me"));
        assertEquals("设置支付密码", text("pay_pwd_tv"));
        phone.click(phone.id("set_change_pay_ll"));
        assertEquals("设置支付密码", text("title_textview"));
        assertFalse(phone.view(phone.id("et_mobile_forget")).isEnabled());
        phone.click(phone.id("tv_code_send"));
        // DEMO is the demo account's number; lastCode(DEMO) gives the code the backend sent to it.
        phone.type(phone.id("et_code_forget"), Phone.backend.lastCode(DEMO));
        phone.type(phone.id("re_pwd"), "654321");
        // The confirmation differs by one digit, so the mismatch toast and the re_tip hint appear
        // and nothing is stored.
        phone.type(phone.id("re_re_pwd"), "654322");
        phone.click(phone.id("btn_forget"));
        assertEquals("两次密码输入不一致", phone.lastToast());
        assertTrue(phone.view(phone.id("re_tip")).isShown());
        phone.type(phone.id("re_re_pwd"), "654321");
        phone.click(phone.id("btn_forget"));
        // The backend stores the MD5 text of the password, not the password itself.
        assertEquals(Md5Utils.md5Text("654321"), user.get("dealPasswd").getAsString());
        assertEquals("修改支付密码", text("pay_pwd_tv"));
        phone.click(phone.id("set_change_pay_ll"));
        assertEquals(ChangePayPwdActivity.class, phone.top().getClass());
        phone.type(phone.id("et_password"), "654321");
        phone.click(phone.id("btn_next"));
        // After the old password 654321 is accepted, the same screen asks for the new one.
        assertEquals("请输入新的支付密码", text("tip"));
        phone.type(phone.id("et_password"), "777777");
        phone.idle(1200);
        phone.click(phone.id("btn_next"));
        assertEquals(Md5Utils.md5Text("777777"), user.get("dealPasswd").getAsString());
        assertEquals("我的设置", text("title_textview"));
    }

    @Test
    public void payPasswordChecksAndRefusals() {
        login("bottomBarItem_me_main");
        phone.start(new Intent(Phone.app(), ForgetPayActivity.class));
        // A number other than the logged-in one is refused and no code is recorded for it; the
        // 7-digit "1390000" fails the format check.
        phone.type(phone.id("et_mobile_forget"), "13900000000");
        phone.click(phone.id("tv_code_send"));
        assertEquals("此号码不是登入的手机号", phone.lastToast());
        assertNull(Phone.backend.lastCode("13900000000"));
        phone.type(phone.id("et_mobile_forget"), "1390000");
        phone.click(phone.id("tv_code_send"));
        assertEquals("手机号格式不正确，请修改", phone.lastToast());
        phone.type(phone.id("et_mobile_forget"), DEMO);
        // Rows are code, password, confirmation and expected toast, checked in order: missing
        // code, a 5-digit password, missing confirmation, then a wrong code 000000 with matching
        // passwords.
        String[][] checks = {{"", "", "", "请输入短信验证码"}, {"123456", "12345", "", "请设置6位支付密码"},
                {"123456", "222222", "", "请再次输入新的支付密码"}, {"000000", "222222", "222222", "验证码错误或已过期"}};
        for (String[] c : checks) {
            phone.type(phone.id("et_code_forget"), c[0]);
            phone.type(phone.id("re_pwd"), c[1]);
            phone.type(phone.id("re_re_pwd"), c[2]);
            phone.click(phone.id("btn_forget"));
            assertEquals(c[3], phone.lastToast());
        }
        // None of the refused attempts changed the stored hash, which is still that of the demo
        // pay password 123456.
        assertEquals(Md5Utils.md5Text("123456"), user.get("dealPasswd").getAsString());
        phone.back();
        phone.start(new Intent(Phone.app(), ChangePayPwdActivity.class));
        phone.type(phone.id("et_password"), "12345");
        phone.click(phone.id("btn_next"));
        assertEquals("您输入的密码不足六位", phone.lastToast());
        phone.idle(1200);
        phone.type(phone.id("et_password"), "111111");
        phone.click(phone.id("btn_next"));
        assertEquals("支付密码错误", phone.lastToast());
        // After a wrong current password the button still reads "下一步", so the screen stays on its
        // first stage.
        assertEquals("下一步", text("btn_next"));
    }
}
