/*
 * Shows the owner's ships in a pull-to-refresh list fetched from a server, and opens
 * AddShipActivity either blank, to add a ship, or filled with one ship's details. loadShipList
 * does the loading and is called on every onResume, on each pull-down, and on a PushEventBusModel
 * of type "2". Its callback refills shipList, which is the same list the adapter was built on.
 * Tapping a row first fetches that ship's info and opens the detail screen only when the request
 * succeeds. The EventBus registration in initData is paired with unregistration in onDestroy.
 */
package cn.lansabex.zd.shipowner.ui.main.home.ship;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.model.PushEventBusModel;
import cn.lansabex.zd.shipowner.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyShipManagerActivity extends BaseActivity {
    /**
     * Set in initData; loadShipList's callback and the empty view both use it.
     */
    BaseQuickAdapter adapter;
    @BindView(R.id.myShipRecycler)
    RecyclerView myShipRecycler;
    /**
     * The list handed to the adapter. It is refilled in place and never replaced, so the adapter
     * keeps reading the same instance.
     */
    List<AuthShipInfoModel> shipList = new ArrayList<>();
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills myShipRecycler and refresh, both of which initData dereferences.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushEventBusModel event) {
        // Only type "2" events trigger a reload; all other events are ignored. The subscription
        // runs on the main thread, so the callback it starts may touch the adapter.
        if (event.getType().equals("2")) {
            loadShipList();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; requests are issued directly from this activity.
        return null;
    }

    @Override
    public void initData() {
        initTitleBar();
        EventBus.getDefault().register(this);
        refresh.setEnableRefresh(true);
        // Only pull-down refresh is enabled, because the whole list arrives in one response and
        // there is no paging.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadShipList();
            }
        });
        myShipRecycler.setAdapter(adapter = new BaseQuickAdapter<AuthShipInfoModel, BaseViewHolder>(R.layout.ship_recycler_item, shipList) {
            @Override
            protected void convert(BaseViewHolder helper, AuthShipInfoModel item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, AuthShipInfoModel item) {
                String status = "";
                // States 2, 1 and 3 each set their own label and text colour. Any other state
                // leaves the label blank and sets no colour.
                if (item.getState() == 2) {
                    status = "审核通过";
                    helper.setTextColor(R.id.tv_auth_status, getResources().getColor(R.color.blue_txt_color));
                } else if (item.getState() == 1) {
                    status = "审核中...";
                    helper.setTextColor(R.id.tv_auth_status, Color.parseColor("#E02D2D"));
                } else if (item.getState() == 3) {
                    status = "审核失败";
                    helper.setTextColor(R.id.tv_auth_status, Color.parseColor("#666666"));
                }
                helper.setText(R.id.tv_auth_status, status);
                helper.setText(R.id.tv_ship_name, item.getName());
                // A row click passes the ship's id to openShipDetail instead of opening the detail
                // screen directly.
                final AuthShipInfoModel ship = item;
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openShipDetail(ship.getId());
                    }
                });
            }
        });
        adapter.bindToRecyclerView(myShipRecycler);
        // The adapter shows this view while shipList is empty. Tapping it opens a blank
        // AddShipActivity, the same as the title bar's right button.
        View emptyView = View.inflate(context, R.layout.ship_view_empty, null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.notifyDataSetChanged();
                startActivity(new Intent(context, AddShipActivity.class));
            }
        });
        adapter.setEmptyView(emptyView);
    }

    private void openShipDetail(String shipId) {
        // Posts the id and, on success, opens AddShipActivity with the id taken from the response
        // plus the whole response model as the "data" extra. There is no onError override, so a
        // failed request opens nothing.
        OkGo.<AuthShipInfoModel>post("http://203.0.113.10:1041/owner/ship/info")
                .params("id", shipId)
                .execute(new ApiCallback<AuthShipInfoModel>(context, false) {
                    @Override
                    public void onSuccess(Response<AuthShipInfoModel> response) {
                        super.onSuccess(response);
                        Intent i = new Intent(MyShipManagerActivity.this.context, AddShipActivity.class);
                        i.putExtra("shipId", response.body().getId());
                        i.putExtra("data", response.body());
                        MyShipManagerActivity.this.startActivity(i);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the activity comes back to the foreground, so a ship added or edited
        // in AddShipActivity shows up on return.
        loadShipList();
    }

    private void loadShipList() {
        // Nothing is posted as parameters; the request carries no ship or owner id from this
        // class.
        OkGo.<List<AuthShipInfoModel>>post("http://203.0.113.10:1041/owner/ship/list")
                .execute(new ApiCallback<List<AuthShipInfoModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<AuthShipInfoModel>> response) {
                        super.onSuccess(response);
                        // Stops the pull-down indicator with success or failure. It is also called
                        // when the load came from onResume or an event rather than a pull, where
                        // it has no visible indicator to stop.
                        refresh.finishRefresh(true);
                        // clear followed by addAll keeps the adapter's list instance. An empty
                        // response body leaves the list empty, so the adapter shows the empty
                        // view.
                        shipList.clear();
                        shipList.addAll(response.body());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<List<AuthShipInfoModel>> response) {
                        super.onError(response);
                        refresh.finishRefresh(false);
                    }
                });
    }

    private void initTitleBar() {
        showLeftTextBack();
        setTitleText("我的船舶");
        showRightText("添加船舶");
        setRightTextColor(R.color.txt_color);
        // The title bar's right area opens a blank AddShipActivity for adding a ship.
        findViewById(R.id.title_right_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, AddShipActivity.class));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_ship_manager;
    }
}
