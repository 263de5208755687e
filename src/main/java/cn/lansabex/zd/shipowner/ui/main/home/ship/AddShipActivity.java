/*
 * Runs a form screen for creating a ship record, or for showing and re-editing one. The form has
 * text fields, three single-choice pickers, a multi-select water-gauge grid and eight photo slots.
 * initData gathers the bound views into slot-indexed arrays, loads the constant option lists,
 * registers for events and seeds eight empty PicSlots. It then either shows a record passed in the
 * intent or opens an empty editable form. Photos are uploaded as soon as they are picked, and the
 * returned URLs are kept in pics by slot. submit joins those URLs with the field values and posts
 * them to an add or update endpoint, chosen by whether the intent carries a ship id.
 */
package cn.lansabex.zd.shipowner.ui.main.home.ship;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.util.DensityUtil;
import cn.lansabex.zd.core.util.LogUtils;
import cn.lansabex.zd.core.util.QiniuUploader;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.util.ValidateUtils;
import cn.lansabex.zd.core.util.throttle.ThrottleGate;
import cn.lansabex.zd.core.activity.BigPicActivity;
import cn.lansabex.zd.core.activity.SelectPicActivity;
import cn.lansabex.zd.core.model.PushEventBusModel;
import cn.lansabex.zd.core.view.ChooseSingleDialog;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.model.ConstanceDataModel;
import cn.lansabex.zd.shipowner.utils.CommonUtils;
import cn.lansabex.zd.shipowner.view.MyNormalDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddShipActivity extends SelectPicActivity {

    /**
     * Id of the record on screen. It stays empty for a new ship, is set by showShipInfo, and is
     * what loadShipInfo sends when reloading.
     */
    private String shipId = "";

    /**
     * These three arrays run in parallel by slot: index i of shipImageViews and deleteImageViews
     * belongs to pics.get(i). editableViews are all enabled or disabled together by
     * setFormEditable.
     */
    ImageView[] shipImageViews;
    TextView[] deleteImageViews;
    View[] editableViews;

    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.ev_ship_depth_of_moulded)
    EditText evShipDepthOfMoulded;
    @BindView(R.id.ev_ship_depth_of_water)
    EditText evShipDepthOfWater;
    @BindView(R.id.ev_ship_hatchway_length)
    EditText evShipHatchwayLength;
    @BindView(R.id.ev_ship_hatchway_width)
    EditText evShipHatchwayWidth;
    @BindView(R.id.ev_ship_length)
    EditText evShipLength;
    @BindView(R.id.ev_ship_mmsi)
    EditText evShipMmsi;
    @BindView(R.id.ev_ship_name)
    EditText evShipName;
    @BindView(R.id.ev_ship_port)
    EditText evShipPort;
    @BindView(R.id.ev_ship_ton)
    EditText evShipTon;
    @BindView(R.id.ev_ship_width)
    EditText evShipWidth;
    @BindView(R.id.iv_ship_img_01)
    ImageView ivShipImg01;
    @BindView(R.id.iv_ship_img_02)
    ImageView ivShipImg02;
    @BindView(R.id.iv_ship_img_03)
    ImageView ivShipImg03;
    @BindView(R.id.iv_ship_img_11)
    ImageView ivShipImg11;
    @BindView(R.id.iv_ship_img_12)
    ImageView ivShipImg12;
    @BindView(R.id.iv_ship_img_13)
    ImageView ivShipImg13;
    @BindView(R.id.iv_ship_img_20)
    ImageView ivShipImg20;
    @BindView(R.id.iv_ship_img_21)
    ImageView ivShipImg21;
    @BindView(R.id.ll_auth_status)
    LinearLayout llAuthStatus;
    @BindView(R.id.rl_ship_batten_equipment)
    RelativeLayout rlShipBattenEquipment;
    @BindView(R.id.rl_ship_cabin_position)
    RelativeLayout rlShipCabinPosition;
    @BindView(R.id.rl_ship_monitor)
    RelativeLayout rlShipMonitor;
    @BindView(R.id.rv_ship_water_gauge)
    RecyclerView rvShipWaterGauge;
    @BindView(R.id.tv_auth_status)
    TextView tvAuthStatus;
    @BindView(R.id.tv_ship_batten_equipment)
    TextView tvShipBattenEquipment;
    @BindView(R.id.tv_ship_cabin_position)
    TextView tvShipCabinPosition;
    @BindView(R.id.tv_ship_img_del_01)
    TextView tvShipImgDel01;
    @BindView(R.id.tv_ship_img_del_02)
    TextView tvShipImgDel02;
    @BindView(R.id.tv_ship_img_del_03)
    TextView tvShipImgDel03;
    @BindView(R.id.tv_ship_img_del_11)
    TextView tvShipImgDel11;
    @BindView(R.id.tv_ship_img_del_12)
    TextView tvShipImgDel12;
    @BindView(R.id.tv_ship_img_del_13)
    TextView tvShipImgDel13;
    @BindView(R.id.tv_ship_img_del_20)
    TextView tvShipImgDel20;
    @BindView(R.id.tv_ship_img_del_21)
    TextView tvShipImgDel21;
    @BindView(R.id.tv_ship_monitor)
    TextView tvShipMonitor;

    /**
     * Reused for every submission; submit clears it first so values from an earlier attempt are
     * not sent again.
     */
    private HttpParams httpParams = new HttpParams();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so push events stop reaching a finished
        // screen.
        EventBus.getDefault().unregister(this);
    }

    WaterGaugeAdapter waterGaugeAdapter;

    /**
     * Option lists for the pickers and the gauge grid. The gauge adapter is built on this object's
     * water-gauge list, so position j in the adapter is the same option as index j in that list.
     */
    public ConstanceDataModel.Data constanceData;

    /**
     * Shows the water-gauge options as toggle chips. The checked state lives on each LabelValue,
     * so submit and fillFields read and write the choice directly on the items.
     */
    private class WaterGaugeAdapter extends BaseQuickAdapter<ConstanceDataModel.LabelValue, BaseViewHolder> {

        /**
         * Starts false, so chips ignore taps until setFormEditable(true) is called.
         */
        boolean editable;

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        public WaterGaugeAdapter(@Nullable List<ConstanceDataModel.LabelValue> data) {

            super(R.layout.ship_auth_shuichi_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConstanceDataModel.LabelValue item) {
            bindItem(helper, item);
        }

        /**
         * Spreads three fixed-width chips per row across the screen. Six margins, one on each side
         * of three items, share the space left after 15dp of padding on each edge. For example, on
         * a 1080px screen at 3x density: 1080 - 90 - 3*300 = 90, and 90/6 = 15px for each margin.
         */
        protected void bindItem(final BaseViewHolder holder, final ConstanceDataModel.LabelValue item) {

            // 最大item宽度
            int itemWidth = 100;
            int padding = 15;
            // 通用计算item左右间距
            int commonPadding = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, padding * 2) - DensityUtil.dp2px(mContext, itemWidth) * 3) / 6;

            // Margins are set again on every bind because recycled item views may carry layout
            // params from another position.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.leftMargin = commonPadding;
            lp.rightMargin = commonPadding;
            holder.itemView.setLayoutParams(lp);

            TextView textView = holder.getView(R.id.name);
            textView.setText(item.getLabel());
            // Checked chips get white text on the checked background, unchecked ones grey text on
            // the unchecked background, so the look always follows the item flag.
            if (item.isChecked()) {
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.mipmap.ship_auth_shuichi_checked);
            } else {
                textView.setTextColor(Color.parseColor("#636363"));
                textView.setBackgroundResource(R.mipmap.ship_auth_shuichi_unchecked);
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In a locked form a tap does nothing, which keeps a reviewed record's gauges
                    // unchanged.
                    if (!editable)
                        return;
                    // The item is looked up by its current adapter position and its flag is
                    // flipped, so unchecked becomes checked and the reverse. A full refresh then
                    // redraws every chip with its new state.
                    mData.get(holder.getAdapterPosition()).setChecked(!item.isChecked());
                    notifyDataSetChanged();
                }
            });

        }

    }

    /**
     * Fetches the record for shipId and passes the response body to showShipInfo, which refills
     * the fields and resets the title, button and editability for the new state.
     */
    private void loadShipInfo() {
        OkGo.<AuthShipInfoModel>post("http://203.0.113.10:1041/owner/ship/info")
                .params("id", shipId)
                .execute(new ApiCallback<AuthShipInfoModel>(context, false) {
                    @Override
                    public void onSuccess(Response<AuthShipInfoModel> response) {
                        super.onSuccess(response);
                        showShipInfo(response.body());
                    }
                });
    }

    /**
     * Delivered on the main thread, so the reload may touch views. Only events of type "2" trigger
     * a reload; all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushEventBusModel event) {
        if (event.getType().equals("2")) {
            loadShipInfo();

        }
    }

    @Override
    public void initData() {
        initTitle();
        // The order here fixes what each slot means: 0-2 ownership certificate, 3-5 operating
        // certificate, 6-7 owner ID card. The tag array in onPicked, the switch in onViewClicked
        // and the joins in submit all use the same order.
        shipImageViews = new ImageView[]{
                ivShipImg01, ivShipImg02, ivShipImg03,
                ivShipImg11, ivShipImg12, ivShipImg13,
                ivShipImg20, ivShipImg21
        };
        deleteImageViews = new TextView[]{
                tvShipImgDel01, tvShipImgDel02, tvShipImgDel03,
                tvShipImgDel11, tvShipImgDel12, tvShipImgDel13,
                tvShipImgDel20, tvShipImgDel21
        };
        // The picker rows are disabled along with their labels. A disabled view does not deliver
        // clicks, so a locked form also blocks the three choice dialogs.
        editableViews = new View[]{
                evShipName, evShipMmsi, evShipTon, tvShipCabinPosition, tvShipBattenEquipment, tvShipMonitor,
                evShipDepthOfWater, evShipPort, evShipDepthOfMoulded, evShipHatchwayLength, evShipHatchwayWidth, evShipLength,
                evShipWidth, rlShipCabinPosition, rlShipBattenEquipment, rlShipMonitor
        };
        // Must run before the adapter is created, because the adapter takes its item list from
        // this data.
        constanceData = ConstanceDataModel.getElementList(context);

        rvShipWaterGauge.setAdapter(waterGaugeAdapter = new WaterGaugeAdapter(constanceData.getShipWaterGauge()));
        // Each field gets the input filter CommonUtils keeps for the given key. The four size
        // fields share the "ship_size" filter.
        CommonUtils.setInputFilter("ton", evShipTon);
        CommonUtils.setInputFilter("depth_of_water", evShipDepthOfWater);
        CommonUtils.setInputFilter("depth_of_moulded", evShipDepthOfMoulded);
        CommonUtils.setInputFilter("depth_of_moulded", evShipDepthOfMoulded);
        CommonUtils.setInputFilter("ship_size", evShipHatchwayLength);
        CommonUtils.setInputFilter("ship_size", evShipHatchwayWidth);
        CommonUtils.setInputFilter("ship_size", evShipWidth);
        CommonUtils.setInputFilter("ship_size", evShipLength);

        EventBus.getDefault().register(this);

        // Eight slots are rebuilt with empty strings. Throughout the class an empty pic means the
        // slot has no photo, and fillFields and setFormEditable rely on all eight existing.
        pics.clear();
        for (int i = 0; i < 8; i++) {
            pics.add(new PicSlot(i, ""));
        }

        // The presence of the "shipId" extra selects edit mode, but the record itself is read from
        // the "data" extra. shipId is then taken from that record.
        if (getIntent().hasExtra("shipId")) {
            showShipInfo((AuthShipInfoModel) getIntent().getSerializableExtra("data"));
        } else {
            //新增
            btnSubmit.setText("提交审核");
            btnSubmit.setVisibility(View.VISIBLE);
            setFormEditable(true);

            showRightText("");
            findViewById(R.id.title_right_textview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        // validateInput checks fields and required photos first. submit can still stop before
        // sending if no water gauge is checked.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInput())
                    submit();
            }
        });


    }

    /**
     * fillFields runs first and leaves the form locked, then the record state decides the rest.
     * State 2 and state 3 unlock the form and offer delete, and state 3 also shows the review
     * remark. State 1 hides the submit button and stays read-only. Any other state stays locked,
     * with the button left as the layout or an earlier call set it.
     */
    private void showShipInfo(final AuthShipInfoModel authShipInfoModel) {
        shipId = authShipInfoModel.getId();
        fillFields(authShipInfoModel);
        if (authShipInfoModel.getState() == 2) {
            btnSubmit.setVisibility(View.VISIBLE);
            btnSubmit.setText("再次编辑审核");
            setTitleText("船舶信息");
            showRightText("删除");
            // The form is unlocked again after fillFields, so the delete marks of filled photo
            // slots become visible.
            setFormEditable(true);
            // setOnClickListener replaces any earlier listener, so after a reload the delete
            // action uses the newest record's id.
            findViewById(R.id.title_right_textview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteShip(authShipInfoModel.getId());
                }
            });
        } else if (authShipInfoModel.getState() == 1) {
            //审核中
            btnSubmit.setVisibility(View.GONE);
            setTitleText("审核中");
            showRightText("");
            // While the record is in state 1 the right title action is emptied so it does nothing.
            findViewById(R.id.title_right_textview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else if (authShipInfoModel.getState() == 3) {
            btnSubmit.setVisibility(View.VISIBLE);
            btnSubmit.setText("再次编辑审核");
            setTitleText("审核失败");
            showRightText("删除");
            findViewById(R.id.title_right_textview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteShip(authShipInfoModel.getId());
                }
            });
            // Only state 3 shows the status row, filled with the remark from the record.
            llAuthStatus.setVisibility(View.VISIBLE);
            tvAuthStatus.setText(authShipInfoModel.getDealRemark());
            setFormEditable(true);
        }
    }

    /**
     * Asks for confirmation first; the delete request is sent only from confirm. When the request
     * succeeds the screen closes. The choosePic callback is left empty because this dialog is used
     * only as a yes/no prompt here.
     */
    private void deleteShip(final String id) {
        final MyNormalDialog dialog = new MyNormalDialog(context);
        dialog.setListener(new MyNormalDialog.OnDialogClickListener() {
            @Override
            public void choosePic() {
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void confirm() {
                dialog.dismiss();
                OkGo.<Void>post("http://203.0.113.10:1041/owner/ship/del")
                        .params("id", id)
                        .execute(new ApiCallback<Void>(context) {
                            @Override
                            public void onSuccess(Response<Void> response) {
                                super.onSuccess(response);
                                finish();
                            }
                        });
            }
        });
        dialog.showTipDialog("确定删除该船舶?");
    }

    private void submit() {
        // Clears the reused params so no stale keys stay in the request.
        httpParams.clear();
        httpParams.put("name", evShipName.getText().toString());
        httpParams.put("code", evShipMmsi.getText().toString());
        httpParams.put("load", evShipTon.getText().toString());
        // Picker fields send their tag, which holds the option value, not the label the user sees.
        // A picker never chosen sends its tag as it is.
        httpParams.put("cockpitPos", (String) tvShipCabinPosition.getTag());
        httpParams.put("sealDevice", (String) tvShipBattenEquipment.getTag());
        // Each checked gauge value is appended with a trailing comma. For example, checked values
        // a and c give "a,c,", and the substring below cuts the final comma to send "a,c".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < waterGaugeAdapter.getItemCount(); ++i) {
            if ((waterGaugeAdapter.getItem(i)).isChecked()) {
                stringBuilder.append((waterGaugeAdapter.getItem(i)).getValue());
                stringBuilder.append(",");
            }
        }
        // If no gauge is checked, the toast is shown and no request is made.
        if (stringBuilder.length() == 0) {
            ToastUtils.showThrottledToast(context, "请选择水尺类型");
            return;
        }
        httpParams.put("waterGauge", stringBuilder.toString().substring(0, stringBuilder.length() - 1));
        // Each photo group is sent as comma-joined URLs in slot order. An empty slot leaves an
        // empty segment, so a missing third ownership photo gives "u1,u2,".
        httpParams.put("ownershipPics", pics.get(0).getPic() + "," + pics.get(1).getPic() + "," + pics.get(2).getPic());
        httpParams.put("servicePics", pics.get(3).getPic() + "," + pics.get(4).getPic() + "," + pics.get(5).getPic());
        httpParams.put("idCardPics", pics.get(6).getPic() + "," + pics.get(7).getPic());
        httpParams.put("hasMonitor", (String) tvShipMonitor.getTag());
        httpParams.put("fullLoadDepth", evShipDepthOfWater.getText().toString());
        httpParams.put("registry", evShipPort.getText().toString());
        httpParams.put("bodyDepth", evShipDepthOfMoulded.getText().toString());
        httpParams.put("hatchLength", evShipHatchwayLength.getText().toString());
        httpParams.put("hatchWidth", evShipHatchwayWidth.getText().toString());
        httpParams.put("bodyLength", evShipLength.getText().toString());
        httpParams.put("bodyWidth", evShipWidth.getText().toString());

        // The URL is chosen by the intent extra, not by the shipId field, and the update request
        // takes its id from that same extra.
        String url = "http://203.0.113.10:1041/owner/ship/add";
        if (getIntent().hasExtra("shipId")) {
            url = "http://203.0.113.10:1041/owner/ship/update";
            httpParams.put("id", getIntent().getStringExtra("shipId"));
        }

        OkGo.<String>post(url)
                .params(httpParams)
                .execute(new ApiCallback<String>(context, true) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        finish();
                    }
                });
    }


    /**
     * Splits each stored comma list into its slots and branches on the number of parts.
     * String.split drops trailing empty strings, so "u1,u2," gives two parts and only slots 0 and
     * 1 are set; slot 2 keeps its seeded empty value. An empty stored string splits to one empty
     * part, which leaves slot 0 empty.
     */
    private void fillFields(AuthShipInfoModel authShipInfoModel) {

        String[] ownershipPics = authShipInfoModel.getOwnershipPics().split(",");
        if (ownershipPics.length == 3) {
            pics.get(0).setPic(ownershipPics[0]);
            pics.get(1).setPic(ownershipPics[1]);
            pics.get(2).setPic(ownershipPics[2]);
        } else if (ownershipPics.length == 2) {

            pics.get(0).setPic(ownershipPics[0]);
            pics.get(1).setPic(ownershipPics[1]);
        } else {
            pics.get(0).setPic(ownershipPics[0]);
        }

        String[] servicePics = authShipInfoModel.getServicePics().split(",");
        if (servicePics.length == 3) {
            pics.get(3).setPic(servicePics[0]);
            pics.get(4).setPic(servicePics[1]);

            pics.get(5).setPic(servicePics[2]);
        } else if (servicePics.length == 2) {

            pics.get(3).setPic(servicePics[0]);
            pics.get(4).setPic(servicePics[1]);
        } else {
            pics.get(3).setPic(servicePics[0]);
        }

        String[] idCardPics = authShipInfoModel.getIdCardPics().split(",");
        // The ID-card list holds at most two photos, in slots 6 and 7.
        if (idCardPics.length == 2) {
            pics.get(6).setPic(idCardPics[0]);
            pics.get(7).setPic(idCardPics[1]);
        } else
            pics.get(6).setPic(idCardPics[0]);

        // Concatenating with an empty string lets these getters' values be set as text whatever
        // their type.
        evShipName.setText("" + authShipInfoModel.getName());
        evShipMmsi.setText("" + authShipInfoModel.getCode());
        evShipTon.setText("" + authShipInfoModel.getLoad());
        // Finds the option whose value matches the stored one, then shows its label and keeps the
        // value in the tag for submit. If no option matches, the view keeps its current text and
        // tag.
        for (ConstanceDataModel.LabelValue v : constanceData.getShipCockpitPos()) {
            if (v.getValue().equals(authShipInfoModel.getCockpitPos())) {
                tvShipCabinPosition.setText(v.getLabel());
                tvShipCabinPosition.setTag(v.getValue());
                break;
            }
        }
        for (ConstanceDataModel.LabelValue v : constanceData.getShipSealDevice()) {
            if (v.getValue().equals(authShipInfoModel.getSealDevice())) {
                tvShipBattenEquipment.setText(v.getLabel());
                tvShipBattenEquipment.setTag(v.getValue());
                break;
            }
        }

        String[] waterGauge;

        waterGauge = authShipInfoModel.getWaterGauge().split(",");

        // Every option is reset before the stored values are applied, so choices from an earlier
        // record do not remain checked.
        for (ConstanceDataModel.LabelValue v : constanceData.getShipWaterGauge()) {
            v.setChecked(false);
        }
        // Each stored value is compared with every option by value. A match checks the adapter
        // item at the same index, which is the same option because the adapter was built on this
        // list.
        for (int i = 0; i < waterGauge.length; i++) {
            for (int j = 0; j < constanceData.getShipWaterGauge().size(); j ++) {
                if (waterGauge[i].equals(constanceData.getShipWaterGauge().get(j).getValue())) {
                    waterGaugeAdapter.getItem(j).setChecked(true);
                }
            }
        }
        waterGaugeAdapter.notifyDataSetChanged();

        // Locks the form and also redraws the photo slots from the URLs just filled in above.
        setFormEditable(false);

        // hasMonitor has three states. Null gives empty text and a null tag, true gives "有" with
        // tag "1", and false gives "无" with tag "0". submit sends the tag as hasMonitor.
        tvShipMonitor.setText(authShipInfoModel.isHasMonitor() == null ? ""
                : authShipInfoModel.isHasMonitor() ? "有" : "无");
        tvShipMonitor.setTag(authShipInfoModel.isHasMonitor() == null ? null :
                authShipInfoModel.isHasMonitor() ? "1" : "0");
        // An empty stored value shows as an empty field.
        evShipDepthOfWater.setText(ValidateUtils.isEmpty(authShipInfoModel.getFullLoadDepth()) ? "" : authShipInfoModel.getFullLoadDepth());
        evShipPort.setText(authShipInfoModel.getRegistry());
        evShipDepthOfMoulded.setText(ValidateUtils.isEmpty(authShipInfoModel.getBodyDepth()) ? "" : authShipInfoModel.getBodyDepth());
        evShipHatchwayWidth.setText(ValidateUtils.isEmpty(authShipInfoModel.getHatchWidth()) ? "" : authShipInfoModel.getHatchWidth());
        evShipHatchwayLength.setText(ValidateUtils.isEmpty(authShipInfoModel.getHatchLength()) ? "" : authShipInfoModel.getHatchLength());
        evShipWidth.setText(ValidateUtils.isEmpty(authShipInfoModel.getBodyWidth()) ? "" : authShipInfoModel.getBodyWidth());
        evShipLength.setText(ValidateUtils.isEmpty(authShipInfoModel.getBodyLength()) ? "" : authShipInfoModel.getBodyLength());
    }

    // Enables or disables editing of the form and the picture slots
    private void setFormEditable(boolean editable) {
        for (View v : editableViews) {
            v.setEnabled(editable);
        }
        waterGaugeAdapter.setEditable(editable);
        // For each slot: a filled slot loads its URL, and its delete mark is shown only when
        // editable. An empty slot shows the add placeholder when editable. When locked, an empty
        // slot is made INVISIBLE, so it keeps its space in the layout but cannot be tapped.
        for (int i = 0; i < pics.size(); i++) {
            if (pics.get(i).getPic().length() > 0) {
                CommonUtils.loadImage(context, pics.get(i).getPic(), 0, shipImageViews[i]);
                if (editable) {
                    deleteImageViews[i].setVisibility(View.VISIBLE);
                }
            } else {
                if (editable) {
                    CommonUtils.loadImage(context, R.mipmap.ship_auth_add_pic, 0, shipImageViews[i]);
                    deleteImageViews[i].setVisibility(View.GONE);
                    shipImageViews[i].setVisibility(View.VISIBLE);
                } else {
                    shipImageViews[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Sets the back action and the default title; showShipInfo may overwrite the title later.
     */
    private void initTitle() {
        showLeftTextBack();
        setTitleText("船舶信息");
    }


    /**
     * Checks in a fixed order and stops at the first failure with one toast. Empty text fields
     * reuse their hint as the message. For photos, slots 0 and 1 are required while slot 2 is
     * optional, slots 3-5 are all required, and slots 6-7 are required. Port, depths, sizes and
     * monitor are not checked here.
     */
    private boolean validateInput() {
        if (evShipName.getText().length() == 0) {
            ToastUtils.showThrottledToast(context, evShipName.getHint());
            return false;
        }

        if (evShipMmsi.getText().length() == 0) {
            ToastUtils.showThrottledToast(context, evShipMmsi.getHint());
            return false;
        }
        if (evShipTon.getText().length() == 0) {
            ToastUtils.showThrottledToast(context, evShipTon.getHint());
            return false;
        }
        if (tvShipCabinPosition.getText().length() == 0) {
            ToastUtils.showThrottledToast(context, "请选择船舱位置");
            return false;
        }
        if (tvShipBattenEquipment.getText().length() == 0) {
            ToastUtils.showThrottledToast(context, "请选择封舱设备");
            return false;
        }

        if (TextUtils.isEmpty(pics.get(0).getPic()) || TextUtils.isEmpty(pics.get(1).getPic())) {
            ToastUtils.showThrottledToast(context, "请完善船舶所有权证");
            return false;
        }
        if (TextUtils.isEmpty(pics.get(3).getPic()) || TextUtils.isEmpty(pics.get(4).getPic()) || TextUtils.isEmpty(pics.get(5).getPic())) {
            ToastUtils.showThrottledToast(context, "请完善船舶营运证");
            return false;
        }
        if (TextUtils.isEmpty(pics.get(6).getPic()) || TextUtils.isEmpty(pics.get(7).getPic())) {
            ToastUtils.showThrottledToast(context, "请完善船舶所有人身份证");
            return false;
        }

        return true;
    }

    /**
     * One photo slot: its position and the uploaded URL, where an empty string means no photo.
     * compareIndex returns 0 when the other slot's index is smaller and 1 otherwise. For example,
     * this=3 and other=1 gives 0, and this=1 and other=3 gives 1; it never returns a negative
     * value.
     */
    private class PicSlot implements Comparable {
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        int index;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        String pic;

        public PicSlot(int index, String pic) {
            this.index = index;
            this.pic = pic;
        }

        @Override
        public int compareTo(Object o) {
            return compareIndex((PicSlot) o);
        }

        public int compareIndex(PicSlot slot) {
            if (slot.index < this.index) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Eight slots, created in initData and always read by index 0-7.
     */
    List<PicSlot> pics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler below to this activity's views.
        ButterKnife.bind(this);
    }


    /**
     * A single handler for all photo slots, delete marks and picker rows. View ids ending 01-03
     * map to slots 0-2, 11-13 to slots 3-5, and 20-21 to slots 6-7.
     */
    @OnClick({R.id.iv_ship_img_01, R.id.iv_ship_img_02, R.id.iv_ship_img_03,
            R.id.iv_ship_img_11, R.id.iv_ship_img_12, R.id.iv_ship_img_13,
            R.id.iv_ship_img_20, R.id.iv_ship_img_21,
            R.id.tv_ship_img_del_01, R.id.tv_ship_img_del_02, R.id.tv_ship_img_del_03,
            R.id.tv_ship_img_del_11, R.id.tv_ship_img_del_12, R.id.tv_ship_img_del_13,
            R.id.tv_ship_img_del_20, R.id.tv_ship_img_del_21,
            R.id.rl_ship_cabin_position,
            R.id.rl_ship_batten_equipment,
            R.id.rl_ship_monitor
    })

    public void onViewClicked(View view) {
        // A second tap on the same view within one second is ignored.
        if (ThrottleGate.shouldThrottleWithin(view, 1000))
            return;
        switch (view.getId()) {
            case R.id.iv_ship_img_01:
                previewOrPickPic(0);
                break;
            case R.id.iv_ship_img_02:
                previewOrPickPic(1);
                break;
            case R.id.iv_ship_img_03:
                previewOrPickPic(2);
                break;
            case R.id.iv_ship_img_11:
                previewOrPickPic(3);
                break;
            case R.id.iv_ship_img_12:
                previewOrPickPic(4);
                break;
            case R.id.iv_ship_img_13:
                previewOrPickPic(5);
                break;
            case R.id.iv_ship_img_20:
                previewOrPickPic(6);
                break;
            case R.id.iv_ship_img_21:
                previewOrPickPic(7);
                break;
            case R.id.rl_ship_cabin_position: {
                // The dialog is given option names and their ids. The chosen label is shown, and
                // its value is kept in the tag that submit sends.
                final ChooseSingleDialog chooseSingleDialog = new ChooseSingleDialog(context);
                chooseSingleDialog.setData(ConstanceDataModel.getNames(constanceData.getShipCockpitPos()),
                        ConstanceDataModel.getIds(constanceData.getShipCockpitPos()));
                chooseSingleDialog.setChooseCallBackId(new ChooseSingleDialog.ChooseCallBackId() {
                    public void selected(String selectedLabel, String value) {
                        tvShipCabinPosition.setText(selectedLabel);
                        tvShipCabinPosition.setTag(value);
                    }
                });
            }
            break;

            case R.id.rl_ship_batten_equipment: {
                final ChooseSingleDialog chooseSingleDialog = new ChooseSingleDialog(context);
                chooseSingleDialog.setData(ConstanceDataModel.getNames(constanceData.getShipSealDevice()),
                        ConstanceDataModel.getIds(constanceData.getShipSealDevice()));
                chooseSingleDialog.setChooseCallBackId(new ChooseSingleDialog.ChooseCallBackId() {
                    public void selected(String selectedLabel, String value) {
                        tvShipBattenEquipment.setText(selectedLabel);
                        tvShipBattenEquipment.setTag(value);
                    }
                });
            }
            break;

            // Monitor options use the same label and tag scheme; the tag becomes the hasMonitor
            // parameter.
            case R.id.rl_ship_monitor: {
                final ChooseSingleDialog chooseSingleDialog = new ChooseSingleDialog(context);
                chooseSingleDialog.setData(ConstanceDataModel.getNames(constanceData.getShipMonitor()),
                        ConstanceDataModel.getIds(constanceData.getShipMonitor()));
                chooseSingleDialog.setChooseCallBackId(new ChooseSingleDialog.ChooseCallBackId() {
                    public void selected(String selectedLabel, String value) {
                        tvShipMonitor.setText(selectedLabel);
                        tvShipMonitor.setTag(value);
                    }
                });
            }
            break;

            // The delete marks only reset the slot locally; nothing is sent until submit.
            case R.id.tv_ship_img_del_01:
                clearPic(0);
                break;
            case R.id.tv_ship_img_del_02:
                clearPic(1);
                break;
            case R.id.tv_ship_img_del_03:
                clearPic(2);
                break;
            case R.id.tv_ship_img_del_11:
                clearPic(3);
                break;
            case R.id.tv_ship_img_del_12:
                clearPic(4);
                break;
            case R.id.tv_ship_img_del_13:
                clearPic(5);
                break;
            case R.id.tv_ship_img_del_20:
                clearPic(6);
                break;
            case R.id.tv_ship_img_del_21:
                clearPic(7);
                break;
        }
    }

    /**
     * Uses one shared throttle key, so taps on any slot within one second after the first are
     * dropped. The slot index is stored for onPicked. A filled slot opens its photo full-size,
     * while an empty slot opens the base class's picker.
     */
    private void previewOrPickPic(int index) {
        if (ThrottleGate.shouldThrottleWithin("点击的标记", 1000))
            return;
        selectedPicIndex = index;
        if (pics.get(index).getPic().length() != 0) {
            Intent intent = new Intent(context, BigPicActivity.class);
            intent.putExtra("pic", pics.get(index).getPic());
            startActivity(intent);
        } else {
            showPickerDialog(false);
        }
    }

    /**
     * Stays -1 until a slot is tapped; onPicked uses it to index the view arrays.
     */
    private int selectedPicIndex = -1;

    @Override
    protected void onPicked(final File file) {

        super.onPicked(file);
        // The tags follow the slot order set in initData: three ownership, three service and two
        // ID-card entries.
        String[] tag = {"OWNER_SHIPS_AUTH_0", "OWNER_SHIPS_AUTH_1", "OWNER_SHIPS_AUTH_2",
                "SERVICE_SHIPS_AUTH_0", "SERVICE_SHIPS_AUTH_1", "SERVICE_SHIPS_AUTH_2",
                "ID_CARDS_SHIPS_AUTH_0", "ID_CARDS_SHIPS_AUTH_1"};

        final int index = selectedPicIndex;
        CommonUtils.loadImage(context, file, 0, shipImageViews[selectedPicIndex]);
        QiniuUploader.getInstance().upload(context, file, tag[selectedPicIndex] + "", new QiniuUploader.UploadCallback() {
            @Override
            public void onUploadFailure(String message) {
                LogUtils.warn("kaikai", message);
                // On failure the slot is reset to its placeholder and the user is asked to choose
                // the photo again.
                clearPic(index);
                ToastUtils.showThrottledToast(context, "图片上传失败，请重新选择");
            }

            @Override
            public void onUploadSuccess(String fileUrl) {
                // Storing the returned URL is what makes the slot count as filled for
                // validateInput and submit.
                pics.get(index).setPic(fileUrl);
                CommonUtils.loadImage(context, file, 0, shipImageViews[index]);
                deleteImageViews[index].setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Resets the slot to empty: the URL becomes an empty string, the add placeholder is shown and
     * the delete mark is hidden.
     */
    private void clearPic(int index) {
        pics.get(index).setPic("");
        shipImageViews[index].setImageResource(R.mipmap.ship_auth_add_pic);
        deleteImageViews[index].setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_ship;
    }

    @Override
    public BasePresenter createPresenter() {
        // The screen uses no presenter; all requests are made directly in this activity.
        return null;
    }


}
