/*
 * Adds a spinner ProgressDialog to TypedCallback: the constructor builds it from the Activity,
 * onStart shows it when it is not already visible, and onFinish dismisses it. onStart here does
 * not call super, so TypedCallback's URL capture and logging are skipped, while parsing still goes
 * through TypedCallback.convertResponse.
 */
package cn.lansabex.zd.core.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.lzy.okgo.request.base.Request;

public abstract class DialogCallback<T> extends TypedCallback<T> {


    private ProgressDialog progressDialog;

    private void initProgressDialog(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//转盘样式
        progressDialog.setMessage("请求网络中...");
    }

    public DialogCallback(Activity activity) {
        initProgressDialog(activity);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onFinish() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
