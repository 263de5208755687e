/*
 * Shows a paged list of account transactions with pull-to-refresh and load-more. initView reads
 * the stored user type and builds an adapter over the shared records list. That adapter labels
 * each entry by its type code and groups entries under month headers. initView then requests the
 * first page. loadRecords picks the endpoint by user type and posts the current pageNum. Its
 * callback replaces records on page 1, appends on later pages, and moves pageNum back when a page
 * comes back empty or fails. Tapping some entry types opens an order detail screen by class name.
 */
package cn.lansabex.zd.core.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.R2;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.model.BalanceModel;
import cn.lansabex.zd.core.model.BalanceOutModel;
import cn.lansabex.zd.core.util.ActivityHelper;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.ValidateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细
 */
public class BalanceActivity extends BaseActivity {

    /**
     * Backing list shared by the adapter and loadRecords. The adapter reads neighbouring records
     * from it by position to decide month grouping, so it must stay in display order.
     */
    List<BalanceModel> records = new ArrayList<>();
    @BindView(R2.id.mSwipeRefresh)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R2.id.balanceRecycler)        //交易明细 列表
            RecyclerView mBalanceRecycler;
    @BindView(R2.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R2.id.empty_txt)
    TextView emptyTxt;
    BaseQuickAdapter mAdapter;
    /**
     * Page to request next; 1 means a fresh load that replaces the list. Load-more increments it
     * before requesting, and an empty or failed page decrements it again.
     */
    private int pageNum = 1;
    private String requestUrl;                  //接口地址
    private String userType;                    //用户类型


    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    public void initView() {
        setTitleText("交易明细");
        ActivityHelper.setupActivity(context);
        // Defaults to "1" when nothing is stored. This value selects both the type codes the
        // adapter labels and the endpoint loadRecords posts to.
        userType = (String) PrefsHelper.getValue(context, "user_type", "1");
        mBalanceRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseQuickAdapter<BalanceModel, BaseViewHolder>(R.layout.item_balance, records) {
            @Override
            public void convert(BaseViewHolder helper, BalanceModel item) {

                LinearLayout layout_top = helper.getView(R.id.layout_top);
                LinearLayout layout_bottom = helper.getView(R.id.layout_bottom);
                View divider = helper.getView(R.id.diveder);
                TextView time_month = helper.getView(R.id.time_month);
                TextView desc = helper.getView(R.id.desc);
                TextView time = helper.getView(R.id.time);
                TextView balance = helper.getView(R.id.balance);
                TextView money = helper.getView(R.id.money);
                // Each branch sets a label and prefixes the formatted amount with - or + according
                // to the money's direction. The amount must be numeric text, or parseDouble
                // throws.
                if (userType.equals("1")) {
                    if (item.getType() == 1) {     //运费支出
                        desc.setText("运费支出");
                        balance.setText("-" + ValidateUtils.formatMoney(Double.parseDouble(item.getAmount())));
                        balance.setTextColor(Color.parseColor("#333333"));
                    } else if (item.getType() == 2) {  //订单小费
                        desc.setText("订单小费");
                        balance.setText("-" + ValidateUtils.formatMoney(Double.parseDouble(item.getAmount())));
                        balance.setTextColor(Color.parseColor("#333333"));
                    } else if (item.getType() == 3) { //订单退款
                        desc.setText("订单退款");
                        balance.setText("+" + ValidateUtils.formatMoney(Double.parseDouble(item.getAmount())));
                        balance.setTextColor(Color.parseColor("#E62C2C"));
                    } else if (item.getType() == 5) { //提现
                        desc.setText("提现");
                        balance.setText("-" + ValidateUtils.formatMoney(Double.parseDouble(item.getAmount())));
                        balance.setTextColor(Color.parseColor("#333333"));
                    } else if (item.getType() == 6) { //提现失败
                        desc.setText("提现失败");
                        balance.setText("+" + ValidateUtils.formatMoney(Double.parseDouble(item.getAmount())));
                        balance.setTextColor(Color.parseColor("#333333"));
                    } else if (item.getType() == 7) { //开票运费
                        desc.setText("开票运费");
                        balance.setText("-" + ValidateUtils.formatMoney(Double.parseDouble(item.getAmount())));
                        balance.setTextColor(Color.parseColor("#333333"));
                    } else if (item.getType() == 8) { //充值
                        desc.setText("充值");
                        balance.setText("+" + ValidateUtils.formatMoney(Double.parseDouble(item.getAmount())));
                        balance.setTextColor(Color.parseColor("#E62C2C"));
                    } else if (item.getType() == 9) { //开票失败
                        desc.setText("开票失败");
                        balance.setText("+" + ValidateUtils.formatMoney(Double.parseDouble(item.getAmount())));
                        balance.setTextColor(Color.parseColor("#E62C2C"));
                    }
                    } else if (userType.equals("2")) {
                    if (item.getType() == 4) { //运费收入
                        desc.setText("运费收入");
                        balance.setText("+" + ValidateUtils.formatMoney(Double.parseDouble(item.getAmount())));
                        balance.setTextColor(Color.parseColor("#E62C2C"));
                    } else if (item.getType() == 5) { //提现
                        desc.setText("提现");
                        balance.setText("-" + ValidateUtils.formatMoney(Double.parseDouble(item.getAmount())));
                        balance.setTextColor(Color.parseColor("#333333"));
                    } else if (item.getType() == 6) { //提现失败
                        desc.setText("提现失败");
                        balance.setText("+" + ValidateUtils.formatMoney(Double.parseDouble(item.getAmount())));
                        balance.setTextColor(Color.parseColor("#333333"));
                    }
                    }

                time.setText(item.getRecordDate());

                // The remaining balance is shown only when afterAmt is non-empty, so entries
                // without it are never parsed.
                if (!TextUtils.isEmpty(item.getAfterAmt())) {
                    money.setText("余额" + ValidateUtils.formatMoney(Double.parseDouble(item.getAfterAmt())) + "");
                }
                // The month key is the first seven characters of recordDate, so every recordDate
                // needs at least seven characters.
                time_month.setText(item.getRecordDate().substring(0, 7));

                // 同一月份的记录只在第一条显示月份标题
                String date_str = item.getRecordDate().substring(0, 7);
                // The header is decided by comparing with the previous record. With keys A, A, B
                // at positions 0, 1, 2, the header shows at 0, hides at 1 because it matches 0,
                // and shows again at 2 where the key changes. A shown header gets the top
                // drawable; a hidden one gets a plain white top.
                if (helper.getAdapterPosition() == 0) {
                    time_month.setVisibility(View.VISIBLE);
                    layout_top.setBackgroundResource(R.drawable.bg_balance_top);
                } else {
                    if (date_str.equals(records.get(helper.getAdapterPosition() - 1).getRecordDate().substring(0, 7))) {
                        time_month.setVisibility(View.GONE);
                        layout_top.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else {
                        time_month.setVisibility(View.VISIBLE);
                        layout_top.setBackgroundResource(R.drawable.bg_balance_top);
                    }

                }

                // The footer mirrors the header using the next record. With keys A, A, B, position
                // 0 keeps its divider and a white bottom because position 1 matches it. Position 1
                // and the last position 2 drop the divider and take the bottom drawable, closing
                // each month's block.
                if (helper.getAdapterPosition() == records.size() - 1) {
                    divider.setVisibility(View.GONE);
                    layout_bottom.setBackgroundResource(R.drawable.bg_balance_bottom);
                } else {
                    if (date_str.equals(records.get(helper.getAdapterPosition() + 1).getRecordDate().substring(0, 7))) {
                        divider.setVisibility(View.VISIBLE);
                        layout_bottom.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else {
                        divider.setVisibility(View.GONE);
                        layout_bottom.setBackgroundResource(R.drawable.bg_balance_bottom);
                    }
                }

            }
        };
        // The adapter is bound to the RecyclerView before setEmptyView, because the layout-id
        // overload inflates the empty view against the bound RecyclerView.
        mAdapter.bindToRecyclerView(mBalanceRecycler);
        mAdapter.setEmptyView(R.layout.empty_layout);
        mBalanceRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 4 opens an order detail activity in another package by fully qualified
                // class name and passes orderId as a string. Types 1 to 3 open a different order
                // detail activity and also pass message "balance". Tapping any other type does
                // nothing.
                if (records.get(position).getType() == 4) { //运费收入
                    Intent intent = new Intent();
                    intent.setClassName("cn.lansabex.zd.shipowner", "cn.lansabex.zd.shipowner.ui.main.order.OrderDetailActivity");
                    intent.putExtra("orderId", records.get(position).getOrderId() + "");
                    startActivity(intent);
                } else if (records.get(position).getType() == 1 || records.get(position).getType() == 2 || records.get(position).getType() == 3) {
                    Intent intent = new Intent();
                    intent.setClassName("cn.lansabex.zd.goodsowner", "cn.lansabex.zd.goodsowner.ui.order.orderdetail.OrderDetailActivity");
                    intent.putExtra("orderId", records.get(position).getOrderId() + "");
                    intent.putExtra("message", "balance");
                    startActivity(intent);
                }
            }
        });

        // The first page is requested here; its response is delivered asynchronously.
        loadRecords();
        mSwipeRefresh.setEnableFooterTranslationContent(true);
        mSwipeRefresh.setEnableLoadMore(true);
        mSwipeRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mSwipeRefresh.setEnableFooterFollowWhenLoadFinished(true);
        mSwipeRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increment before loading so the request asks for the following page; the
                // callback undoes this if that page is empty or fails.
                pageNum++;
                loadRecords();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh clears the no-more-data state left by an earlier empty page and restarts
                // at page 1, which makes onSuccess replace the list.
                refreshLayout.setNoMoreData(false);
                pageNum = 1;
                loadRecords();

            }
        });

        showLeftText("返回");
    }

    /**
     * Rebuilds requestUrl from userType on every call, then posts the page number and a fixed
     * pageSize of 20.
     */
    private void loadRecords() {
        if (userType.equals("1")) {
            requestUrl = "http://203.0.113.10:1041/source/account/recordList";
        } else {
            requestUrl = "http://203.0.113.10:1041/owner/account/recordList";
        }
        OkGo.<BalanceOutModel>post(requestUrl).params("page", pageNum).params("pageSize", "20").execute(new ApiCallback<BalanceOutModel>(context, false) {
            @Override
            public void onSuccess(Response<BalanceOutModel> response) {
                if (mAdapter != null) {
                    // On page 1 the old records are dropped before appending, so a refresh
                    // replaces the list instead of duplicating it.
                    if (pageNum == 1) {
                        records.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mAdapter.addData(response.body().getAccountRecordList());
                    // An empty page ends load-more with the no-more-data state and steps pageNum
                    // back. After page 3 comes back empty, pageNum returns to 2, so the next pull
                    // asks for page 3 again. Page 1 is left alone so pageNum never drops to 0.
                    if (response.body().getAccountRecordList().size() == 0) {
                        mSwipeRefresh.finishLoadMoreWithNoMoreData();
                        if (pageNum != 1) {
                            pageNum--;
                        }
                    } else {
                        mSwipeRefresh.finishLoadMore();
                    }
                }
            }
            @Override
            public void onError(Response<BalanceOutModel> response) {
                super.onError(response);
                // A failed load-more also steps pageNum back so the same page is retried; page 1
                // stays at 1.
                if (pageNum != 1) {
                    pageNum--;
                }
                if (mAdapter != null) {
                    mSwipeRefresh.finishLoadMore(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A delay of 0 closes the refresh header immediately.
                mSwipeRefresh.finishRefresh(0);
                onProgressEnd();
            }
        });
    }

    @Override
    public void initData() {
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields through BalanceActivity_ViewBinding, which
        // looks them up under the window's decor view.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
