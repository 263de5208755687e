/*
 * Shows one tab's order list. Each instance derives an order state from its index argument,
 * requests that state's orders page by page, and renders them in a RecyclerView inside a
 * SmartRefreshLayout. lazyLoad, pull-to-refresh and a push event for a listed order all set page
 * to 1 and call loadOrders, which replaces the list; load-more increments page and appends. The
 * result handlers read the shared page field as it stands when the response arrives. Tapping a row
 * opens OrderDetailActivity with the order id and this tab's state.
 */
package cn.lansabex.zd.shipowner.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.lansabex.zd.core.base.BaseFragment;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.model.PushEventBusModel;
import cn.lansabex.zd.core.util.LogUtils;
import cn.lansabex.zd.core.util.ValidateUtils;
import cn.lansabex.zd.core.util.throttle.ThrottleGate;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.model.FindGoodsModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseFragment {
    View rootView;
    /**
     * Server order state for this tab. onCreateView sets it to the index argument plus one, so
     * index 0 requests state 1; the initial 1 applies only until then.
     */
    int orderState = 1;
    /**
     * 1-based page of the current request. Page 1 means the result replaces the list instead of
     * being appended to it.
     */
    int page = 1;
    @BindView(R.id.orderRecycler)
    RecyclerView orderRecycler;

    @BindView(R.id.orderRefresh)
    SmartRefreshLayout orderRefresh;

    /**
     * Backing list handed to the adapter. loadOrders changes it in place, so it must stay the same
     * instance.
     */
    private List<FindGoodsModel> orders = new ArrayList<>();

    Unbinder unbinder;
    /**
     * Built when the field is initialised, before any view exists; onCreateView attaches it to the
     * RecyclerView.
     */
    private BaseQuickAdapter orderAdapter = new BaseQuickAdapter<FindGoodsModel, BaseViewHolder>(R.layout.order_recycler_item, orders) {
        @Override
        protected void convert(BaseViewHolder holder, FindGoodsModel model) {
            bindItem(holder, model);
        }

        protected void bindItem(BaseViewHolder holder, FindGoodsModel model) {
            holder.setText(R.id.tv_goods_date, "装货日期：" + model.getLoadingDate() + "+" + model.getAdditionalDay() + "天");
            holder.setText(R.id.tv_order_code, "订单号：" + model.getId());
            holder.setText(R.id.tv_goods_start, model.getStartPort());
            holder.setText(R.id.tv_good_end, model.getEndPort());
            holder.setText(R.id.tv_goods_name, model.getGoodsName());

            // The shown price is the tip fee plus the waybill price, each parsed only when
            // non-empty, e.g. "50" and "1200.5" give 1250.5. A total of exactly 0, including when
            // both fields are empty, shows a fixed text instead of a money amount.
            double price = 0;
            if (!TextUtils.isEmpty(model.getTipFee())) {
                price = Double.valueOf(model.getTipFee());
            }
            if (!TextUtils.isEmpty(model.getWaybillPrice())) {
                price += Double.valueOf(model.getWaybillPrice());
            }
            if (price == 0) {
                holder.setText(R.id.tv_price, "电议");
            } else {
                holder.setText(R.id.tv_price, "￥" + ValidateUtils.formatMoney(price));
            }
            // Visibility is reset before the switch because a recycled row may still be INVISIBLE
            // from an earlier state 1 or 9 item.
            TextView tv_order_status = holder.getView(R.id.tv_order_status);
            // States 1 and 9 hide the badge. States 2 to 5 show it and set both its background and
            // its text, and state 5 also depends on whether the order has been evaluated. Any other
            // state leaves the badge's background and text untouched.
            tv_order_status.setVisibility(View.VISIBLE);
            switch (model.getState()) {
                case 9:
                case 1:
                    tv_order_status.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    tv_order_status.setBackgroundResource(R.mipmap.order_list_status_red);
                    tv_order_status.setText("待分配");
                    break;
                case 3:
                    tv_order_status.setBackgroundResource(R.mipmap.order_list_status_blue);
                    tv_order_status.setText("运送中");
                    break;
                case 4:
                    tv_order_status.setBackgroundResource(R.mipmap.order_list_status_blue);
                    tv_order_status.setText("待收货");
                    break;
                case 5:
                    if (model.isIsEvaluateSo()) {
                        tv_order_status.setText("已评价");
                        tv_order_status.setBackgroundResource(R.mipmap.order_list_status_green);
                    } else {
                        tv_order_status.setBackgroundResource(R.mipmap.order_list_status_orange);
                        tv_order_status.setText("待评价");
                    }
                    break;
                default:
                    break;
            }
            // A new listener replaces the previous one on every bind. The status extra is this
            // tab's orderState, not the order's own state.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderId", model.getId());
                    intent.putExtra("orderStatus", orderState);
                    startActivity(intent);
                }
            });
        }
    };

    /**
     * The index goes into the arguments bundle so it survives fragment re-creation; onCreateView
     * reads it back.
     */
    public static OrderListFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    /**
     * Each lazy load starts again from page 1, so previously appended pages are dropped when the
     * response arrives.
     */
    @Override
    protected void lazyLoad() {
        page = 1;
        loadOrders();
    }

    /**
     * This only stores the page number; the next loadOrders call uses it.
     */
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root.
        rootView = inflater.inflate(R.layout.fragment_order_list, null);
        unbinder = ButterKnife.bind(this, rootView);
        // getArguments() must be non-null here, which newInstance ensures. A missing index
        // defaults to 0, which gives state 1.
        orderState = getArguments().getInt("index", 0) + 1;
        orderRecycler.setAdapter(orderAdapter);
        orderAdapter.bindToRecyclerView(orderRecycler);
        View emptyView = View.inflate(getContext(), R.layout.view_empty_source, null);
        orderAdapter.setEmptyView(emptyView);
        initRefresh();
        // The isRegistered check stops a repeated onCreateView on a kept fragment from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Because unregistering happens here and not in onDestroyView, pushes can still call
        // loadOrders while no view exists. The null checks on orderRefresh cover that case.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushEventBusModel event) {
        LogUtils.log("updateList", event.getOrderId());
        try {
            for (int i = 0; i < orders.size(); i++) {
                if (event.getOrderId().equals(orders.get(i).getId())) {
                    page = 1;
                    loadOrders();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRefresh() {
        orderRefresh.setEnableLoadMore(true);//是否启用上拉加载功能
        orderRefresh.setEnableRefresh(true);//是否启用下拉刷新功能
        orderRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more advances page before requesting. A failed or throttled request moves
                // it back.
                page++;
                loadOrders();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadOrders();
            }
        });
    }

    /**
     * This requests page `page` for orderState and returns early when ThrottleGate reports true
     * for this URL and 100. The throttle key is the URL alone, so every tab's fragment shares it.
     * A skipped request ends the pull that asked for it, and a skipped load-more takes its page
     * back.
     */
    public void loadOrders() {
        String url = "http://203.0.113.10:1041/owner/order/selfOrderList";
        if (ThrottleGate.shouldThrottleWithin(url, 100)) {
            // Page 1 has nothing to take back. Both finish calls run because it is not known here
            // which kind of pull started the request.
            if (page != 1) {
                page--;
            }
            if (orderRefresh != null) {
                orderRefresh.finishRefresh(false);
                orderRefresh.finishLoadMore(false);
            }
            return;
        }
        HttpParams params = new HttpParams();
        params.put("orderState", orderState);
        params.put("page", page);
        // Each request asks for 15 items.
        params.put("size", 15);
        OkGo.<List<FindGoodsModel>>post(url).params(params)
                .execute(new ApiCallback<List<FindGoodsModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<FindGoodsModel>> response) {
                        super.onSuccess(response);
                        // Page 1 clears the list and ends a refresh; any later page appends and
                        // ends a load-more. An empty body appends nothing but still counts as
                        // success.
                        if (page == 1) {
                            orders.clear();
                        }
                        orders.addAll(response.body());
                        orderAdapter.notifyDataSetChanged();
                        if (page == 1) {
                            if (orderRefresh != null)
                                orderRefresh.finishRefresh(true);//传入false表示刷新失败
                        } else {
                            if (orderRefresh != null)
                                orderRefresh.finishLoadMore(true);//传入false表示加载失败
                        }
                    }

                    @Override
                    public void onError(Response<List<FindGoodsModel>> response) {
                        super.onError(response);
                        // A null rootView means onCreateView never ran, so there is no refresh
                        // state to finish, and page is left as it is.
                        if (rootView == null) {
                            return;
                        }
                        if (page == 1) {
                            if (orderRefresh != null)
                                orderRefresh.finishRefresh(false);//传入false表示刷新失败
                        } else {
                            // Takes back the page that load-more added, so the next load-more asks
                            // for the same page again.
                            page--;
                            if (orderRefresh != null)
                                orderRefresh.finishLoadMore(false);//传入false表示加载失败
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only in onCreateView. unbind sets the bound view fields to null.
        unbinder.unbind();
    }
}
