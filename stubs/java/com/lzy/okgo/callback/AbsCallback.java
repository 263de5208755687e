// Replacement of OkGo's AbsCallback for this project: a Callback whose steps other than
// onSuccess and convertResponse do nothing unless overridden; errors are logged.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
        if (response.getException() != null) {
            Log.w("OkGo", response.getException());
        }
    }

    @Override
    public void onFinish() {
    }
}
