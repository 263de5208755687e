/*
 * Lets the user rate a service provider for an order by choosing a one-to-five score, choosing
 * tags from a list passed in the intent, and writing a comment. initData reads the intent extras,
 * fills a rating grid and a tag grid, and wires up the character counter and the submit button.
 * The checked flags on the LabelValue items are the state shared by both adapters and
 * checkEvaluation. On submit, checkEvaluation turns those flags into score, selectedTagIds and
 * selectedTagNames, and only then is the POST sent. A successful POST returns RESULT_OK and
 * finishes the activity.
 */
package cn.lansabex.zd.shipowner.ui.main.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.model.ConstanceDataModel;
import cn.lansabex.zd.shipowner.utils.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity {
    @BindView(R.id.ratingRecycler)
    RecyclerView ratingRecycler;
    @BindView(R.id.tagRecycler)
    RecyclerView tagRecycler;
    @BindView(R.id.evaluate_edit)
    EditText evaluateEdit;
    @BindView(R.id.evaluate_submit)
    TextView evaluateSubmit;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.iv_sp_icon)
    RoundedImageView ivSpIcon;
    @BindView(R.id.tv_sp_name)
    TextView tvSpName;
    private List<ConstanceDataModel.LabelValue> ratingItems = new ArrayList<>();
    private List<ConstanceDataModel.LabelValue> tagItems = new ArrayList<>();
    /**
     * Stays empty until checkEvaluation finds a checked rating, and the empty value is what blocks
     * submission.
     */
    private String score = "";//服务评分
    private String selectedTagIds = "";//服务标签
    private String selectedTagNames = "";//服务标签名称
    private String orderId, spName, spIcon;

    @Override
    public void initData() {
        setupToolbar();
        orderId = getIntent().getStringExtra("orderId");
        spName = getIntent().getStringExtra("spName");
        spIcon = getIntent().getStringExtra("spIcon");
        tvSpName.setText(spName);
        CommonUtils.loadImage(context, spIcon, 1, ivSpIcon);
        // The five levels are listed in ascending order, so position p carries the value p + 1.
        ratingItems.clear();
        ratingItems.add(new ConstanceDataModel.LabelValue("非常差", "1"));
        ratingItems.add(new ConstanceDataModel.LabelValue("不满意", "2"));
        ratingItems.add(new ConstanceDataModel.LabelValue("一般", "3"));
        ratingItems.add(new ConstanceDataModel.LabelValue("满意", "4"));
        ratingItems.add(new ConstanceDataModel.LabelValue("非常满意", "5"));
        // A span count of 5 puts all five levels in a single row.
        ratingRecycler.setLayoutManager(new GridLayoutManager(context, 5));
        ratingRecycler.setAdapter(new BaseQuickAdapter<ConstanceDataModel.LabelValue, BaseViewHolder>(R.layout.evaluate_item_rating, ratingItems) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, ConstanceDataModel.LabelValue labelValue) {
                bindRating(baseViewHolder, labelValue);
            }

            protected void bindRating(BaseViewHolder holder, ConstanceDataModel.LabelValue labelValue) {
                if (labelValue.isChecked()) {//选中
                    holder.setImageResource(R.id.img, R.mipmap.evaluate_rating_checked);
                } else {//未选中
                    holder.setImageResource(R.id.img, R.mipmap.evaluate_rating_uncheck);
                }
                holder.setText(R.id.txt, labelValue.getLabel());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping position p checks items 0 through p and unchecks the rest.
                        // Tapping the third item (p = 2) checks "1", "2" and "3". Because several
                        // rows change, the whole list is redrawn.
                        for (int i = 0; i < mData.size(); i++) {
                            // The position is read at click time, not bind time, so a recycled
                            // holder still reports its current row.
                            if (i <= holder.getAdapterPosition()) {
                                mData.get(i).setChecked(true);
                            } else {
                                mData.get(i).setChecked(false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        });

        tagItems.clear();
        // The cleared list is thrown away. The field now points at the intent's list, which the
        // tag adapter also holds, so a tag toggled on screen is the same object checkEvaluation
        // later reads.
        tagItems = (List<ConstanceDataModel.LabelValue>) getIntent().getSerializableExtra("tagEvaluate");
        // Three tags per row.
        tagRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        tagRecycler.setAdapter(new BaseQuickAdapter<ConstanceDataModel.LabelValue, BaseViewHolder>(R.layout.evaluate_item_tag, tagItems) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, ConstanceDataModel.LabelValue labelValue) {
                bindTag(baseViewHolder, labelValue);
            }

            protected void bindTag(final BaseViewHolder holder, final ConstanceDataModel.LabelValue labelValue) {
                TextView tvTag = holder.getView(R.id.tv_tag);
                tvTag.setText(labelValue.getLabel());
                if (labelValue.isChecked()) {//选中
                    tvTag.setTextColor(Color.WHITE);
                    tvTag.setBackgroundResource(R.mipmap.evaluate_tag_bg_checked);
                } else {//未选中
                    tvTag.setBackgroundResource(R.mipmap.evaluate_tag_bg_unchecked);
                    tvTag.setTextColor(getResources().getColor(R.color.txt_color));

                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tags toggle on their own, unlike ratings, so only the tapped row is
                        // redrawn.
                        labelValue.setChecked(!labelValue.isChecked());
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                });
            }
        });
        // The 120 figure is only displayed; this watcher updates the counter but never trims the
        // text.
        tvLimit.setText("0/120");
        evaluateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length after every edit, so typing 35 characters gives
                // "35/120".
                tvLimit.setText(s.length() + "/" + 120);
            }
        });
        evaluateSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkEvaluation must run first, because it fills score, selectedTagIds and
                // selectedTagNames, which the request below sends. The comment text may be empty;
                // only a rating and at least one tag are required.
                if (checkEvaluation()) {
                    OkGo.<Void>post("http://203.0.113.10:1041/owner/order/evaluateOrder")
                            .params("orderId", orderId)
                            .params("spScore", score)
                            .params("spContent", evaluateEdit.getText().toString())
                            .params("spLables", selectedTagIds)
                            .params("spLablesName", selectedTagNames)
                            .execute(new ApiCallback<Void>(context, true) {
                                @Override
                                public void onSuccess(Response<Void> response) {
                                    // The base callback's success handling runs first, then
                                    // RESULT_OK tells the launching screen that the evaluation
                                    // went through.
                                    super.onSuccess(response);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                }
            }
        });
    }

    /**
     * Returns false after one toast at the first missing piece, checking the rating before the
     * tags, and returns true only once all three submit fields are set.
     */
    private boolean checkEvaluation() {
        // Keeps the value of the last checked item. Given the tap rule, that is the highest
        // checked level, so checks on "1" to "3" give score "3".
        for (int i = 0; i < ratingItems.size(); i++) {
            if (ratingItems.get(i).isChecked()) {
                score = ratingItems.get(i).getValue();
            }
        }
        if (TextUtils.isEmpty(score)) {
            ToastUtils.showThrottledToast(context, "请选择评分");
            return false;
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        // Each checked tag's value and label get a trailing comma. Checked tags with values "2"
        // and "5" and labels "A" and "B" build "2,5," and "A,B,".
        for (int i = 0; i < tagItems.size(); i++) {
            if (tagItems.get(i).isChecked()) {
                ids.append(tagItems.get(i).getValue());
                ids.append(",");
                names.append(tagItems.get(i).getLabel());
                names.append(",");
            }
        }
        // An empty builder means no tag is checked.
        if (TextUtils.isEmpty(ids.toString())) {
            ToastUtils.showThrottledToast(context, "请至少选择一个标签");
            return false;
        } else {
            // A non-empty ids always ends with a comma, and names gains one comma per checked tag
            // too, so cutting the last character gives "2,5" and "A,B".
            selectedTagIds = ids.toString().substring(0, ids.length() - 1);
            selectedTagNames = names.toString().substring(0, names.length() - 1);
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views after the base onCreate.
        ButterKnife.bind(this);
    }

    private void setupToolbar() {
        showLeftTextBack();
        setTitleText("评价");
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }
}
