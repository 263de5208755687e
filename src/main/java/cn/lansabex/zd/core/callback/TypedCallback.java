/*
 * Base callback that hands each response to a new DataConverter. It uses the Type or Class given
 * to the constructor or, failing both, the type argument of the subclass's generic superclass.
 * onStart also records and logs the request URL.
 */
package cn.lansabex.zd.core.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cn.lansabex.zd.core.util.LogUtils;

public abstract class TypedCallback<T> extends AbsCallback<T> {
    private String url;
    private Type type;
    private Class<T> clazz;

    public TypedCallback() {
    }

    public TypedCallback(Type type) {
        this.type = type;
    }

    public TypedCallback(Class<T> clazz) {
        this.clazz = clazz;
    }


    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        url = request.getUrl();
        LogUtils.info("response(Void)url:", "" + request.getUrl());
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // The reflective result is cached in type, so the lookup runs once per instance; a Class
        // argument bypasses it and is passed through unchanged.
        if (type == null) {
            if (clazz != null)
                return new DataConverter<>(clazz).convertResponse(response);
            // For an anonymous new DialogCallback<Foo>(activity){...}, getGenericSuperclass
            // returns DialogCallback<Foo>, and Foo is used; a subclass without a concrete argument
            // fails the cast.
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }

        return new DataConverter<T>(type).convertResponse(response);
    }
}
