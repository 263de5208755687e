/*
 * Lets the user pick one ship from a server list and assign it to the order whose id comes in the
 * ORDER_ID_EXTRA extra. initData builds a single-choice list over ships and calls loadShips, which
 * fills the list and shows the action bar only when ships exist, or offers a retry button on
 * error. Confirming posts the chosen ship, opens the order detail and posts a PushEventBusModel so
 * order lists holding that order reload. It then closes this screen, and also the screen below it
 * when more than two activities are listed. Back, the title button and cancel all go through
 * goBack.
 */
package cn.lansabex.zd.shipowner.ui.main.source;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.model.PushEventBusModel;
import cn.lansabex.zd.core.util.CommonUtils;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.ui.main.MainActivity;
import cn.lansabex.zd.shipowner.ui.main.home.ship.AuthShipInfoModel;
import cn.lansabex.zd.shipowner.ui.main.order.OrderDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DistributeOrderActivity extends BaseActivity {

    public static final String ORDER_ID_EXTRA = "DistributeOrderActivity_order_id";

    @BindView(R.id.shipListRecycler)
    RecyclerView shipListRecycler;
    @BindView(R.id.tv_distribute_cancel)
    TextView tvDistributeCancel;
    @BindView(R.id.tv_distribute_confirm)
    TextView tvDistributeConfirm;
    @BindView(R.id.ll_distribute)
    LinearLayout llDistribute;
    /**
     * The empty view's second button. It is hidden until a load fails and is then reused as a
     * retry button.
     */
    private TextView retryView;
    /**
     * Shared by the adapter and the confirm handler. At most one entry is checked, because a row
     * tap clears all entries before checking one.
     */
    private List<AuthShipInfoModel> ships = new ArrayList<>();
    private BaseQuickAdapter shipAdapter;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * System back goes through goBack, so it acts like the title and cancel buttons.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @OnClick({R.id.title_left_rl, R.id.tv_distribute_cancel, R.id.tv_distribute_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_rl:
                goBack();
                break;
            case R.id.tv_distribute_cancel:
                goBack();
                break;
            case R.id.tv_distribute_confirm:
                // The first checked ship is used. If none is checked, shipId stays empty and a
                // toast asks the user to choose, and no request is sent.
                String shipId = "";
                for (AuthShipInfoModel model : ships) {
                    if (model.isChecked()) {
                        shipId = model.getId();
                        break;
                    }
                }
                if (TextUtils.isEmpty(shipId)) {
                    ToastUtils.show(context, "请选择要分配的船舶");
                } else {
                    allocateShip(getIntent().getStringExtra(ORDER_ID_EXTRA), shipId);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_distribute_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        initTitle();
        shipListRecycler.setAdapter(shipAdapter = new BaseQuickAdapter<AuthShipInfoModel, BaseViewHolder>(R.layout.distribute_ships_item, ships) {
            @Override
            protected void convert(BaseViewHolder holder, AuthShipInfoModel model) {
                bindItem(holder, model);
            }

            protected void bindItem(final BaseViewHolder holder, AuthShipInfoModel model) {
                holder.setText(R.id.reason, model.getName());
                holder.setImageResource(R.id.checked, model.isChecked() ? R.mipmap.order_detail_reason_checked :
                        R.mipmap.order_detail_reason_unchecked);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing every ship and then checking the tapped one gives single
                        // selection. The position is read from the holder at click time, not at
                        // bind time.
                        for (int i = 0; i < ships.size(); i++) {
                            ships.get(i).setChecked(false);
                        }
                        ships.get(holder.getAdapterPosition()).setChecked(true);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        // The empty view shows a fixed tip text and hides its add button until loadShips fails.
        View emptyView = View.inflate(context, R.layout.ship_view_empty, null);
        TextView tips = emptyView.findViewById(R.id.tips);
        tips.setText("暂无可分配船舶");
        retryView = emptyView.findViewById(R.id.add);
        retryView.setVisibility(View.GONE);
        shipAdapter.setEmptyView(emptyView);
        loadShips();
    }

    private void allocateShip(final String orderId, String shipId) {
        OkGo.<Void>post("http://203.0.113.10:1041/owner/order/allocationShip")
                .params("id", orderId).params("shipId", shipId)
                .execute(new ApiCallback<Void>(context, false) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        super.onSuccess(response);
                        // If more than two activities are listed, the one at size - 2 is also
                        // finished, e.g. index 2 when there are 4 entries, before this activity
                        // finishes.
                        int size = CommonUtils.activityList.size();
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        // The event carries the order id, so only list fragments that show this
                        // order reload.
                        EventBus.getDefault().post(new PushEventBusModel("1", orderId));//发送通知刷新订单列表
                        if (size > 2) {
                            CommonUtils.activityList.get(size - 2).finish();
                        }
                        finish();
                    }
                });
    }

    private void loadShips() {
        OkGo.<List<AuthShipInfoModel>>post("http://203.0.113.10:1041/owner/ship/list")
                .params("state", "2")
                .execute(new ApiCallback<List<AuthShipInfoModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<AuthShipInfoModel>> response) {
                        super.onSuccess(response);
                        // The list is replaced, not appended to, so reloading after an error does
                        // not duplicate ships. The action bar appears only for a non-empty result.
                        ships.clear();
                        ships.addAll(response.body());
                        shipAdapter.notifyDataSetChanged();
                        if (response.body().size() == 0) {
                            llDistribute.setVisibility(View.GONE);
                        } else {
                            llDistribute.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<List<AuthShipInfoModel>> response) {
                        super.onError(response);
                        // Each failure hides the action bar and sets the retry button's listener
                        // again; a tap on it simply calls loadShips.
                        llDistribute.setVisibility(View.GONE);
                        retryView.setVisibility(View.VISIBLE);
                        retryView.setText("重试");
                        retryView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadShips();
                            }
                        });
                    }
                });
    }

    private void initTitle() {
        showLeftTextBack();
        setTitleText("分配船舶");
    }

    /**
     * Finishes the activity at size - 2 when more than two are listed, asks the first MainActivity
     * found to select tab 2 with argument 0, then finishes itself.
     */
    private void goBack() {
        int size = CommonUtils.activityList.size();
        if (size > 2) {
            CommonUtils.activityList.get(size - 2).finish();
        }
        for (Activity activity : CommonUtils.activityList) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).selectTab(2, 0);
                break;
            }
        }
        finish();
    }
}
