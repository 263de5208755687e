// Replacement of OkGo's HttpParams for this project: the form fields of one request, one value a
// key. put replaces a field (callers pass no isReplace flag), a null value is left out, ints are
// sent as text. No caller makes a file part: a FileWrapper carries nothing and the request body
// is a plain form.
package com.lzy.okgo.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        urlParamsMap.putAll(params.urlParamsMap);
    }

    public void put(String key, String value, boolean... isReplace) {
        if (value != null) {
            urlParamsMap.put(key, Collections.singletonList(value));
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, FileWrapper fileWrapper) {
        fileParamsMap.put(key, Collections.singletonList(fileWrapper));
    }

    public void clear() {
        urlParamsMap.clear();
        fileParamsMap.clear();
    }

    public static class FileWrapper {
    }
}
