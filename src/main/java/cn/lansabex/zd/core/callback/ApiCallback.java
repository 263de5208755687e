/*
 * Wraps OkGo requests for this app's API. onStart adds an accesstoken header and a freshly built
 * sign header, folds every URL parameter into one JSON object that is AES-encrypted into a single
 * "params" field, and shows a loading dialog. convertResponse reads the JSON envelope and maps its
 * "status" either to the parsed "result", typed by the subclass's type argument, or to an
 * IllegalStateException, toasting along the way. onError, onFinish and (when a context is set)
 * onSuccess dismiss the dialog. Constructors that build a dialog cast the context to Activity.
 */
package cn.lansabex.zd.core.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.lansabex.zd.core.util.AesUtil;
import cn.lansabex.zd.core.util.CommonUtils;
import cn.lansabex.zd.core.util.LogUtils;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.util.throttle.ThrottleGate;
import cn.lansabex.zd.core.view.LoadingView;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于请求数据，已加上加载框
 */

public abstract class ApiCallback<T> extends AbsCallback<T> {

    /**
     * Used for the token lookup, the sign, the request tag and toasts; when null, onStart and
     * onSuccess return without doing anything.
     */
    private Context context;
    /**
     * Null when showDialog was false, when the Dialog constructor failed, or after onProgressEnd
     * dismissed it, so an instance shows its dialog at most once.
     */
    private Dialog dialog;
    /**
     * When true, the server message is also toasted on status 200; error statuses decide their own
     * toasts.
     */
    private boolean showToast=true;
    /**
     * Affects only the toast for status 602; the exception is thrown either way.
     */
    private boolean show602Toast=true;

    /**
     * Toasts on status 200 and always builds the dialog, so context must be an Activity.
     */
    public ApiCallback(Context context) {
        this.context = context;
        this.showToast=true;
        initDialog(((Activity) context));
    }


    public ApiCallback(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;
        initDialog(((Activity) context));
    }

    /**
     * The dialog is built only when showDialog is true; otherwise onProgressStart finds no dialog
     * to show.
     */
    public ApiCallback(Context context, boolean showToast, boolean showDialog) {
        this.context = context;
        this.showToast = showToast;
        if (showDialog) {
            initDialog(((Activity) context));
        }
    }

    /**
     * @param show602Toast 状态码602时是否弹出提示
     * @param showDialog   是否显示加载框
     */
    public ApiCallback(Context context, boolean showToast, boolean show602Toast, boolean showDialog) {
        this.context = context;
        this.show602Toast = show602Toast;
        this.showToast = showToast;
        if (showDialog) {
            initDialog(((Activity) context));
        }
    }

    /**
     * 生成请求头sign：前缀、时间戳、6位随机串和客户端标识拼接后加密
     */
    public static synchronized String makeSign(Context context) {
        // Six characters are drawn with SecureRandom from the 62-character set; nextInt(62)
        // already returns 0 to 61, so abs leaves the index unchanged.
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        String str = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < 6; i++) {
            char ch = str.charAt(Math.abs(random.nextInt(str.length())));
            sb.append(ch);
        }
        // getTime().getTime() yields epoch milliseconds, which do not depend on the zone set on
        // the Calendar.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+:08:00"));

        // Plaintext has the shape prefix@<millis>@<six random chars>@<client id>, and it is logged
        // at debug level before encryption.
        String signText = "exampleapp" + "@" + c.getTime().getTime() + "@" + sb+"@"+CommonUtils.getClientId(context);
        try {
            LogUtils.debug("sign--",signText);
            return AesUtil.encrypt(signText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If encryption throws, an empty sign is returned and the request still goes out with it.
        return "";
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // With no context, super.onStart and the header, encryption and dialog steps are all
        // skipped, so the request is sent with its parameters as given.
        if (context == null) {
            return;
        }
        // Tagging with the context lets OkGo cancel every request of that context by tag.
        request.tag(context);

        HttpHeaders headers = new HttpHeaders();
        // A missing token is sent as an empty accesstoken header rather than being omitted.
        String token = String.valueOf(PrefsHelper.getValue(context, "token", ""));
        headers.put("accesstoken", TextUtils.isEmpty(token) ? "" : token);
        headers.put("sign", makeSign(context));
        request.getHeaders().put(headers);

        JSONObject jsonObject = new JSONObject();
        // Only the first value of each key goes into the JSON; for key "id" with values ["1","2"]
        // it gets "id":"1".
        LinkedHashMap<String, List<String>> urlParams = request.getParams().urlParamsMap;
        //加密
        Iterator<String> iterator = urlParams.keySet().iterator();
        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                String value = urlParams.get(key).get(0);
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The plain parameters stay in the map, and "params" is added beside them; the encrypted
        // string logged two lines below is computed again separately.
        request.getParams().put("params", AesUtil.encrypt(String.valueOf(jsonObject)));
        LogUtils.info("data",String.valueOf(jsonObject));
        LogUtils.info("encryptdata",AesUtil.encrypt(String.valueOf(jsonObject)));
        LogUtils.info("response(Void)url:", "" + request.getUrl());

        LinkedHashMap<String, List<HttpParams.FileWrapper>> fileParams = request.getParams().fileParamsMap;
        Iterator<String> fileiterator = fileParams.keySet().iterator();
        LogUtils.info("file:KEY-VALUE", new Gson().toJson(fileParams));
        while (fileiterator.hasNext()) {
            String key = fileiterator.next();
            HttpParams.FileWrapper fileWrapper = fileParams.get(key).get(0);
            LogUtils.info("file KEY:", key + ",file VALUE:" + fileWrapper.toString());
            request.getParams().put(key, fileWrapper);
        }

        // super.onStart runs only after the parameters have been rewritten, and the dialog is
        // shown last.
        super.onStart(request);
        LogUtils.info("param:", new Gson().toJson(request.getParams().urlParamsMap));
        onProgressStart();
    }

    @Override
    public void onSuccess(Response<T> response) {
        if (context == null) {
            return;
        }
        // onFinish calls onProgressEnd again, which then finds dialog null and does nothing.
        onProgressEnd();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        onProgressEnd();
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Exception {

        // Any HTTP status other than 200 becomes an IllegalStateException that carries the raw
        // body, so envelope statuses are checked only on HTTP 200.
        if (response.code() != 200){
            String body = response.body().string();
            LogUtils.info("c:",response.code()+body);
            throw new IllegalStateException(body);
        }

        JSONObject result = new JSONObject(response.body().string());

        // The immediate subclass must declare a concrete argument, such as ApiCallback<Foo>;
        // otherwise the cast to ParameterizedType throws.
        Type genType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];

        // A missing status defaults to 0, which falls through to the default branch: the message
        // is toasted and then thrown.
        int code = result.optInt("status", 0);
        String message = result.optString("message", "");
        LogUtils.info("message:",message);
        LogUtils.info("type:",String.valueOf(type));
        LogUtils.info("result:",result.optString("result"));
        switch (code) {
            case 200://请求正常
                if (showToast) {
                    ToastUtils.show(context, message);
                }
                try {
                    // String targets get the raw "result" text, because the type's string form
                    // ends with java.lang.String; any other type is parsed by Gson, so a result of
                    // {"id":1} fills a bean with an id field.
                    if (String.valueOf(type).endsWith(String.class.getName())) {
                        return (T) result.optString("result");
                    }
                    return new Gson().fromJson(result.optString("result"), type);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(context, "数据解析错误");

                    // The Gson exception is only printed; callers see a generic
                    // IllegalStateException after a toast.
                    throw new IllegalStateException("数据解析错误");
                }
            // Every status other than 200 throws, which sends OkGo to onError; the cases differ
            // only in whether they toast and in the exception message.
            case 400:
                ToastUtils.show(context, "系统错误");
                throw new IllegalStateException("系统错误");
            case 601://验证失败
                ToastUtils.show(context, message);
                throw new IllegalStateException("601:验证失败");
            case 602:
                if (show602Toast) {
                    ToastUtils.show(context, message);
                }
                throw new IllegalStateException("602:"+message);
            case 603:
                ToastUtils.show(context, message);
                throw new IllegalStateException("系统错误");
            case 605:
                throw new IllegalStateException(message);
            case 606:
            case 201:
                ToastUtils.show(context, message);
                throw new IllegalStateException(message);
            case 607:
                throw new IllegalStateException(message);
            case 608:
                throw new IllegalStateException(message);
            // Besides the toast, status 10001 calls CommonUtils.onSessionExpired before throwing.
            case 10001:
                ToastUtils.show(context, message);
                CommonUtils.onSessionExpired(context);
                throw new IllegalStateException(message);
            default:
                ToastUtils.show(context, message);
                throw new IllegalStateException(message);
        }
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        onProgressEnd();
        LogUtils.info("onError:", response.code() + "");
        // Only code -1, which OkGo reports when there is no raw HTTP response, produces a network
        // toast; other codes just close the dialog and log.
        if (response.code() != 200) {
            if (response.code() == -1) {
                ToastUtils.show(context, "网络开小差啦~");
            } else {
            }
        }
    }

    /**
     * 初始化加载进度条
     */
    private void initDialog(Activity activity) {
        // If the Dialog constructor fails, dialog stays null; a failure after it leaves a partly
        // configured dialog.
        try {
            dialog = new Dialog(activity);
            // A transparent background with no dimming leaves only the LoadingView visible over
            // the activity.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setDimAmount(0);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            LoadingView view = new LoadingView(activity);
            // Android requires window features to be requested before setContentView, so this
            // order must be kept.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载框开始
     */
    public void onProgressStart() {
        try {
            //防止loading叠加
            if (ThrottleGate.shouldThrottleWithin(LoadingView.class,300)){
                Log.d("onProgressStart ","叠加了进度条");
                return;
            }
            // The Activity cast sits inside the try, so a non-Activity context is caught and
            // simply skips the dialog.
            if (!((Activity)context).isFinishing() && dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进度框结束
     */
    public void onProgressEnd() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // Once the field is null, this instance cannot show a dialog again.
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
