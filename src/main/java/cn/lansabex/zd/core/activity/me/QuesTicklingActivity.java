/*
 * Collects a feedback form (a problem type from a radio group, free text capped at 300 characters,
 * a contact field and up to three pictures) and posts it to a server. Tapping an empty picture
 * slot records its number in picIndex and opens the base class picker. onPicked uploads the result
 * through QiniuUploader and fills that slot's fields and preview only when the upload succeeds. A
 * slot's delete button clears the same fields and restores the placeholder. Submit checks the type
 * and content, joins the uploaded picture URLs and posts to the endpoint chosen by the stored user
 * type, closing the screen on success.
 */
package cn.lansabex.zd.core.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.R2;
import cn.lansabex.zd.core.activity.BigPicActivity;
import cn.lansabex.zd.core.activity.SelectPicActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.util.ActivityHelper;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.QiniuUploader;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.util.ValidateUtils;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;

/**
 * Each picture slot N keeps its state in picNFile, picNPath, picNUrl and picNRemote. onPicked
 * fills them together and the matching delete branch clears them together.
 */
public class QuesTicklingActivity extends SelectPicActivity {

    @BindView(R2.id.tv_base_feed)
    RadioButton tvBaseFeed;
    @BindView(R2.id.tv_order_feed)
    RadioButton tvOrderFeed;
    @BindView(R2.id.tv_pay_feed)
    RadioButton tvPayFeed;
    @BindView(R2.id.et_content_feed)
    EditText etContentFeed;
    @BindView(R2.id.et_mobile_feed)
    EditText etMobileFeed;
    @BindView(R2.id.feed_submit)
    Button feedSubmit;
    @BindView(R2.id.radioGroup_feed)
    RadioGroup radioGroupFeed;
    @BindView(R2.id.cnt)
    TextView cnt;
    @BindView(R2.id.iv1)
    ImageView iv1;
    @BindView(R2.id.iv2)
    ImageView iv2;
    @BindView(R2.id.iv3)
    ImageView iv3;
    @BindView(R2.id.up_del1)
    ImageView del1;
    @BindView(R2.id.up_del2)
    ImageView del2;
    @BindView(R2.id.up_del3)
    ImageView del3;

    /**
     * Local files of uploaded pictures. A non-null file makes a tap on its slot open the full-size
     * view instead of the picker.
     */
    File pic1File;
    File pic2File;
    File pic3File;

    @Override
    public void initView() {
        setTitleText("意见反馈");
        showLeftText("返回");
        // Defaults to "1" when no preference is stored. submitFeedback compares it with "1" to
        // pick both the endpoint and the channel value.
        userType = (String)PrefsHelper.getValue(context, "user_type", "1");
        // Installs the emoji and punctuation filter together with a 300-character length limit,
        // which must agree with the "/300" counter below.
        setInputFilter(context,etContentFeed,300);
        etContentFeed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against the limit, so 12 characters display as
                // "12/300".
                cnt.setText(s.length() + "/300");
            }
        });
        etContentFeed.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 解决scrollview中嵌套edittext，上下滑动的冲突
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // While a touch is in progress, the parent is told not to intercept, so the text
                // field scrolls its own content. ACTION_MASK strips the pointer-index bits before
                // comparing, and on ACTION_UP interception is allowed again. Returning false lets
                // the EditText still handle the event itself.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    @OnClick({R2.id.feed_submit, R2.id.iv1, R2.id.iv2, R2.id.iv3, R2.id.up_del1, R2.id.up_del2, R2.id.up_del3})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.feed_submit) {
            String content = etContentFeed.getText().toString();
            String mobile = etMobileFeed.getText().toString();
            String type = null;
            String typeName = "";
            // Each child is cast to RadioButton, so the group must hold only radio buttons. type
            // is the checked child's 1-based position: the third child gives "3".
            for (int i = 0; i < radioGroupFeed.getChildCount(); i++) {//遍历RadioGroup里面所有子控件
                RadioButton rb = (RadioButton) radioGroupFeed.getChildAt(i);
                if (rb.isChecked()) {//如果选中，则修改对应的索引值
                    type = String.valueOf(i + 1);
                    typeName = rb.getText().toString();
                    break;
                }
            }
            // type stays null when no button is checked, which stops the submission here.
            if (TextUtils.isEmpty(type)) {
                ToastUtils.showThrottledToast(context, "请选择问题类型");
                return;
            }
            // Only the content is required. The mobile field is not checked and is sent as
            // "remark".
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showThrottledToast(context, "请填写您宝贵的意见");
                return;
            }

            submitFeedback(mobile, content, type, typeName);
        } else if (view.getId() == R.id.iv1) {
            if (pic1File != null || !ValidateUtils.isEmpty(pic1Url)) {
                Intent intent = new Intent();
                intent.setClass(context, BigPicActivity.class);
                intent.putExtra("pic",pic1File.getAbsolutePath());
                startActivity(intent);
            } else {
                // Records which slot the picker result belongs to. onPicked reads this when the
                // file arrives.
                picIndex = 1;
                showPickerDialog(false);
            }
        } else if (view.getId() == R.id.iv2) {
            if (pic2File != null || !ValidateUtils.isEmpty(pic2Url)) {
                Intent intent = new Intent();
                intent.setClass(context, BigPicActivity.class);
                intent.putExtra("pic",pic2File.getAbsolutePath());
                startActivity(intent);
            } else {
                picIndex = 2;
                showPickerDialog(false);
            }
        } else if (view.getId() == R.id.iv3) {
            if (pic3File != null || !ValidateUtils.isEmpty(pic3Url)) {
                Intent intent = new Intent();
                intent.setClass(context, BigPicActivity.class);
                intent.putExtra("pic",pic3File.getAbsolutePath());
                startActivity(intent);
            } else {
                picIndex = 3;
                showPickerDialog(false);
            }
        } else if (view.getId() == R.id.up_del1) {
            // Clearing pic1Remote is what drops this picture from the next submission, because
            // submitFeedback reads only the remote values. Re-enabling the view and removing its
            // image brings the placeholder back.
            pic1File = null;
            pic1Url = "";
            pic1Remote = "";
            del1.setVisibility(View.GONE);
            iv1.setEnabled(true);
            iv1.setImageResource(0);
            iv1.setBackgroundResource(R.mipmap.ic_feed);
        } else if (view.getId() == R.id.up_del2) {
            pic2File = null;
            pic2Url = "";
            pic2Remote = "";
            del2.setVisibility(View.GONE);
            iv2.setEnabled(true);
            iv2.setImageResource(0);
            iv2.setBackgroundResource(R.mipmap.ic_feed);
        } else if (view.getId() == R.id.up_del3) {
            pic3File = null;
            pic3Url = "";
            pic3Remote = "";
            del3.setVisibility(View.GONE);
            iv3.setEnabled(true);
            iv3.setImageResource(0);
            iv3.setBackgroundResource(R.mipmap.ic_feed);
        }
    }

    String requestUrl;
    String userType;
    String pic1Path = "";
    String pic1Url = "";
    String pic2Path = "";
    String pic2Url = "";
    String pic3Path = "";
    String pic3Url = "";
    /**
     * Slot (1 to 3) that the next picked file fills. It starts at 1.
     */
    int picIndex = 1;

    /**
     * 提交问题反馈
     */
    private void submitFeedback(final String mobile, String content, String type, String typeName) {

        // Users of type "1" post to one endpoint with channel "1". Every other type posts to the
        // other endpoint with channel "3".
        if (userType.equals("1")) {
            requestUrl = "http://203.0.113.10:1041/source/my/feedback";
        } else {
            requestUrl = "http://203.0.113.10:1041/owner/index/feedback";
        }
        // Joins the non-empty remote URLs with commas, then cuts the trailing comma. For remotes
        // "a", "" and "c", this builds "a,c," and sends "a,c". With no pictures, pic stays empty
        // and the trim is skipped.
        String pic = "";
        if (!ValidateUtils.isEmpty(pic1Remote)) {
            pic = pic + pic1Remote + ",";
        }
        if (!ValidateUtils.isEmpty(pic2Remote)) {
            pic = pic + pic2Remote + ",";
        }
        if (!ValidateUtils.isEmpty(pic3Remote)) {
            pic = pic + pic3Remote + ",";
        }
        if (pic.contains(",")) {
            pic = pic.substring(0, pic.lastIndexOf(","));
        }
        // onStart shows the progress indicator and both outcomes hide it. A successful response
        // body is not read: success simply closes the screen. Errors go to ApiCallback's handling
        // first, and the form stays open.
        OkGo.<List<String>>post(requestUrl)
                .params("remark", mobile)
                .params("content", content)
                .params("type", type)
                .params("typeName", typeName)
                .params("pics", pic)
                .params("channel", userType.equals("1") ? "1" : "3")
                .execute(new ApiCallback<List<String>>(context) {
                    @Override
                    public void onStart(Request<List<String>, ? extends Request> request) {
                        super.onStart(request);
                        onProgressStart();
                    }

                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        onProgressEnd();
                        QuesTicklingActivity.this.finish();
                    }

                    @Override
                    public void onError(Response<List<String>> response) {
                        super.onError(response);
                        onProgressEnd();
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler through
        // QuesTicklingActivity_ViewBinding. Any code that touches those fields must run after
        // this.
        ButterKnife.bind(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ques_tickling;
    }

    @Override
    public void initData() {
        // initView reads the bound views, so it relies on the binding already being in place.
        initView();
        ActivityHelper.setupActivity(context);
    }

    /**
     * 过滤输入表情
     *
     * @param context
     * @param editText
     * @param maxLength
     */
    public static void setInputFilter(final Context context, EditText
            editText, int maxLength) {
        //表情过滤
        InputFilter emojiFilter = new InputFilter() {
            // Compiled once per filter instance. The punctuation pattern below is compiled again
            // on every call.
            Pattern emoji = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned
                    dest, int dstart, int dend) {
                // Returning "" rejects the whole inserted text and returning null accepts it
                // unchanged. A paste that contains one emoji or one listed punctuation mark is
                // therefore dropped entirely.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtils.showThrottledToast(context, "不支持输入表情");
                    return "";
                }
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’、？]");
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) return "";
                return null;
            }
        };
        // Filters run in array order, so the emoji and punctuation check sees each insertion
        // before the length limit trims it.
        editText.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    protected void onPicked(final File file) {
        // The slot only changes after the upload succeeds. A failed upload leaves the slot empty
        // and shows nothing. The slot to fill is the one picIndex names when the pick arrives.
        final int slot = picIndex;
        // The upload key ends with the slot number, so slot 2 uses "QUES_TICKING_2".
        QiniuUploader.getInstance().upload(context, file, "QUES_TICKING_" + picIndex, new QiniuUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(String remoteUrl) {
                // Each branch shows the delete button, stores the file, path and remote URL, and
                // resets the url. It then loads the preview, and only that load is skipped when
                // context is null.
                if (slot == 1) {
                    del1.setVisibility(View.VISIBLE);
                    pic1File = file;
                    pic1Url = "";
                    pic1Path = file.getAbsolutePath();
                    pic1Remote = remoteUrl;
                    if (context != null) Glide.with(context).load(pic1File).into(iv1);
                } else if (slot == 2) {
                    del2.setVisibility(View.VISIBLE);
                    pic2File = file;
                    pic2Url = "";
                    pic2Path = file.getAbsolutePath();
                    pic2Remote = remoteUrl;
                    if (context != null) Glide.with(context).load(pic2File).into(iv2);
                } else if (slot == 3) {
                    del3.setVisibility(View.VISIBLE);
                    pic3File = file;
                    pic3Url = "";
                    pic3Path = file.getAbsolutePath();
                    pic3Remote = remoteUrl;
                    if (context != null) Glide.with(context).load(pic3File).into(iv3);
                }
            }

            @Override
            public void onUploadFailure(String msg) {}
        });


    }

    /**
     * URLs returned by the uploader for each slot. These, not the local files, are what
     * submitFeedback sends as "pics".
     */
    private String pic1Remote="";
    private String pic2Remote="";
    private String pic3Remote="";

    private TakePhoto takePhoto2;
    private InvokeParam invokeParam2;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
