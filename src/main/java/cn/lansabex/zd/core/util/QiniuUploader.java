/*
 * Uploads a file to Qiniu storage through one shared instance and returns its public URL through
 * UploadCallback. upload shows a loading dialog. When no token is cached, it first fetches one
 * together with the visit host, stores both in the instance, and calls upload again, which now
 * finds the token. The object key joins a prefix chosen from the stored user_type, the caller's
 * name, a millisecond stamp and the file's extension. The loading dialog is shared state and is
 * cleared after each completion or failure.
 */
package cn.lansabex.zd.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.lansabex.zd.core.util.throttle.ThrottleGate;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.view.LoadingView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class QiniuUploader {
    private Dialog loadingDialog;
    private String qiniuToken;
    private String uploadHost = "http://cdn.example/";

    /**
     * The holder class defers creating the instance until getInstance first runs, and class
     * initialisation creates it once.
     */
    private static class InstanceHolder {
        private static QiniuUploader INSTANCE = new QiniuUploader();
    }

    public static QiniuUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static Configuration upConfig;

    /**
     * Uploads go to this server (e.g. http://127.0.0.1:18080) as a form upload, not to Qiniu's.
     */
    public static void setUploadHost(String host) {
        // The authority keeps host and port for the fixed zone, and HTTPS follows the scheme. A
        // threshold of Integer.MAX_VALUE keeps every file under the chunked upload cutoff.
        java.net.URI uri = java.net.URI.create(host);
        upConfig = new Configuration.Builder()
                .zone(new FixedZone(new String[]{uri.getAuthority()}))
                .useHttps("https".equals(uri.getScheme()))
                .putThreshhold(Integer.MAX_VALUE)
                .build();
        // the SDK's upload statistics stay here too
        com.qiniu.android.collect.Config.isUpload = false;
    }

    private class TokenInfo implements Serializable {
        String QNYToken;
        String visit_url;
    }

    public void upload(Context context, File file, String fileName, UploadCallback callback) {
        // When upload re-enters after a token fetch, the dialog already exists, so it is not
        // rebuilt or shown twice.
        if (loadingDialog == null) {
            showLoading(context, "加载中...");
            showProgress(context);
        }
        if (TextUtils.isEmpty(qiniuToken)) {
            fetchTokenThenUpload(context, file, fileName, callback);
            return;
        }
        String appTypePrefix;
        String userType = (String) PrefsHelper.getValue(context, "user_type", "2");
        // user_type defaults to "2", which gives SO_ANDROID_; any other stored value gives
        // SP_ANDROID_.
        if ("2".equals(userType)) {
            appTypePrefix = "SO_ANDROID_";
        } else {
            appTypePrefix = "SP_ANDROID_";
        }
        try {
            UploadManager upload = upConfig == null ? new UploadManager() : new UploadManager(upConfig);
            // Name "avatar" and file photo.jpg give the key SO_ANDROID_avatar_<millis>.jpg. The
            // success URL is uploadHost plus that key plus the fixed query.
            upload.put(file.getPath(), appTypePrefix + fileName + "_" + System.currentTimeMillis() + getFileExtension(file),
                    qiniuToken, new com.qiniu.android.storage.UpCompletionHandler() {
                        @Override
                        public void complete(String s, com.qiniu.android.http.ResponseInfo responseInfo, JSONObject jsonObject) {
                            if (responseInfo.isOK()) {
                                LogUtils.log("QINIU url ", uploadHost + s);
                                callback.onUploadSuccess(uploadHost + s + "?imageMogr2/auto-orient");
                            } else {
                                callback.onUploadFailure(s + "-" + responseInfo);
                            }
                            dismissLoading();
                        }
                    }, null);
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
            callback.onUploadFailure(fileName + "-" + e);
        }
    }

    private void fetchTokenThenUpload(Context context, File file, String fileName, UploadCallback callback) {
        String host;
        String userType = (String) PrefsHelper.getValue(context, "user_type", "2");
        if ("2".equals(userType)) {
            host = "http://203.0.113.1:1041";
        } else {
            host = "http://203.0.113.1:1041";
        }
        PostRequest<TokenInfo> tokenInfoPostRequest = OkGo.post(host + "/common/qiniu/getToken");
        tokenInfoPostRequest.execute(new ApiCallback<TokenInfo>(context, false, false) {
            @Override
            public void onSuccess(Response<TokenInfo> response) {
                super.onSuccess(response);
                // Overwrites the default uploadHost with the server's visit_url before re-entering
                // upload.
                qiniuToken = response.body().QNYToken;
                uploadHost = response.body().visit_url;
                upload(context, file, fileName, callback);
            }

            @Override
            public void onError(Response<TokenInfo> response) {
                super.onError(response);
                dismissLoading();
                // The failure reason is the file name joined to the HTTP status code.
                callback.onUploadFailure(fileName + "-" + response.code());
            }
        });
    }

    private String getFileExtension(File file) {
        // The extension keeps its dot, and only the last dot counts: archive.tar.gz gives .gz, and
        // a name without a dot gives an empty extension.
        int dot = file.getName().lastIndexOf(".");
        return dot < 0 ? "" : file.getName().substring(dot);
    }

    public interface UploadCallback {
        void onUploadSuccess(String netAddress);

        void onUploadFailure(String reason);
    }

    private void showLoading(Context context, String msg) {
        try {
            if (loadingDialog != null)
                return;
            loadingDialog = new Dialog(context);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            loadingDialog.getWindow().setDimAmount(0f);
            loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            LoadingView v = new LoadingView(context);
            // The window feature must be requested before setContentView, or Android throws.
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(v);
            loadingDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress(Context context) {
        // When ThrottleGate.shouldThrottleWithin returns true for LoadingView.class and 300, the
        // dialog is not shown for this upload.
        if (ThrottleGate.shouldThrottleWithin(LoadingView.class, 300)) {
            Log.d("onProgressStart ", "叠加了进度条");
            return;
        }
        // Context must be an Activity because of the cast, and a finishing activity gets no
        // dialog.
        if (!((Activity) context).isFinishing() && loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Clearing the field lets the next upload build a fresh dialog for its own context.
            loadingDialog = null;
        }
    }
}
