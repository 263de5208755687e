/*
 * Shows one goods-source order fetched from the server by id and lets the user call the shipper,
 * grab the order or file a complaint. initData reads the intent extras, attaches the detail-row
 * adapter to detailItems, then calls loadDetail. On success the callback reveals the scroll view,
 * fills the shipper header, the port list and the detail rows, and only then wires the grab and
 * complaint buttons, so they do nothing before data arrives. When the intent carries "isQuick",
 * grabOrder runs right after the rows are built, and a failed load closes the screen.
 */
package cn.lansabex.zd.shipowner.ui.main.source;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.util.DebouncedClickListener;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.util.ValidateUtils;
import cn.lansabex.zd.core.view.BottomSheetDialogCircle;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.model.ConstanceDataModel;
import cn.lansabex.zd.shipowner.model.SourceDetailModel;
import cn.lansabex.zd.shipowner.utils.CommonUtils;
import cn.lansabex.zd.shipowner.view.MyNormalDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：货源详情页面
 */
public class GoodsSourceDetailsActivity extends BaseActivity {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate from the matching ids in the
     * layout, and stay null before that call.
     */
    @BindView(R.id.order_detail_recycler)
    RecyclerView orderDetailRecycler;
    @BindView(R.id.ll_contact_shipper)
    LinearLayout llContactShipper;
    @BindView(R.id.tv_source_complain)
    TextView tvSourceComplain;
    @BindView(R.id.tv_source_grab)
    TextView tvSourceGrab;

    @BindView(R.id.iv_shipper_head)
    RoundedImageView ivShipperHead;
    @BindView(R.id.tv_shipper_name)
    TextView tvShipperName;
    @BindView(R.id.tv_shipper_order_cnt)
    TextView tvShipperOrderCnt;


    /**
     * Order id taken from the intent; it is posted as "id" for the detail and grab requests and as
     * "orderId" for the complaint.
     */
    private String orderId;
    /**
     * Null until loadDetail succeeds; the contact, grab and complaint listeners that read it are
     * attached only inside that success callback.
     */
    private SourceDetailModel detail;
    /**
     * True when the starting intent has an "isQuick" extra, whatever its value, and makes the grab
     * dialog open as soon as the detail loads.
     */
    private boolean isQuick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields declared above to the inflated views.
        ButterKnife.bind(this);
        // 详情加载成功前隐藏内容
        findViewById(R.id.scrollView).setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_source_detail_activity;
    }

    @Override
    public void initData() {
        initToolbar();
        // hasExtra checks only that the key is present, so even a false value counts as a quick
        // grab.
        isQuick = getIntent().hasExtra("isQuick");
        orderId = getIntent().getStringExtra("orderId");
        // With nested scrolling off, the list does not scroll on its own and moves along with the
        // surrounding scroll container.
        orderDetailRecycler.setNestedScrollingEnabled(false);

        // The adapter keeps a reference to detailItems, so rows added to that list in loadDetail
        // appear after notifyDataSetChanged.
        orderDetailRecycler.setAdapter(detailAdapter = new BaseQuickAdapter<DetailItem, BaseViewHolder>(R.layout.order_detail_item, detailItems) {
            @Override
            protected void convert(BaseViewHolder holder, DetailItem item) {
                holder.setText(R.id.title, item.getLabel());
                holder.setText(R.id.value, item.getValue());
                // setGone with false hides the divider under the last row only; with eight rows,
                // position 7 has no divider.
                if (holder.getAdapterPosition() == mData.size() - 1)
                    holder.setGone(R.id.divider, false);

                // Remark rows hide the value column and show the text in remark_tv instead.
                if (item.getLabel().startsWith("备注")) {
                    holder.setGone(R.id.value, false);
                    holder.setGone(R.id.remark_tv, true);
                    holder.setText(R.id.remark_tv, item.getValue());
                }
            }
        });

        loadDetail();
    }

    /**
     * Assigned in initData and refreshed by loadDetail once the rows are filled.
     */
    BaseQuickAdapter detailAdapter;
    List<DetailItem> detailItems = new ArrayList<>();

    /**
     * One label/value pair shown as a row in the order detail list.
     */
    public class DetailItem {
        String label;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        String value;

        public DetailItem(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    /**
     * Posts the order id and, on a successful response, fills every section of the page from the
     * returned SourceDetailModel.
     */
    private void loadDetail() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("id", orderId);
        OkGo.<SourceDetailModel>post("http://203.0.113.10:1041/owner/order/info")
                .params(httpParams)
                .execute(new ApiCallback<SourceDetailModel>(context, false) {
                    @Override
                    public void onSuccess(Response<SourceDetailModel> response) {
                        super.onSuccess(response);
                        findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
                        detail = response.body();
                        // The verification badge is shown only when isEpAuth is true and
                        // explicitly hidden otherwise.
                        if (detail.isEpAuth()) {
                            findViewById(R.id.iv_auth).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.iv_auth).setVisibility(View.GONE);
                        }
                        tvShipperName.setText(detail.getSpName());
                        // An order count of 12 renders as "发单数量: 12单".
                        tvShipperOrderCnt.setText(String.format("发单数量: %s单", detail.getSpOrderNum()));
                        CommonUtils.loadImage(context, detail.getSpIcon(), 1, ivShipperHead);

                        // Tapping the shipper area calls the deliverer's mobile number from the
                        // loaded detail.
                        llContactShipper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.callPhone(context, detail.getDelivererMobile());
                            }
                        });

                        RecyclerView addressRecycler = (RecyclerView) findViewById(R.id.addressRecycler);
                        // The first port is shown as the departure port with a blue dot and every
                        // later one as a destination with an orange dot; three ports give one
                        // departure and two destinations.
                        addressRecycler.setAdapter(new BaseQuickAdapter<SourceDetailModel.PortModel, BaseViewHolder>(R.layout.source_detail_address_item, detail.getPortList()) {
                            @Override
                            protected void convert(BaseViewHolder holder, SourceDetailModel.PortModel item) {
                                ImageView start = holder.getView(R.id.start);
                                TextView startAddress = holder.getView(R.id.start_address);
                                TextView startContact = holder.getView(R.id.start_contact);
                                TextView startAddressDetail = holder.getView(R.id.start_address_detail);

                                if (holder.getAdapterPosition() == 0) {
                                    start.setImageResource(R.mipmap.dot_blue);
                                    startAddress.setText("始发港:" + item.getPort());
                                } else {
                                    start.setImageResource(R.mipmap.dot_orange);
                                    startAddress.setText("目的港:" + item.getPort());
                                }
                                startContact.setText(item.getName() + " " + item.getMobile());
                                // Visibility is set in both branches because recycled rows may
                                // carry the other state from an earlier item.
                                if (TextUtils.isEmpty(item.getAddress())) {
                                    startAddressDetail.setVisibility(View.GONE);
                                } else {
                                    startAddressDetail.setVisibility(View.VISIBLE);
                                    startAddressDetail.setText(item.getAddress());
                                }
                            }
                        });

                        // Empty price or tip strings leave the value at 0, which the rows below
                        // treat as "not given".
                        double shipPrice = 0, tipFee = 0;
                        if (!TextUtils.isEmpty(detail.getWaybillPrice())) {
                            shipPrice = Double.valueOf(detail.getWaybillPrice());
                        }
                        if (!TextUtils.isEmpty(detail.getTipFee())) {
                            tipFee = Double.valueOf(detail.getTipFee());
                        }
                        detailItems.add(new DetailItem("货物名称:", detail.getGoodsName()));
                        // The extra-day count is appended to the loading date, so an additionalDay
                        // of 3 renders as the date followed by " +3天".
                        detailItems.add(new DetailItem("装货日期:", detail.getLoadingDate() + " +" + detail.getAdditionalDay() + "天"));
                        detailItems.add(new DetailItem("发货人信息:", detail.getConsignorName() + "   " + detail.getConsignorMobile()));
                        // Empty tonnage shows "随船装"; a value of "500" shows "500吨".
                        detailItems.add(new DetailItem("吨位:", TextUtils.isEmpty(detail.getTonnage()) ? "随船装" : detail.getTonnage() + "吨"));
                        // A price of 0, including an empty string, shows "电议" instead of an
                        // amount.
                        detailItems.add(new DetailItem("运价:", shipPrice == 0 ? "电议" : "￥" + ValidateUtils.formatMoney(shipPrice)));
                        // The tip row is added only for a positive tip, so a tip of 0 adds no row.
                        if (tipFee > 0)
                            detailItems.add(new DetailItem("加小费:", "￥" + ValidateUtils.formatMoney(tipFee)));
                        detailItems.add(new DetailItem("所需船舶吨位：", TextUtils.isEmpty(detail.getNeedTonnage()) ? "电议" : detail.getNeedTonnage() + "吨"));
                        // A remark row is always added, with "无" when empty, so it is always the
                        // last row, the one whose divider is hidden.
                        if (!TextUtils.isEmpty(detail.getRemark()))
                            detailItems.add(new DetailItem("备注:", detail.getRemark()));
                        else
                            detailItems.add(new DetailItem("备注:", "无"));

                        detailAdapter.notifyDataSetChanged();
                        // Quick mode opens the grab confirmation as soon as the rows are built,
                        // with no button press.
                        if (isQuick) {
                            grabOrder();
                        }

                        // Both buttons use DebouncedClickListener, so rapid repeated taps are
                        // throttled.
                        tvSourceGrab.setOnClickListener(new DebouncedClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                grabOrder();
                            }
                        });
                        tvSourceComplain.setOnClickListener(new DebouncedClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                showComplainDialog();
                            }
                        });
                    }

                    @Override
                    public void onError(Response<SourceDetailModel> response) {
                        super.onError(response);
                        // A failed detail request closes the screen, since nothing can be shown
                        // without the detail.
                        finish();
                    }
                });
    }

    /**
     * Shows a confirmation dialog; only confirm sends the grab request, and cancel does nothing.
     */
    public void grabOrder() {
        MyNormalDialog dialog = new MyNormalDialog(context);
        dialog.setListener(new MyNormalDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                OkGo.<Void>post("http://203.0.113.10:1041/owner/order/grapOrder").params("id", orderId)
                        .execute(new ApiCallback<Void>(context, true) {
                            @Override
                            public void onSuccess(Response<Void> response) {
                                super.onSuccess(response);
                                // After a successful grab, the distribution screen is opened for
                                // the same order id.
                                Intent intent = new Intent(context, DistributeOrderActivity.class);
                                intent.putExtra("DistributeOrderActivity_order_id", orderId);
                                context.startActivity(intent);

                                // The broadcast carries the grabbed order's id so a receiver of
                                // "cn.lansabex.refresh_source_list" can update the source list.
                                Intent intent2 = new Intent("cn.lansabex.refresh_source_list");
                                intent2.putExtra("orderId", detail.getId());
                                sendBroadcast(intent2);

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

    /**
     * Shows a single-choice bottom sheet over the complaint reasons in detail; the checked flags
     * live on those shared objects, so a choice survives closing and reopening the sheet.
     */
    private void showComplainDialog() {
        List<ConstanceDataModel.LabelValue> dict = detail.getComplaintDict();
        BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(context);
        View contentView = View.inflate(context, R.layout.view_order_complain, null);
        dialog.setContentView(contentView);
        RecyclerView reasonRecycler = (RecyclerView) contentView.findViewById(R.id.reasonRecycler);
        reasonRecycler.setAdapter(new BaseQuickAdapter<ConstanceDataModel.LabelValue, BaseViewHolder>(R.layout.reason_view_item, dict) {
            @Override
            protected void convert(BaseViewHolder holder, ConstanceDataModel.LabelValue item) {
                holder.setText(R.id.reason, item.getLabel());
                holder.setImageResource(R.id.checked, item.isChecked() ? R.mipmap.order_detail_reason_checked : R.mipmap.order_detail_reason_unchecked);
                holder.setTextColor(R.id.reason, item.isChecked() ? getResources().getColor(R.color.blue_txt_color) : getResources().getColor(R.color.bbl_999999));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every flag before setting the tapped one keeps at most one
                        // reason checked.
                        for (int i = 0; i < dict.size(); i++) {
                            dict.get(i).setChecked(false);
                        }
                        // The position is read at click time, not at bind time, so it matches the
                        // row that was actually tapped.
                        dict.get(holder.getAdapterPosition()).setChecked(true);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        contentView.findViewById(R.id.tv_reason_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        contentView.findViewById(R.id.tv_reason_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit takes the first checked reason, which is the only one given the
                // single-choice handling above.
                ConstanceDataModel.LabelValue dictValue = null;
                for (int i = 0; i < dict.size(); i++) {
                    if (dict.get(i).isChecked()) {
                        dictValue = dict.get(i);
                        break;
                    }
                }
                // With nothing selected, a toast asks for a reason and the sheet stays open.
                if (dictValue == null) {
                    ToastUtils.showThrottledToast(context, "请选择投诉原因");
                    return;
                }
                dialog.cancel();
                // The request sends the reason's label as content and its value as reason, with
                // channel "1"; success closes the detail screen.
                OkGo.<Void>post("http://203.0.113.10:1041/owner/order/complaintOrder")
                        .params("orderId", orderId)
                        .params("channel", "1")
                        .params("content", dictValue.getLabel())
                        .params("reason", dictValue.getValue())
                        .execute(new ApiCallback<Void>(context) {
                            @Override
                            public void onSuccess(Response<Void> response) {
                                super.onSuccess(response);
                                finish();
                            }
                        });
            }
        });
        dialog.show();
    }

    private void initToolbar() {
        showLeftTextBack();
        setTitleText("货源详情");
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
