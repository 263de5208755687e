/*
 * Shows one of the owner's orders. It loads the order named by the intent's "orderId" extra, then
 * fills a port list, a list of info rows and an optional rating block. It then sets the title and
 * action buttons from the order's state number. Cancelling, completing and returning from a rating
 * each post a type "1" PushEventBusModel with the order id. Pushes of the same shape reach
 * onMessageEvent, which reloads the order if the id matches. Completing a delivery needs a receipt
 * photo: onPicked uploads it and stores the returned URL, and the dialog's confirm only sends the
 * request once that upload has finished.
 */
package cn.lansabex.zd.shipowner.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.zd.core.activity.BigPicActivity;
import cn.lansabex.zd.core.activity.SelectPicActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.model.PushEventBusModel;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.QiniuUploader;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.util.ValidateUtils;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.model.ConstanceDataModel;
import cn.lansabex.zd.shipowner.model.SourceDetailModel;
import cn.lansabex.zd.shipowner.ui.main.home.shiplocation.LocationActivity;
import cn.lansabex.zd.shipowner.ui.main.source.DistributeOrderActivity;
import cn.lansabex.zd.shipowner.utils.CommonUtils;
import cn.lansabex.zd.shipowner.view.MyNormalDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情
 */
public class OrderDetailActivity extends SelectPicActivity {

    /**
     * Taken from the intent extra "orderId"; sent as the "id" parameter on every request and shown
     * as the order number row.
     */
    private String orderId;
    /**
     * Last successful server response; null until the first load succeeds, and every method
     * reading it runs after that load or from a listener set up by it.
     */
    private SourceDetailModel orderDetail;

    @BindView(R.id.order_detail_recycler)
    RecyclerView orderDetailRecycler;
    @BindView(R.id.tv_handle_name)
    TextView tvHandleName;
    @BindView(R.id.tv_ship_name)
    TextView tvShipName;
    @BindView(R.id.ll_ship_info)
    LinearLayout llShipInfo;
    @BindView(R.id.ll_evaluate)
    LinearLayout llEvaluate;
    @BindView(R.id.ratRecycler)
    RecyclerView ratRecycler;
    @BindView(R.id.tagRecycler)
    RecyclerView tagRecycler;
    @BindView(R.id.tvEvaluate)
    TextView tvEvaluate;
    /**
     * Replaced with a new adapter on every load by fillOrderInfo.
     */
    BaseQuickAdapter orderDetailAdapter;
    /**
     * Info rows, cleared and refilled on each load; its size also tells bindInfo which row is
     * last.
     */
    List<InfoItem> infoItems = new ArrayList<>();
    /**
     * Backing list handed once to addressAdapter, so fillOrderInfo clears and refills this same
     * list instead of replacing it.
     */
    List<SourceDetailModel.PortModel> portList = new ArrayList();
    BaseQuickAdapter addressAdapter;
    /**
     * Created only on the first load that shows an evaluation; later loads just call
     * notifyDataSetChanged on it.
     */
    BaseQuickAdapter tagAdapter;
    BaseQuickAdapter ratAdapter;
    /**
     * Receipt dialog currently in use; replaced each time showReceiptDialog runs, and read by
     * onPicked and completeOrder.
     */
    MyNormalDialog receiptDialog;
    /**
     * URL returned by the receipt upload; empty until an upload succeeds, and confirm refuses to
     * submit while it is empty.
     */
    private String receiptImgUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; all requests are made directly with OkGo in this class.
        return null;
    }

    @Override
    public void initData() {
        initTitleBar();
        // Paired with the unregister in onDestroy; without it, no event reaches onMessageEvent and
        // the screen never refreshes after an action.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("orderId");
        // Lets the list scroll together with its parent instead of on its own.
        orderDetailRecycler.setNestedScrollingEnabled(false);

        // The address list has no bound field, so it is looked up here.
        RecyclerView addressRecycler = (RecyclerView) findViewById(R.id.addressRecycler);
        addressAdapter = new BaseQuickAdapter<SourceDetailModel.PortModel, BaseViewHolder>(
                R.layout.order_detail_address_item, portList) {
            @Override
            protected void convert(BaseViewHolder helper, SourceDetailModel.PortModel item) {
                bindAddress(helper, item);
            }

            protected void bindAddress(BaseViewHolder helper, SourceDetailModel.PortModel item) {
                TextView start = helper.getView(R.id.start);
                TextView startAddress = helper.getView(R.id.start_address);
                TextView startContact = helper.getView(R.id.start_contact);
                TextView startAddressDetail = helper.getView(R.id.start_address_detail);

                // Only the first row is the origin (blue dot, 始发港). Every later row is a
                // destination, e.g. with three ports rows 1 and 2 both show 目的港.
                if (helper.getAdapterPosition() == 0) {
                    start.setText("发");
                    start.setBackgroundResource(R.mipmap.order_detail_dot_blue);
                    startAddress.setText("始发港:" + item.getPort());
                } else {
                    start.setText("收");
                    start.setBackgroundResource(R.mipmap.order_detail_dot_orange);
                    startAddress.setText("目的港:" + item.getPort());
                }

                startContact.setText(item.getName() + " " + item.getMobile());
                // TextUtils.isEmpty treats null as empty, so a missing address hides the line
                // instead of showing "null".
                if (TextUtils.isEmpty(item.getAddress())) {
                    startAddressDetail.setVisibility(View.GONE);
                } else {
                    startAddressDetail.setVisibility(View.VISIBLE);
                    startAddressDetail.setText(item.getAddress());
                }
            }

        };
        addressRecycler.setAdapter(addressAdapter);

        // First load; later loads come only from onMessageEvent.
        loadOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It reloads only when both hold: the event type is "1" and the event
     * id equals this order's id as text, e.g. id 57 matches "57". Events that arrive before the
     * first load are ignored because orderDetail is still null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushEventBusModel event) {
        if (orderDetail != null && String.valueOf(orderDetail.getId()).equals(event.getOrderId())) {
            if (event.getType().equals("1")) {
                loadOrderDetail();
            }
        }

    }

    private void loadOrderDetail() {
        HttpParams params = new HttpParams();
        params.put("id", orderId);

        // On success the body is stored first, then the ship name is set only when non-empty, so
        // an empty name keeps the old text. Info rows are filled before updateStateActions, and
        // both read orderDetail.
        OkGo.<SourceDetailModel>post("http://203.0.113.1:1041/owner/order/selfOrderInfo")
                .params(params)
                .execute(new ApiCallback<SourceDetailModel>(context, false) {
                    @Override
                    public void onSuccess(Response<SourceDetailModel> response) {
                        super.onSuccess(response);
                        orderDetail = response.body();
                        if (!TextUtils.isEmpty(orderDetail.getShipName())) {
                            tvShipName.setText(orderDetail.getShipName());
                        }
                        fillOrderInfo();
                        updateStateActions();
                    }
                });
    }

    /**
     * Rebuilds the port, info and evaluation views from orderDetail.
     */
    private void fillOrderInfo() {
        portList.clear();
        portList.addAll(orderDetail.getPortList());
        addressAdapter.notifyDataSetChanged();

        infoItems.clear();

        infoItems.add(new InfoItem("订单号:", orderId));
        infoItems.add(new InfoItem("货物名称:", orderDetail.getGoodsName()));
        infoItems.add(new InfoItem("联系人:", orderDetail.getConsignorName() + "   " + orderDetail.getConsignorMobile()));
        // Empty tonnage shows "随船装"; otherwise the value gets "吨", e.g. "500" gives "500吨".
        infoItems.add(new InfoItem("吨位:", TextUtils.isEmpty(orderDetail.getTonnage()) ? "随船装" : orderDetail.getTonnage() + "吨"));

        // Missing price or tip counts as 0. Text that is present but not numeric makes
        // Double.valueOf throw NumberFormatException.
        double waybillPrice = !TextUtils.isEmpty(orderDetail.getWaybillPrice()) ? Double.valueOf(orderDetail.getWaybillPrice()) : 0;
        double tipFee = !TextUtils.isEmpty(orderDetail.getTipFee()) ? Double.valueOf(orderDetail.getTipFee()) : 0;

        // A price of 0 shows "电议", anything else "￥" plus the formatted amount; the tip row is
        // added only when the tip is above 0.
        infoItems.add(new InfoItem("运价:", waybillPrice == 0 ? "电议" : "￥" + ValidateUtils.formatMoney(waybillPrice)));
        if (tipFee > 0) {
            infoItems.add(new InfoItem("加小费:", "￥" + ValidateUtils.formatMoney(tipFee)));
        }
        // Loading date followed by the extra days, e.g. 3 extra days gives "<date> +3天".
        infoItems.add(new InfoItem("装货日期:", orderDetail.getLoadingDate() + " +" + orderDetail.getAdditionalDay() + "天"));
        if (!TextUtils.isEmpty(orderDetail.getRemark())) {
            infoItems.add(new InfoItem("备注:", orderDetail.getRemark()));
        } else {
            infoItems.add(new InfoItem("备注:", "无"));
        }

        // Added only when a receipt exists. Its title is also the key bindInfo matches to draw an
        // image instead of text.
        if (!TextUtils.isEmpty(orderDetail.getReceiptImg())) {
            infoItems.add(new InfoItem("签收单照片:", orderDetail.getReceiptImg()));
        }

        orderDetailAdapter = new BaseQuickAdapter<InfoItem, BaseViewHolder>(R.layout.order_detail_item, infoItems) {

            @Override
            protected void convert(BaseViewHolder helper, InfoItem item) {
                bindInfo(helper, item);
            }

            protected void bindInfo(BaseViewHolder helper, InfoItem item) {
                helper.setText(R.id.title, item.getTitle());
                helper.setText(R.id.value, item.getValue());
                if (item.getTitle().equals("签收单照片:")) {
                    helper.setGone(R.id.value, false);
                    helper.setGone(R.id.img_value, true);
                    CommonUtils.loadImage(context, item.getValue(), 0, helper.getView(R.id.img_value));
                    helper.getView(R.id.img_value).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, BigPicActivity.class);
                            intent.putExtra("pic", item.getValue());
                            startActivity(intent);
                        }
                    });
                } else {
                    // Other rows re-show the text and hide the image, because a recycled view may
                    // have been the image row.
                    helper.setGone(R.id.value, true);
                    helper.setGone(R.id.img_value, false);
                }

                // Hides the divider under the last row, e.g. with 8 rows, position 7.
                if (helper.getAdapterPosition() == infoItems.size() - 1) {
                    helper.setGone(R.id.divider, false);
                }
            }

        };
        orderDetailRecycler.setAdapter(orderDetailAdapter);
        orderDetailAdapter.notifyDataSetChanged();

        // The rating block needs both the flag and getOrderEvaluate(); it is hidden when the order
        // has not been rated.
        if (orderDetail.isIsEvaluateSo()) {
            llEvaluate.setVisibility(View.VISIBLE);
            String evalue = orderDetail.getOrderEvaluate().getSpContent();
            tvEvaluate.setText(TextUtils.isEmpty(evalue) ? "未填写" : evalue);

            // Always five stars, the first spScore of them filled, e.g. a score of 3 gives true,
            // true, true, false, false.
            List<Boolean> ratList = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                if (i < orderDetail.getOrderEvaluate().getSpScore()) {
                    ratList.add(true);
                } else {
                    ratList.add(false);
                }
            }

            if (ratAdapter != null) {
                ratAdapter.notifyDataSetChanged();
            } else {
                ratAdapter = new BaseQuickAdapter<Boolean, BaseViewHolder>(
                        R.layout.order_detail_evaluate_rat, ratList) {
                    @Override
                    protected void convert(BaseViewHolder helper, Boolean item) {
                        bindRat(helper, item);
                    }

                    protected void bindRat(BaseViewHolder helper, Boolean item) {
                        helper.setImageResource(R.id.tv_rat, item ? R.mipmap.orderdetail_evaluate_rat_checked :
                                R.mipmap.orderdetail_evaluate_rat_unchecked);
                    }
                };
                ratRecycler.setAdapter(ratAdapter);
            }

            // Keeps the dictionary entries whose value appears in spLables. Any exception, such as
            // a null list, is logged and leaves the tags found so far.
            List<ConstanceDataModel.LabelValue> tagList = new ArrayList<>();

            try {
                for (int i = 0; i < orderDetail.getEvaluateDict().size(); i++) {
                    if (orderDetail.getOrderEvaluate().getSpLables().contains(orderDetail.getEvaluateDict().get(i).getValue()))
                        tagList.add(orderDetail.getEvaluateDict().get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (tagAdapter != null) {
                tagAdapter.notifyDataSetChanged();
            } else {
                tagAdapter = new BaseQuickAdapter<ConstanceDataModel.LabelValue, BaseViewHolder>(
                        R.layout.order_detail_evaluate_tag, tagList) {
                    @Override
                    protected void convert(BaseViewHolder helper, ConstanceDataModel.LabelValue item) {
                        bindTag(helper, item);
                    }

                    protected void bindTag(BaseViewHolder helper, ConstanceDataModel.LabelValue item) {
                        helper.setText(R.id.value, item.getLabel());
                    }

                };
                tagRecycler.setAdapter(tagAdapter);
            }

        } else {
            llEvaluate.setVisibility(View.GONE);
        }

    }


    /**
     * Sets the title from the state and picks the right-hand button, the handle button and
     * ship-info visibility for it.
     */
    private void updateStateActions() {
        // Indexed directly by state, so a state outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException; indexes 6 to 8 show their own digits as the title.
        String[] stateStr = {"无效订单", "订单详情", "待分配", "运送中", "待收货", "已收货", "6", "7", "8", "已取消"};

        setTitleText(stateStr[orderDetail.getState()]);
        // Clears the right-hand text before a branch sets its own.
        showRightText("");

        // State 2: the right button cancels after confirmation, ship info is hidden, and the
        // handle button opens DistributeOrderActivity with the order id.
        if (orderDetail.getState() == 2) {
            showRightText("取消订单");
            findViewById(R.id.title_right_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyNormalDialog dialog = new MyNormalDialog(context);
                    // Only confirm acts; choosePic and cancel do nothing, so the plain tip dialog
                    // just closes.
                    dialog.setListener(new MyNormalDialog.OnDialogClickListener() {
                        @Override
                        public void choosePic() {
                        }

                        @Override
                        public void cancel() {
                        }

                        @Override
                        public void confirm() {
                            cancelOrder();
                        }

                    });
                    dialog.showTipDialog("确认取消该订单?");
                }
            });

            findViewById(R.id.ll_handle_name).setVisibility(View.VISIBLE);
            llShipInfo.setVisibility(View.GONE);
            tvHandleName.setText("去分配");
            tvHandleName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DistributeOrderActivity.class);
                    intent.putExtra("DistributeOrderActivity_order_id", orderDetail.getId() + "");
                    startActivity(intent);
                }
            });

        } else if (orderDetail.getState() == 3) {
            // State 3: the right button shows the ship location, and the handle button opens the
            // receipt dialog to finish the order.
            showRightText("船舶位置");
            findViewById(R.id.title_right_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShipLocation();
                }
            });

            findViewById(R.id.ll_handle_name).setVisibility(View.VISIBLE);
            llShipInfo.setVisibility(View.VISIBLE);
            tvHandleName.setText("确认完成");
            tvHandleName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReceiptDialog();
                }
            });
        } else if (orderDetail.getState() == 4) {
            // 待收货
            llShipInfo.setVisibility(View.VISIBLE);
            // State 4 offers no handle action, only the ship location.
            findViewById(R.id.ll_handle_name).setVisibility(View.GONE);

            showRightText("船舶位置");
            findViewById(R.id.title_right_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShipLocation();
                }
            });
        } else if (orderDetail.getState() == 5) {
            // 已收货
            llShipInfo.setVisibility(View.VISIBLE);
            // State 5: the rate button appears only while the order has not been rated.
            if (!orderDetail.isIsEvaluateSo()) {
                findViewById(R.id.ll_handle_name).setVisibility(View.VISIBLE);
                tvHandleName.setText("评价");
                tvHandleName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, EvaluateActivity.class);
                        intent.putExtra("orderId", orderDetail.getId() + "");
                        intent.putExtra("spIcon", orderDetail.getSpIcon() + "");
                        intent.putExtra("spName", orderDetail.getSpName() + "");
                        intent.putExtra("tagEvaluate", (Serializable) orderDetail.getEvaluateDict());
                        // Request code 291 is the one onActivityResult checks to refresh after a
                        // rating.
                        startActivityForResult(intent, 291);
                    }
                });
            } else {
                findViewById(R.id.ll_handle_name).setVisibility(View.GONE);
            }
        } else {
            // Any other state hides the right button, ship info and handle button.
            findViewById(R.id.title_right_rl).setVisibility(View.GONE);
            llShipInfo.setVisibility(View.GONE);
            findViewById(R.id.ll_handle_name).setVisibility(View.GONE);
        }

    }

    private void openShipLocation() {
        // The query carries the stored token and the ship id. The base URL comes from prefs, and
        // both go to LocationActivity separately; missing prefs give empty strings.
        String params = "?accesstoken=" + (String) PrefsHelper.getValue(context, "token", "")
                + "&id=" + orderDetail.getShipId();

        String url = (String) PrefsHelper.getValue(context, "shipLocationUrl", "");
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("title", "船舶位置");
        intent.putExtra("url", url);
        intent.putExtra("params", params);
        startActivity(intent);
    }

    /**
     * On success, posts the refresh event so other listeners update, then closes this screen.
     */
    private void cancelOrder() {
        OkGo.<Void>post("http://203.0.113.1:1041/owner/order/cancelOrder")
                .params("id", orderId)
                .execute(new ApiCallback<Void>(context, true) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        super.onSuccess(response);
                        EventBus.getDefault().post(new PushEventBusModel("1", orderId));
                        finish();
                    }
                });
    }

    private void completeOrder() {
        // Sends the order id with the uploaded receipt URL. On success, the posted event reloads
        // this screen through onMessageEvent, and the dialog is closed.
        OkGo.<Void>post("http://203.0.113.1:1041/owner/order/completeOrder")
                .params("id", orderId)
                .params("receiptImg", receiptImgUrl)
                .execute(new ApiCallback<Void>(context, true) {
                    @Override
                    public void onSuccess(Response<Void> response) {
                        super.onSuccess(response);
                        EventBus.getDefault().post(new PushEventBusModel("1", orderId));
                        if (receiptDialog != null)
                            receiptDialog.dismiss();

                    }
                });
    }

    private void initTitleBar() {
        showLeftTextBack();
        // Placeholder title; updateStateActions replaces it once the order loads.
        setTitleText("订单详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields to this activity's views.
        ButterKnife.bind(this);
    }

    /**
     * One title and value row of the info list; the title also decides whether the value is drawn
     * as text or as an image URL.
     */
    public class InfoItem {
        String title;
        String value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public InfoItem(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

    private void showReceiptDialog() {
        // Closes any earlier receipt dialog so only one is open and the field points at it.
        if (receiptDialog != null) {
            receiptDialog.dismiss();
        }

        receiptDialog = new MyNormalDialog(context);
        receiptDialog.setListener(new MyNormalDialog.OnDialogClickListener() {

            @Override
            public void choosePic() {
                showPickerDialog(false);
            }

            @Override
            public void cancel() {
                receiptDialog.dismiss();
            }

            @Override
            public void confirm() {
                // An empty URL or empty dialog path asks for a photo. A path not starting with
                // "http" is still the local file from onPicked, so it asks the user to wait. Only
                // an uploaded URL reaches completeOrder.
                if (receiptImgUrl.length() == 0 || receiptDialog.getPath().length() == 0) {
                    ToastUtils.showThrottledToast(context, "请上传签收单照片");
                } else if (!receiptDialog.getPath().startsWith("http")) {
                    ToastUtils.showThrottledToast(context, "请稍后正在上传...");
                } else {
                    completeOrder();
                }
            }
        });
        receiptDialog.showPicDialog();
    }

    @Override
    protected void onPicked(File file) {
        super.onPicked(file);

        // Shows the local file at once. Success replaces it with the uploaded URL, which lets
        // confirm pass; failure clears the path and asks for a new upload.
        receiptDialog.setUpdatePicDialog(file.getAbsolutePath());

        QiniuUploader.getInstance().upload(context, file, "RECEIPT",
                new QiniuUploader.UploadCallback() {
                    @Override
                    public void onUploadSuccess(String url) {
                        receiptImgUrl = url;
                        receiptDialog.setUpdatePicDialog(receiptImgUrl);
                    }

                    @Override
                    public void onUploadFailure(String errMsg) {
                        receiptDialog.setUpdatePicDialog("");
                        ToastUtils.showThrottledToast(context, "签收单照片上传失败，请重新上传");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful rating posts the refresh event, so onMessageEvent reloads and shows the new
        // rating.
        if (requestCode == 291 && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new PushEventBusModel("1", orderId));
        }

    }

}
