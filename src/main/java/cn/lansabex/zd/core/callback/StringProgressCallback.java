/*
 * Shows a spinner ProgressDialog around an OkGo string request: the constructor builds it from the
 * Activity, onStart shows it when it is not already visible, and onFinish dismisses it.
 * StringCallback turns the body into text, onStart skips super.onStart, and subclasses handle the
 * text in onSuccess.
 */
package cn.lansabex.zd.core.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;

public abstract class StringProgressCallback extends StringCallback {

    private ProgressDialog progressDialog;

    public StringProgressCallback(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//转盘样式
        progressDialog.setMessage("请求网络中...");
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onFinish() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
