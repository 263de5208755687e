/*
 * Shows and submits a company verification form: company name, licence number, legal
 * representative's name and a business licence picture. initData sizes the picture slot and fills
 * the form from the "certification_info" Intent extra. A CertificationModel arriving on EventBus
 * later refills it the same way through showCertification, whose state code decides what stays
 * editable. The picture is either a newly picked local file or an already uploaded URL. On submit,
 * a local file is first uploaded to Qiniu and its URL posted with the text fields, while an
 * existing URL is posted directly.
 */
package cn.lansabex.zd.core.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.activity.BigPicActivity;
import cn.lansabex.zd.core.activity.SelectPicActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.model.CertificationModel;
import cn.lansabex.zd.core.util.ActivityHelper;
import cn.lansabex.zd.core.util.DebouncedClickListener;
import cn.lansabex.zd.core.util.DensityUtil;
import cn.lansabex.zd.core.util.DialogHelper;
import cn.lansabex.zd.core.util.QiniuUploader;
import cn.lansabex.zd.core.util.LogUtils;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.util.ValidateUtils;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyVerifyActivity extends SelectPicActivity {
    /**
     * Newly picked licence picture, not yet uploaded; set by onPicked and cleared by the delete
     * button.
     */
    File licenseFile;
    @BindView(R.id.cer_refuse_reason)
    TextView cer_refuse_reason;
    @BindView(2131493287)
    TextView comit;
    @BindView(R.id.company_name)
    EditText company_name;
    @BindView(2131493288)
    ImageView del;
    @BindView(2131493028)
    EditText faren_name;
    @BindView(2131493154)
    EditText register_num;
    @BindView(2131493292)
    ImageView upIv;
    /**
     * Local path of licenseFile, used for the full-size preview while no remote URL exists.
     */
    String licensePath = "";
    /**
     * URL of an already uploaded licence. When non-empty it wins over licenseFile in both preview
     * and submit, and onPicked empties it so that a new pick gets uploaded.
     */
    String licensePicUrl = "";
    /**
     * User type from preferences, "2" by default; "1" selects the other submit endpoint.
     */
    String userType = "";
    String submitUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_verify;
    }

    @Override
    public void initData() {
        setTitleText("企业认证");
        showLeftText("返回");
        EventBus.getDefault().register(this);
        ActivityHelper.setupActivity(context);
        userType = (String) PrefsHelper.getValue(context, "user_type", "2");
        // The picture slot keeps a 331:172 width-to-height ratio; if the width comes out as 942
        // px, the height is 942 * 172 / 331 = 489 after truncation.
        int width = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 46);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ((int) (width * 172.00 / 331.00)));
        lp.setMargins(DensityUtil.dp2px(context, 8), DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 8), DensityUtil.dp2px(context, 10));
        lp.gravity = Gravity.CENTER;
        upIv.setLayoutParams(lp);
        initView();
        // Passing null makes showCertification fall back to the Intent extra, or leave the form
        // empty when there is none.
        showCertification(null);
    }

    /**
     * Every field is first reset to editable and the submit button shown, so each case changes
     * only what differs; a state outside "0" to "3" keeps that editable default.
     */
    private void showCertification(CertificationModel info) {
        if (info == null) {
            if (!getIntent().hasExtra("certification_info")) {
                return;
            } else {
                info = getIntent().getParcelableExtra("certification_info");
            }
        } else {
            LogUtils.log("===", info.toString());
        }

        company_name.setText(info.getName());
        if (!TextUtils.isEmpty(info.getName())) {
            company_name.setSelection(info.getName().length());
        }
        register_num.setText(info.getLicenseNo());
        faren_name.setText(info.getJuridicalPerson());

        comit.setVisibility(View.VISIBLE);
        company_name.setEnabled(true);
        register_num.setEnabled(true);
        faren_name.setEnabled(true);
        switch (info.getState()) {
            case "0":
                // In the unsubmitted state, the company name comes from the stored
                // "enterprise_name" preference and overwrites the value set above.
                company_name.setText((String) PrefsHelper.getValue(context, "enterprise_name", ""));
                setTitleText("企业认证");
                upIv.setBackgroundResource(R.mipmap.plugin_certification_upload_bg);
                upIv.setEnabled(true);
                comit.setText("提交认证");
                break;
            case "1":
                // Under review: the form is read-only, and submit, delete and the refusal reason
                // are hidden.
                setTitleText("认证中");

                company_name.setEnabled(false);
                register_num.setEnabled(false);
                faren_name.setEnabled(false);
                upIv.setBackgroundResource(0);
                cer_refuse_reason.setVisibility(View.GONE);
                comit.setVisibility(View.GONE);
                del.setVisibility(View.GONE);

                break;
            case "2":
                setTitleText("已认证");
                // Verified: submitting again is allowed, and delete is shown so the licence can be
                // replaced.
                comit.setText("重新认证");
                upIv.setBackgroundResource(0);
                del.setVisibility(View.VISIBLE);
                break;
            case "3":
                // Failed: like the verified state, but the refusal reason from getDealRemark is
                // shown when present.
                setTitleText("认证失败");
                comit.setText("重新认证");
                upIv.setBackgroundResource(0);
                del.setVisibility(View.VISIBLE);

                if (ValidateUtils.isEmpty(info.getDealRemark())) {
                    cer_refuse_reason.setVisibility(View.GONE);
                } else {
                    cer_refuse_reason.setText(info.getDealRemark());
                    cer_refuse_reason.setVisibility(View.VISIBLE);
                }

                break;
        }

        // A stored licence URL counts as already uploaded, so resubmitting without a new pick
        // sends that URL and skips the upload.
        if (!ValidateUtils.isEmpty(info.getLicensePic())) {
            licensePicUrl = info.getLicensePic();
            Glide.with(context).load(info.getLicensePic()).into(upIv);
        }
    }

    @Override
    public void initView() {
        // Focus, selection and an unlimited repeat count let a long refusal reason scroll as a
        // marquee.
        cer_refuse_reason.setFocusable(true);
        cer_refuse_reason.setFocusableInTouchMode(true);
        cer_refuse_reason.setMarqueeRepeatLimit(-1);
        cer_refuse_reason.setSelected(true);

        upIv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // With no picture, a tap opens the picker; otherwise it shows the picture
                // full-size, using the remote URL before the local path.
                if (licenseFile == null && ValidateUtils.isEmpty(licensePicUrl)) {
                    selectPic(false);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, BigPicActivity.class);
                    if (ValidateUtils.isEmpty(licensePicUrl)) {
                        intent.putExtra("pic", licensePath);
                    } else {
                        intent.putExtra("pic", licensePicUrl);
                    }
                    startActivity(intent);
                }
            }
        });
        comit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Checks run in order, and the first failure shows a toast: company name, licence
                // number and legal name must be present, the legal name at most 10 characters,
                // then a picture either picked or already uploaded.
                if (ValidateUtils.isEmpty(company_name.getText().toString())) {
                    ToastUtils.showThrottledToast(context, "请输入公司名称");
                } else if (ValidateUtils.isEmpty(register_num.getText().toString())) {
                    ToastUtils.showThrottledToast(context, "请输入营业执照注册号");
                } else if (ValidateUtils.isEmpty(faren_name.getText().toString())) {
                    ToastUtils.showThrottledToast(context, "请输入法人代表姓名");
                } else if (faren_name.getText().toString().length() > 10) {
                    ToastUtils.showThrottledToast(context, "法人代表姓名不能超过十位");
                } else if (licenseFile == null && ValidateUtils.isEmpty(licensePicUrl)) {
                    ToastUtils.showThrottledToast(context, "请上传营业执照");
                } else {
                    // Type "1" posts to the path under source; any other type posts to the one
                    // under owner.
                    if (userType.equals("1"))
                        submitUrl = "http://203.0.113.10:1041/source/my/epAuth";
                    else
                        submitUrl = "http://203.0.113.10:1041/owner/my/epAuth";
                    DialogHelper.showConfirmDialog(context, new DialogHelper.SelectListener() {
                        @Override
                        public void onSelected(int level) {
                            // No remote URL means a local file was picked, so it is uploaded first
                            // and the returned URL goes into the same form post.
                            if (ValidateUtils.isEmpty(licensePicUrl)) {

                                QiniuUploader.getInstance().upload(context, licenseFile, "EP_AUTH_LICENSE", new QiniuUploader.UploadCallback() {
                                    @Override
                                    public void onUploadSuccess(String url) {
                                        OkGo.<Void>post(submitUrl)
                                                .params("name", company_name.getText().toString())
                                                .params("licenseNo", register_num.getText().toString())
                                                .params("juridicalPerson", faren_name.getText().toString())
                                                .params("licensePic", url)
                                                .execute(new ApiCallback<Void>(context) {
                                                    @Override
                                                    public void onStart(Request<Void, ? extends Request> request) {
                                                        super.onStart(request);
                                                    }

                                                    @Override
                                                    public void onSuccess(Response<Void> response) {
                                                        LogUtils.log("=============", "success=========");
                                                        // On success the form is locked exactly as in state
                                                        // "1", marking it as under review.
                                                        setTitleText("认证中");
                                                        company_name.setEnabled(false);
                                                        register_num.setEnabled(false);
                                                        faren_name.setEnabled(false);
                                                        upIv.setBackgroundResource(0);
                                                        cer_refuse_reason.setVisibility(View.GONE);
                                                        comit.setVisibility(View.GONE);
                                                        del.setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onError(Response<Void> response) {
                                                        super.onError(response);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onUploadFailure(String message) {
                                        // A failed upload stops here with no form posted, so the
                                        // user can tap submit again.
                                        ToastUtils.showThrottledToast(context, "营业执照上传失败，请重试");
                                    }
                                });
                            } else {
                                OkGo.<Void>post(submitUrl)
                                        .params("name", company_name.getText().toString())
                                        .params("licenseNo", register_num.getText().toString())
                                        .params("juridicalPerson", faren_name.getText().toString())
                                        .params("licensePic", licensePicUrl)
                                        .execute(new ApiCallback<Void>(context, false) {
                                            @Override
                                            public void onStart(Request<Void, ? extends Request> request) {
                                                super.onStart(request);
                                                onProgressStart();
                                            }

                                            @Override
                                            public void onSuccess(Response<Void> response) {
                                                onProgressEnd();
                                                setTitleText("认证中");
                                                company_name.setEnabled(false);
                                                register_num.setEnabled(false);
                                                faren_name.setEnabled(false);
                                                upIv.setBackgroundResource(0);
                                                cer_refuse_reason.setVisibility(View.GONE);
                                                comit.setVisibility(View.GONE);
                                                del.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError(Response<Void> response) {
                                                super.onError(response);
                                                onProgressEnd();
                                            }
                                        });

                            }

                        }
                    });

                }
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both the file and the URL returns the slot to its empty state, so the
                // next tap opens the picker and submit asks for a picture.
                licenseFile = null;
                licensePicUrl = "";
                del.setVisibility(View.GONE);
                upIv.setEnabled(true);
                upIv.setImageResource(0);
                upIv.setBackgroundResource(R.mipmap.plugin_certification_upload_bg);
            }
        });
    }

    @Override
    protected void onPicked(File file) {
        del.setVisibility(View.VISIBLE);
        licenseFile = file;
        licensePicUrl = "";
        licensePath = file.getAbsolutePath();
        upIv.setBackgroundResource(0);
        Glide.with(context).load(file).into(upIv);
    }

    @Override
    protected int getMaxSizeKb() {
        return 1024;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CertificationModel user) {
        showCertification(user);
    }

    @Override
    public void finish() {
        // Every close, including back, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call made in initData.
        EventBus.getDefault().unregister(this);
    }
}
