/*
 * Static wrappers over one shared Gson instance, for parsing JSON strings or readers into a Class
 * or Type and for serializing objects. The instance lives in a nested holder class, so it is
 * created lazily on first use, and JVM class initialization makes that creation happen once even
 * with concurrent callers.
 */
package cn.lansabex.zd.core.callback;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonUtils {

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    /**
     * 使用单例设计
     */
    private static class GsonHolder {
        /**
         * A plain new Gson() uses default settings, so nulls are left out when serializing and
         * output is not pretty-printed.
         */
        private static Gson gson = new Gson();
    }


    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, classOfT);
    }

    /**
     * Unlike the Class overload, a Type keeps generic arguments, so a List<Foo> type yields Foo
     * elements.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader reader, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return getGson().fromJson(reader, classOfT);
    }

    public static <T> T fromJson(Reader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(reader, typeOfT);
    }


    public static String toJson(Object src) {
        return getGson().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return getGson().toJson(src, typeOfSrc);
    }

}
