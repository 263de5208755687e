/*
 * Shows one tab of paged messages in a pull-to-refresh list. The tab index given to newInstance
 * becomes the request's type (index + 1). The saved user type picks one of two list endpoints and
 * how the reply is read: for "1" the body is the list itself, otherwise the list comes from the
 * wrapper's getMsgList. Loading page 1 replaces the list; this happens on lazyLoad, on a push
 * event of type "2", on pull-to-refresh, and when the tab becomes visible again after a first
 * success. Load-more appends the next page. Tapping an item's link opens a web page, an order
 * detail screen or the message detail screen, depending on the item's isHref code.
 */
package cn.lansabex.zd.core.activity.me;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.R2;
import cn.lansabex.zd.core.activity.WebActivity;
import cn.lansabex.zd.core.base.BaseFragment;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.model.MessageListModel;
import cn.lansabex.zd.core.model.MessageModel;
import cn.lansabex.zd.core.model.PushEventBusModel;
import cn.lansabex.zd.core.util.PrefsHelper;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMessageRight extends BaseFragment {

    @BindView(R2.id.order_list_recycler)
    RecyclerView messageRecycler;
    @BindView(R2.id.mSwipeRefresh)
    SmartRefreshLayout refreshMessage;
    /**
     * Set in onCreateView and released in onDestroyView, which nulls the bound view fields.
     */
    Unbinder unbinder;
    /**
     * Read in initList with default "2". The value "1" selects the first endpoint and the first
     * order-detail target; any other value selects the second.
     */
    String userType;
    private MessageAdapter adapter;
    /**
     * Backing list shared with the adapter. Page 1 clears it, and later pages append to it through
     * addData.
     */
    private List<MessageListModel> messageList = new ArrayList<>();
    private String url;
    /**
     * Next page for load-more. It rises before each load-more request, is reset to 1 on refresh or
     * when the tab is shown, and drops back when a later page fails. Example: with pages 1–2
     * loaded it is 2; load-more makes it 3; if that fails it returns to 2, so the next load-more
     * asks for page 3 again.
     */
    private int pageIndex = 1;
    /**
     * Stays true until the first successful reply. While it is true, setUserVisibleHint does not
     * reload, so the first load is left to lazyLoad.
     */
    private boolean pendingLoad = true;
    /**
     * Sent as the request's "type": tab 0 gives 1 and tab 1 gives 2.
     */
    private int messageType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // EventBus rejects a second registration of the same subscriber. onCreateView can run
        // again on the same instance, while unregistration happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only events whose type is "2" reload page 1 with the loading
     * flag on; all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushEventBusModel event) {
        if (event.getType().equals("2")) {
            loadMessages(1,true);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public void initList() {
        userType = (String) PrefsHelper.getValue(context, "user_type", "2");
        // The "index" argument exists only when the fragment was created through newInstance.
        messageType = getArguments().getInt("index") + 1;
        messageRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));//给RecyclerView添加布局管理器
        adapter = new MessageAdapter(R.layout.item_my_message, messageList);//添加适配器
        messageRecycler.setAdapter(adapter);
        // The adapter is bound to the recycler before setEmptyView, so the empty layout can be
        // inflated against it. That layout shows while messageList is empty.
        adapter.bindToRecyclerView(messageRecycler);
        adapter.setEmptyView(R.layout.empty_layout);//设置空布局
        messageRecycler.setAdapter(adapter);

        // After a no-more-data state the footer follows the content. Load-more does not fire while
        // the items do not fill the screen.
        refreshMessage.setEnableFooterFollowWhenLoadFinished(true);
        refreshMessage.setEnableLoadMoreWhenContentNotFull(false);
        refreshMessage.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page counter is raised before the request; onError lowers it again when the
                // failed page is above 1.
                pageIndex++;
                loadMessages(pageIndex,false);
                // The footer closes after 1.5 s in any case; onSuccess may close it sooner or mark
                // it as having no more data.
                refreshMessage.finishLoadMore(1500);
            }
        });
        refreshMessage.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears a no-more-data state left by an earlier empty page, so load-more works
                // again after a refresh.
                refreshlayout.setNoMoreData(false);
                pageIndex = 1;
                loadMessages(pageIndex,false);
                refreshMessage.finishRefresh(1500);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        loadMessages(1,true);
    }

    @Override
    protected void initData() {
        initList();

    }

    /**
     * page 1 replaces the list and any higher page appends. The loading flag is passed to
     * ApiCallback: callers pass true for first, visible and push loads, and false for pull
     * gestures. Page size is fixed at 15.
     */
    private void loadMessages(final int page, boolean loading) {
        if (userType.equals("1")) {
            url = "http://203.0.113.1:1041/source/my/pushList";
            OkGo.<List<MessageListModel>>post(url)
                    .params("page", page)
                    .params("pageSize", "15")
                    .params("type", messageType)
                    .execute(new ApiCallback<List<MessageListModel>>(getActivity(), false, loading) {
                        @Override
                        public void onSuccess(Response<List<MessageListModel>> response) {

                            // This is cleared before the view check, so a reply that arrives after
                            // the view is gone still allows later visibility reloads.
                            pendingLoad = false;
                            // onDestroyView nulls the bound views; returning here keeps a late
                            // reply from touching them.
                            if (refreshMessage == null) {
                                return;
                            }
                            List<MessageListModel> list = response.body();
                            if (page==1){
                                messageList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // A non-empty page of 1 to 15 items just ends the footer. Only an
                            // empty page sets no-more-data, which blocks load-more until the next
                            // refresh.
                            if (list.size() != 0) {
                                adapter.addData(list);
                                refreshMessage.finishLoadMore();
                            } else {
                                refreshMessage.finishLoadMoreWithNoMoreData();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (refreshMessage != null)
                                refreshMessage.finishRefresh();
                        }


                        @Override
                        public void onError(Response<List<MessageListModel>> response) {
                            super.onError(response);
                            // Page 1 needs no undo, because every page-1 caller resets or ignores
                            // the counter.
                            if (page > 1)
                                pageIndex--;
                            adapter.loadMoreFail();
                        }
                    });
        } else {
            url = "http://203.0.113.1:1041/owner/message/list";
            OkGo.<MessageModel>post(url)
                    .params("page", page)
                    .params("pageSize", "15")
                    .params("type", messageType + "")
                    .execute(new ApiCallback<MessageModel>(getActivity(), false, loading) {
                        @Override
                        public void onSuccess(Response<MessageModel> response) {
                            pendingLoad = false;
                            if (refreshMessage == null) {
                                return;
                            }
                            // This endpoint wraps the list, so getMsgList is used. The rest of the
                            // handling matches the first branch.
                            List<MessageListModel> list = response.body().getMsgList();
                            if (page==1){
                                messageList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (list.size() != 0) {
                                adapter.addData(list);
                                refreshMessage.finishLoadMore();
                            } else {
                                refreshMessage.finishLoadMoreWithNoMoreData();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (refreshMessage != null)
                                refreshMessage.finishRefresh();
                        }

                        @Override
                        public void onError(Response<MessageModel> response) {
                            super.onError(response);
                            if (page > 1)
                                pageIndex--;
                            adapter.loadMoreFail();
                        }
                    });
        }
    }

    /**
     * The index is kept in the arguments and read by initList, which turns it into messageType =
     * index + 1.
     */
    public static FragmentMessageRight newInstance(int index) {
        Bundle args = new Bundle();
        FragmentMessageRight fragment = new FragmentMessageRight();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by the ViewPager when tabs change, and possibly before the view exists. Because
     * pendingLoad starts as true, nothing loads here until a first reply succeeds; after that,
     * each time the tab becomes visible, page 1 is reloaded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!pendingLoad) {
            if (isVisibleToUser) {
                pageIndex = 1;
                loadMessages( 1,true);
            }
        }
    }

    /**
     * A non-static inner class, so item clicks can use the fragment's userType, context and
     * startActivity.
     */
    class MessageAdapter extends BaseQuickAdapter<MessageListModel, BaseViewHolder> {

        public MessageAdapter(int layoutResId, @Nullable List<MessageListModel> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, MessageListModel item) {
            bindItem(helper, item);
        }

        /**
         * isHref codes: null, empty, "0" and "4" hide the link, and any other value shows it
         * underlined. On click, "1" opens the web page at hrefUrl, "2" opens an order detail
         * screen with hrefUrl as the order id, "3" opens the message detail screen, and any other
         * code does nothing.
         */
        protected void bindItem(BaseViewHolder helper, final MessageListModel item) {

            helper.setText(R.id.item_tv_title, item.getTitle());
            helper.setText(R.id.item_tv_content, item.getExplanation());
            TextView tv = helper.getView(R.id.item_tv_more);
            if (!TextUtils.isEmpty(item.getIsHref())) {
                if (item.getIsHref().equals("0") || item.getIsHref().equals("4")) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    // setFlags replaces every paint flag with underline alone, so anti-aliasing is
                    // switched back on next.
                    tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tv.getPaint().setAntiAlias(true);
                }
            } else {
                tv.setVisibility(View.GONE);
            }

            // The listener is set on every bind because rows are recycled; each bind replaces the
            // previous item's listener.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getIsHref().equals("1")) {
                        startActivity(new Intent(context, WebActivity.class)
                                .putExtra("title", "我的消息")
                                .putExtra("url", item.getHrefUrl()));
                    } else if (item.getIsHref().equals("2")) {
                        Intent intent = new Intent();
                        if (userType.equals("1")) {
                            // The activity is started by explicit package and class name, chosen
                            // by userType. Only this branch adds the "message" extra.
                            intent.setClassName("cn.lansabex.zd.goodsowner", "cn.lansabex.zd.goodsowner.ui.order.orderdetail.OrderDetailActivity");
                            intent.putExtra("orderId", item.getHrefUrl());
                            intent.putExtra("message", "message");
                            startActivity(intent);
                        } else {
                            intent.setClassName("cn.lansabex.zd.shipowner", "cn.lansabex.zd.shipowner.ui.main.order.OrderDetailActivity");
                            intent.putExtra("orderId", item.getHrefUrl());
                            startActivity(intent);
                        }


                    } else if (item.getIsHref().equals("3")) {
                        // These keys must match MessageDetailActivity's EXTRA_TITLE and
                        // EXTRA_CONTENT.
                        startActivity(new Intent(context, MessageDetailActivity.class)
                                .putExtra("mess_title", item.getTitle())
                                .putExtra("mess_content", item.getContent()));
                    }
                }
            });

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls messageRecycler and refreshMessage, which is what the null checks in the request
        // callbacks test.
        unbinder.unbind();
    }
}
