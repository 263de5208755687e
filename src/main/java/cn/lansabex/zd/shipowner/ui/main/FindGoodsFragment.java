/*
 * Shows a paged, filterable list of cargo sources and lets the user call the shipper, open a
 * source's details or grab an order. The filter panel, pull-to-refresh, load-more and lazyLoad all
 * set page and call loadGoods. loadGoods posts the stored filter fields with the page number and
 * merges the reply into goods, which is the list the adapter renders. Grabbing an order posts its
 * id, opens the distribution screen and broadcasts an action this fragment also listens for, so
 * matching items are removed from goods. Views are bound in onCreateView and unbound in
 * onDestroyView, so the request callbacks check the bound views for null.
 */
package cn.lansabex.zd.shipowner.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.model.FindGoodsModel;
import cn.lansabex.zd.shipowner.ui.main.source.DistributeOrderActivity;
import cn.lansabex.zd.shipowner.ui.main.source.GoodsSourceDetailsActivity;
import cn.lansabex.zd.shipowner.utils.CommonUtils;
import cn.lansabex.zd.shipowner.view.FilterView;
import cn.lansabex.zd.shipowner.view.MyNormalDialog;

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

public class FindGoodsFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.goodList)
    RecyclerView goodList;
    @BindView(R.id.goodFilter)
    FilterView goodFilter;
    @BindView(R.id.findGoodsRefresh)
    SmartRefreshLayout findGoodsRefresh;

    private View rootView;
    /**
     * Built in onCreateView around goods and holds that same list, so the code changes goods in
     * place and then calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    private BaseQuickAdapter adapter;   //声明适配器
    /**
     * Shared by the adapter, loadGoods and onActionReceived; it is cleared only when page 1
     * arrives, and each later page is appended to it.
     */
    List<FindGoodsModel> goods = new ArrayList<>();//列表集合

    /**
     * 参数
     */
    String startPortId, endPortId, loadingDate, tonnage;

    /**
     * Page that loadGoods will request. onLoadMore raises it before the call, and the loader
     * lowers it again when a later page fails or comes back empty: if page 3 is empty it goes back
     * to 2, so the next load-more asks for page 3 again.
     */
    int page = 1;   //页码

    /**
     * Creates the fragment with an empty argument Bundle; nothing is read from it in this class.
     */
    public static FindGoodsFragment newInstance() {
        Bundle args = new Bundle();
        FindGoodsFragment fragment = new FindGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_find_goods, container, false);
        // Fills the three @BindView fields; unbinder is kept so onDestroyView can null them again.
        unbinder = ButterKnife.bind(this, rootView);//绑定控件

        // Both helpers use bound views, so they must run after ButterKnife.bind.
        initTitle();    //设置标题栏
        initRefresh();  //设置刷新功能

        // Subscribes, through the base class, to the action that grabOrder broadcasts and
        // onActionReceived handles.
        registerActions(new String[]{"cn.lansabex.refresh_source_list"});

        //设置适配器
        goodList.setAdapter(adapter = new BaseQuickAdapter<FindGoodsModel, BaseViewHolder>(R.layout.find_goods_view_list_item, goods) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, FindGoodsModel findGoodsModel) {
                bindItem(baseViewHolder, findGoodsModel);
            }

            protected void bindItem(BaseViewHolder viewHolder, final FindGoodsModel model) {
                // Shows the loading date followed by "+N天", where N is the model's additional
                // days.
                viewHolder.setText(R.id.tv_load_date, "装货日期：" + model.getLoadingDate() + "+" + model.getAdditionalDay() + "天");   //装货日期
                viewHolder.setText(R.id.tv_create_time, CommonUtils.formatRelativeTime(model.getCreateTime()));   //创建时间
                viewHolder.setText(R.id.tv_goods_start, model.getStartPort());    //起始地
                viewHolder.setText(R.id.tv_good_end, model.getEndPort());         //目的地
                viewHolder.setText(R.id.tv_goods_name, model.getGoodsName());     //货物名

                //价格为0时显示电议
                if (Double.parseDouble(model.getWaybillPrice()) == 0) {
                    // The price string is parsed as a number, so "0" and "0.00" both land here and
                    // show the by-phone label, while "1500" takes the else branch and shows
                    // "￥1500".
                    viewHolder.setText(R.id.tv_price, "电议");

                } else {
                    viewHolder.setText(R.id.tv_price, "￥" + model.getWaybillPrice());
                }

                //联系发货人
                viewHolder.getView(R.id.tv_contact).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Listeners are set again each time a row is bound, so a recycled view
                        // always acts on the model it currently shows.
                        CommonUtils.callPhone(context, model.getDelivererMobile());
                    }
                });

                //抢单
                viewHolder.getView(R.id.tv_quick_grab).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through the confirm dialog in grabOrder before any request is sent.
                        grabOrder(model.getId());
                    }
                });

                //前往货源详情页面
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(getActivity(), GoodsSourceDetailsActivity.class);
                        mIntent.putExtra("orderId", model.getId());
                        startActivity(mIntent);
                    }
                });
            }
        });
        // Ties the adapter to this RecyclerView; the empty view set next is shown in place of rows
        // while goods is empty.
        adapter.bindToRecyclerView(goodList);

        View empItem= View.inflate(getContext(),R.layout.view_empty_source,null);
        adapter.setEmptyView(empItem);

        //设置筛选功能
        goodFilter.setOnSearchListener(new FilterView.OnSearchListener() {
            @Override
            public void search(String startPortId, String endPortId, String loadingDate, String tonnage) {
                // The criteria are kept in fields, so later refreshes and load-mores reuse the
                // same filter until the next search.
                FindGoodsFragment.this.startPortId = startPortId;
                FindGoodsFragment.this.endPortId = endPortId;
                FindGoodsFragment.this.loadingDate = loadingDate;
                FindGoodsFragment.this.tonnage = tonnage;
                //重新加载第一页
                page = 1;
                // The page is reset to 1 first, so the reply replaces the list instead of being
                // appended to it.
                loadGoods();
            }
        });

        return rootView;
    }

    /**
     * 抢单操作
     */
    public void grabOrder(final String orderId) {
        // Nothing is sent until confirm runs; the cancel and choosePic callbacks are empty.
        final MyNormalDialog dialog = new MyNormalDialog(context);
        dialog.setListener(new MyNormalDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                // The dialog is dismissed before the request starts, so it is gone whether the
                // request succeeds or fails.
                dialog.dismiss();
                OkGo.<Void>post("http://203.0.113.1:1041/owner/order/grapOrder")
                        .params("id", orderId)
                        .execute(new ApiCallback<Void>(context, true) {
                            @Override
                            public void onSuccess(Response<Void> response) {
                                super.onSuccess(response);
                                // Only on success does the distribution screen open, for the same
                                // order id.
                                Intent intent = new Intent(context, DistributeOrderActivity.class);
                                intent.putExtra("DistributeOrderActivity_order_id", orderId);
                                context.startActivity(intent);

                                // 通知货源列表移除该订单
                                Intent i = new Intent("cn.lansabex.refresh_source_list");
                                // The broadcast reaches onActionReceived in this fragment, which
                                // removes the grabbed order from goods.
                                i.putExtra("orderId", orderId);
                                context.sendBroadcast(i);
                            }
                        });
            }

            @Override
            public void cancel() {

            }

            @Override
            public void choosePic() {

            }
        });
        dialog.showTipDialog("分配前，请先联系发货人确认， 否则分配后的订单不可取消！");
    }

    @Override
    protected void lazyLoad() {
        // goodFilter is null while the views are unbound, so hiding the panel is skipped then; the
        // reload from page 1 still starts.
        if (goodFilter != null) {
            goodFilter.setPanelVisibility(View.GONE);
        }
        page = 1;
        loadGoods();
    }

    /**
     * 设置标题栏
     */
    private void initTitle() {
        // Hides the title bar's left area and makes a tap anywhere on the bar close the filter
        // panel.
        rootView.findViewById(R.id.title_left_rl).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.title_textview)).setText("找货");
        rootView.findViewById(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodFilter.setPanelVisibility(View.GONE);
            }
        });
    }

    /**
     * 页面通讯
     */
    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        // Any exception in this handler, such as one from a null action or a null id, is caught
        // and only printed.
        try {
            if (intent.getAction().equals("cn.lansabex.refresh_source_list")) {
                String orderId = intent.getStringExtra("orderId");
                // Walks backwards so that removing index i does not shift the items still to be
                // checked; every matching entry is removed, not only the first.
                for (int i = goods.size() - 1; i >= 0; i--) {
                    if (goods.get(i).getId().equals(String.valueOf(orderId))) {
                        goods.remove(i);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加载货源
     */
    private void loadGoods() {
        // Sends the four filter fields, the page and a fixed page size of 15; before any search,
        // the filter fields are still null.
        HttpParams params = new HttpParams();
        params.put("startPortId", startPortId);
        params.put("endPortId", endPortId);
        params.put("tonnage", tonnage);
        params.put("loadingDate", loadingDate);
        params.put("page", page);
        params.put("size", 15);
        OkGo.<List<FindGoodsModel>>post("http://203.0.113.1:1041/owner/order/list")
                .params(params)
                .execute(new ApiCallback<List<FindGoodsModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<FindGoodsModel>> response) {
                        super.onSuccess(response);
                        // Page 1 replaces the list, and later pages are appended to it.
                        if (page == 1) {
                            goods.clear();
                        }
                        goods.addAll(response.body());
                        adapter.notifyDataSetChanged();
                        // goods and the adapter are updated even after the views are unbound, but
                        // the refresh layout is touched only while it is still bound.
                        if (findGoodsRefresh == null) {
                            return;
                        }

                        if (page == 1)

                        {
                            // Passing false as noMoreData clears any earlier end-of-list state, so
                            // load-more works again after a refresh.
                            findGoodsRefresh.finishLoadMore(0, true, false);
                            findGoodsRefresh.finishRefresh(true);
                        } else {
                            findGoodsRefresh.finishLoadMore(true);
                        }
                        // An empty later page means the end was reached: page is rolled back, for
                        // example from 4 to 3, and the layout is told there is no more data.
                        if (page != 1 && response.body().size() == 0) {
                            page--;
                            findGoodsRefresh.finishLoadMore(0, true, true);
                        }
                    }

                    @Override
                    public void onError(Response<List<FindGoodsModel>> response) {
                        super.onError(response);
                        if (findGoodsRefresh != null) {
                            // A failed first page only ends the refresh; a failed later page
                            // undoes onLoadMore's increment, so the same page is requested next
                            // time.
                            if (page == 1) {
                                findGoodsRefresh.finishRefresh(false);
                            } else {
                                page--;
                                findGoodsRefresh.finishLoadMore(false);
                            }
                        }
                    }
                });

    }

    /**
     * Both gestures use loadGoods with the current filter fields: load-more raises page by one,
     * and refresh resets it to 1.
     */
    private void initRefresh() {
        findGoodsRefresh.setEnableLoadMore(true);//是否启用底部加载功能
        findGoodsRefresh.setEnableRefresh(true);//是否启用顶部刷新功能
        findGoodsRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadGoods();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadGoods();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the requests are made directly from this fragment.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, which is why the request callbacks and lazyLoad check views
        // for null.
        unbinder.unbind();
    }
}
