// Replacement of OkGo's Converter for this project: turns the raw OkHttp response into the
// callback's body type (called on OkHttp's worker thread).
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
