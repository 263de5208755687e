/*
 * Shows a saved bank card or collects the details to add one, depending on whether the launching
 * intent carries a "bank_card_info" parcelable. In entry mode the holder name is filled from the
 * "name" extra, and the bank, area and confirm views get click handlers. Confirm posts the bank
 * name, card number and owner name to an endpoint picked by the "user_type" preference. A
 * successful reply is posted on the EventBus, returned as the activity result under
 * "binded_card_info", and the screen then finishes. In display mode the card view is filled and a
 * card image is picked by matching parts of the bank name. selectedBankName is shared state that
 * the bank-choice callbacks write and submitBankCard reads.
 */
package cn.lansabex.zd.core.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.R2;
import cn.lansabex.zd.core.util.ActivityHelper;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.util.ValidateUtils;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.model.BankCardModel;
import cn.lansabex.zd.core.view.ChooseSingleDialog;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BankInfoActivity extends BaseActivity {
    @BindView(R2.id.bank_choose_bank)
    TextView mBankChooseBank;
    @BindView(R2.id.bank_choose_area)
    TextView mBankChooseArea;
    @BindView(R2.id.bank_input_account_area)
    EditText mBankInputAccountArea;

    @BindView(R2.id.bank_account_name)
    TextView mBankAccountName;
    @BindView(R2.id.bank_account_num)
    EditText mBankAccountNum;
    @BindView(R2.id.bank_confirm)
    TextView mBankConfirm;
    @BindView(R2.id.detail_layout)
    LinearLayout detail_layout;
    @BindView(R2.id.card_layout)
    LinearLayout card_layout;
    @BindView(R2.id.card_type)
    TextView card_type;
    @BindView(R2.id.iv_card)
    ImageView iv_card;
    @BindView(R2.id.bank_name_tv)
    TextView bank_name_tv;
    @BindView(R2.id.accout_name_tv)
    TextView accout_name_tv;
    @BindView(R2.id.card_num_tv)
    TextView card_num_tv;

    /**
     * Fixed bank list that feeds both bankNameList and the popup adapter; the popup maps a tapped
     * row index straight back into this array, so its order is the row order.
     */
    String[] bankNames = {"招商银行", "农业银行", "兴业银行", "建设银行", "中国银行", "交通银行", "工商银行", "民生银行", "华夏银行", "中国邮政储蓄银行", "浦发银行", "中信银行", "光大银行", "中国平安银行"};

    /**
     * Empty until a chooser callback sets it; sent as the "bankName" form parameter, while
     * validation checks the visible label instead.
     */
    String selectedBankName = "";

    /**
     * "1" selects the source path prefix for requests and any other value selects the owner
     * prefix; it defaults to "1" when the preference is absent.
     */
    String userType = "";

    private View popupView;
    private PopupWindow bankPopup;
    private String extraName;
    private String requestUrl;

    private String selectedArea;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_info;
    }

    /**
     * Set only in display mode from the intent; it stays null in entry mode, so showBankCard must
     * only run after it is assigned.
     */
    private BankCardModel bankCard;

    @Override
    public void initData() {
        showLeftText("返回");
        initView();
    }

    @Override
    public void initView() {
        setTitleText("银行卡信息");
        ActivityHelper.setupActivity(context);

        // PrefsHelper returns an untyped value, so the cast assumes "user_type" was stored as a
        // String.
        userType = (String) PrefsHelper.getValue(context, "user_type", "1");

        extraName = getIntent().getStringExtra("name");
        // Without a "name" extra the field stays empty, and submitBankCard then stops at its
        // completeness check.
        mBankAccountName.setText(getIntent().getStringExtra("name"));

        // Clearing first keeps the list from gaining duplicate names if initView runs again.
        bankNameList.clear();
        bankNameList.addAll(Arrays.asList(bankNames));

        if (!getIntent().hasExtra("bank_card_info")) {
            detail_layout.setVisibility(View.VISIBLE);
            card_layout.setVisibility(View.GONE);

            mBankChooseBank.setOnClickListener(view -> onBankClick(view));
            mBankChooseArea.setOnClickListener(view -> onAreaClick(view));
            mBankConfirm.setOnClickListener(view -> onConfirmClick(view));

            mBankAccountNum.addTextChangedListener(emptyTextWatcher);
            mBankInputAccountArea.addTextChangedListener(emptyTextWatcher);
            mBankAccountName.addTextChangedListener(emptyTextWatcher);

        } else {
            // Reading the card with getParcelableExtra requires BankCardModel to be Parcelable.
            bankCard = getIntent().getParcelableExtra("bank_card_info");
            showBankCard();
            detail_layout.setVisibility(View.GONE);
            card_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Field initializers run at construction, so this list already exists when initView fills it,
     * even though it is declared further down.
     */
    private List<String> bankNameList = new ArrayList<>();

    /**
     * The chooser works over bankNameList, and its callback writes both the label and
     * selectedBankName so the text shown and the value sent match.
     */
    private void onBankClick(View view) {
        ChooseSingleDialog dialog = new ChooseSingleDialog(context);
        dialog.setData(bankNameList);
        dialog.setChooseCallBack(new ChooseSingleDialog.ChooseCallBack() {
            @Override
            public void selected(String bankName) {
                mBankChooseBank.setText(bankName);
                selectedBankName = bankName;
            }
        });
    }

    TextWatcher emptyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void onAreaClick(View view) {
        this.clearAreaSelection();
    }

    private void onConfirmClick(View view) {
        this.submitBankCard();
    }

    /**
     * Requires bankCard and its bank name to be non-null. The image is picked by the first branch
     * whose text occurs in the bank name, and a name that matches no branch leaves iv_card
     * unchanged. The branch that tests a full bank name is written so that a longer name sharing
     * its first two characters, such as the postal savings entry in bankNames, does not match it
     * and falls through to its own branch further down.
     */
    private void showBankCard() {

        Glide.with(context).load(bankCard.getBankLogo());
        bank_name_tv.setText(bankCard.getBankName());
        card_type.setText(bankCard.getCardType());
        accout_name_tv.setText("开户人：" + bankCard.getOwnerName());
        // The raw card number is passed through ValidateUtils.formatCardNo before display.
        card_num_tv.setText(ValidateUtils.formatCardNo(bankCard.getCardNo()));

        if (bankCard.getBankName().contains("招商")) {
            iv_card.setImageResource(R.mipmap.zhaoshang);

        } else if (bankCard.getBankName().contains("农业")) {
            iv_card.setImageResource(R.mipmap.nongye);

        } else if (bankCard.getBankName().contains("兴业")) {
            iv_card.setImageResource(R.mipmap.xingye);

        } else if (bankCard.getBankName().contains("建设")) {
            iv_card.setImageResource(R.mipmap.jianshe);

        } else if (bankCard.getBankName().contains("中国银行")) {
            iv_card.setImageResource(R.mipmap.zhongguo);

        } else if (bankCard.getBankName().contains("交通")) {
            iv_card.setImageResource(R.mipmap.jiaotong);
        } else if (bankCard.getBankName().contains("工商")) {
            iv_card.setImageResource(R.mipmap.gongshang);

        } else if (bankCard.getBankName().contains("民生")) {
            iv_card.setImageResource(R.mipmap.minsheng);

        } else if (bankCard.getBankName().contains("华夏")) {
            iv_card.setImageResource(R.mipmap.huaxia);

        } else if (bankCard.getBankName().contains("邮政")) {
            iv_card.setImageResource(R.mipmap.youzheng);

        } else if (bankCard.getBankName().contains("浦发")) {
            iv_card.setImageResource(R.mipmap.pufa);

        } else if (bankCard.getBankName().contains("中信")) {
            iv_card.setImageResource(R.mipmap.zhongxin);

        } else if (bankCard.getBankName().contains("光大")) {
            iv_card.setImageResource(R.mipmap.guagnda);

        } else if (bankCard.getBankName().contains("平安")) {
            iv_card.setImageResource(R.mipmap.pingan);

        }
    }

    private void clearAreaSelection() {
    }

    private void submitBankCard() {
        // Only the bank label, account name and card number are checked, so a blank area input
        // still submits; if any of the three is empty, a toast is shown and no request is sent.
        if (mBankChooseBank.getText().length() == 0 || mBankAccountName.getText().length() == 0 || mBankAccountNum.getText().length() == 0) {
            ToastUtils.showThrottledToast(context, "请完善信息");
            return;
        }

        if (userType.equals("1")) {
            requestUrl = "http://203.0.113.10:1041/source/account/bankCardAdd";
        } else {
            requestUrl = "http://203.0.113.10:1041/owner/account/bankCardAdd";
        }

        // The request is sent as form parameters; "bankName" comes from selectedBankName, not from
        // the label text.
        OkGo.<BankCardModel>post(requestUrl)
                .params("bankName", selectedBankName)
                .params("cardNo", mBankAccountNum.getText().toString())
                .params("ownerName", mBankAccountName.getText().toString())
                .execute(new ApiCallback<BankCardModel>(context) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after the request ends, whether it succeeded or failed, so
                        // the progress indicator is closed on both paths.
                        onProgressEnd();
                    }

                    @Override
                    public void onSuccess(Response<BankCardModel> response) {
                        // The EventBus post reaches any subscribers, and the result intent reaches
                        // a caller that started this screen for a result; both use the same
                        // response body.
                        EventBus.getDefault().post(response.body());

                        Intent intent = new Intent();
                        intent.putExtra("binded_card_info", response.body());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Hides the keyboard, builds a list popup over bankNames, and dims the window to 0.4 alpha.
     * The popup's dismiss listener restores the alpha to 1, and its complete button copies the
     * choice to the bank label.
     */
    private void showAreaPopup() {

        //隐藏输入键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mBankChooseBank.getWindowToken(), 0);

        popupView = View.inflate(context, R.layout.city_list_view, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        TextView completeTv = popupView.findViewById(R.id.complete_tv);
        final TextView selectTv = popupView.findViewById(R.id.select_tv);

        // The preview text and the adapter's default highlight both start at index 0.
        selectTv.setText(Arrays.asList(bankNames).get(0));

        final BankNameAdapter bankNameAdapter = new BankNameAdapter(R.layout.item_bank, Arrays.asList(bankNames));
        recyclerView.setAdapter(bankNameAdapter);

        bankNameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The assignment expression updates selectedBankName and the preview in one step;
                // the position indexes bankNames directly because the adapter was built from the
                // same array.
                selectTv.setText(selectedBankName = Arrays.asList(bankNames).get(position));

                bankNameAdapter.setSelectedPosition(position);
                // A full refresh rebinds every row, so the previously highlighted row goes back to
                // the unselected colours.
                bankNameAdapter.notifyDataSetChanged();
            }
        });

        completeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankPopup.dismiss();
                mBankChooseBank.setText(selectedBankName);
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        bankPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup focusable lets it take input, including the back key, away from the
        // activity while it is open.
        bankPopup.setFocusable(true);
        bankPopup.setAnimationStyle(R.style.MyDialogBottom);

        bankPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * List adapter that highlights one row, chosen by comparing each row's adapter position with
     * selectedPosition.
     */
    class BankNameAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private int selectedPosition = 0;

        public BankNameAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindItem(helper, item);
        }


        /**
         * The selected row gets a white background and blue text, and every other row gets a grey
         * background and grey text; rows are recycled, so both branches must set both colours.
         */
        protected void bindItem(BaseViewHolder helper, final String item) {
            TextView tv = helper.getView(R.id.bank_name);
            tv.setText(item);


            if (selectedPosition == helper.getAdapterPosition()) {
                helper.itemView.setBackgroundColor(Color.WHITE);
                tv.setTextColor(Color.parseColor("#3C88FF"));
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
                tv.setTextColor(Color.parseColor("#999999"));
            }
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Only stores the index; the caller must refresh the adapter for the highlight to move.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }
    }
}
