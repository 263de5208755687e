// Replacement of OkGo's Request for this project: url, tag, headers and form fields of one call
// (execute is called on the main thread), sent with OkGo.getInstance().getOkHttpClient().
// execute() runs callback.onStart before the call is built, convertResponse on OkHttp's worker
// thread, then onSuccess or onError and onFinish on the main thread. HTTP 404 and >= 500 are
// errors; no response gives code -1.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

public abstract class Request<T, R extends Request> {
    private final String url;
    private Object tag;
    private final HttpHeaders headers = new HttpHeaders();
    private final HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    /**
     * isReplace is ignored, so the key's value is always replaced, whereas OkGo adds another value
     * under the same key when isReplace is false.
     */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, int value) {
        params.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public HttpParams getParams() {
        return params;
    }

    public void execute(final Callback<T> callback) {
        callback.onStart(this);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> field : params.urlParamsMap.entrySet()) {
            form.add(field.getKey(), field.getValue().get(0));
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag).post(form.build());
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(callback, new Response<T>(null, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (response.code() == 404 || response.code() >= 500) {
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                    finish(callback, new Response<T>(callback.convertResponse(response), response, null));
                } catch (Throwable t) {
                    finish(callback, new Response<T>(null, response, t));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void finish(final Callback<T> callback, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
