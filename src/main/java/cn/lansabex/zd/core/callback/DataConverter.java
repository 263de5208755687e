/*
 * Converts an OkHttp response into T for OkGo. It takes the target type from a constructor
 * argument or from the subclass's generic superclass, then dispatches to one of three parsers
 * according to whether that type is parameterized, a plain class, or something else. Each parser
 * reads the body once, AES-decrypts the top-level "data" string, and uses JsonKeyReplacer to
 * replace every scalar value keyed "data" in the tree with that plaintext before handing the JSON
 * text to GsonUtils. LANSABEXResponse targets get extra handling: a Void argument goes through
 * SimpleResponse, and any code other than 200 becomes an IllegalStateException.
 */
package cn.lansabex.zd.core.callback;

import cn.lansabex.zd.core.callback.model.LANSABEXResponse;
import cn.lansabex.zd.core.callback.model.SimpleResponse;
import cn.lansabex.zd.core.util.AesUtil;
import cn.lansabex.zd.core.util.LogUtils;

import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataConverter<T> implements Converter<T> {

    /**
     * Cached after the first reflective lookup, so later conversions skip reflection.
     */
    private Type type;
    /**
     * Consulted only when no Type was given; a Class target goes straight to parseClass.
     */
    private Class<T> clazz;

    @SuppressWarnings("unused")
    public DataConverter() {
    }

    public DataConverter(Type type) {
        this.type = type;
    }

    public DataConverter(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {

        // With neither a type nor a class, the converter must be an anonymous subclass such as new
        // DataConverter<Foo>(){}; a plain new DataConverter() fails the ParameterizedType cast.
        if (type == null) {
            if (clazz != null) {
                return parseClass(response, clazz);
            }

            Type genType = getClass().getGenericSuperclass();
            LogUtils.info("genType:",genType.toString());
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            LogUtils.info("type:",type.toString());
        }

        // List<Foo> is a ParameterizedType, Foo.class is a Class, and anything else, such as a
        // wildcard or type variable, goes to parseType.
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    /**
     * 只有类名的普通Bean解析
     *
     * @param response 返回
     * @param rawType  type
     * @return 范型
     * @throws Exception 异常
     */
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        // 响应体只能读取一次
        String bodyString = body.string();
        // A JSONArray target returns before any decryption and before the response is closed.
        if (rawType == JSONArray.class) return (T) new JSONArray(bodyString);
        JSONObject jsonObject = new JSONObject(bodyString);

        JsonKeyReplacer.replaceValue("data", AesUtil.decrypt(jsonObject.optString("data")),jsonObject);

        // String and JSONObject targets get the whole envelope with "data" decrypted, not the data
        // value alone, and they return before response.close().
        if (rawType == String.class) return (T) String.valueOf(jsonObject);
        if (rawType == JSONObject.class) return (T) jsonObject;
        // Gson fills the bean from the rewritten envelope, so the class has to model the outer
        // object.
        T t = (T) GsonUtils.fromJson(String.valueOf(jsonObject), rawType);
        LogUtils.debug("t:", t+","+jsonObject);
        response.close();
        return t;
    }

    /**
     * 无范型嵌套的解析
     *
     * @param response 返回
     * @param type     type
     * @return 范型
     * @throws Exception 异常
     */
    private T parseType(Response response, Type type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JSONObject jsonObject = new JSONObject(body.string());

        JsonKeyReplacer.replaceValue("data", AesUtil.decrypt(jsonObject.optString("data")),jsonObject);

        // Same decryption and Gson step as parseClass, but with a Type, so no String, JSONObject
        // or JSONArray special cases apply.
        T t = GsonUtils.fromJson(String.valueOf(jsonObject), type);
        LogUtils.debug("t:", t+","+jsonObject);
        response.close();
        return t;
    }

    /**
     * 带泛型参数的解析,LANSABEXResponse的code/msg项统一处理
     *
     * @param response 参数
     * @param type     参数
     * @return 范型
     */
    @SuppressWarnings({"unchecked", "ThrowFromFinallyBlock"})
    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JSONObject jsonObject = new JSONObject(body.string());
        JsonKeyReplacer.replaceValue("data", AesUtil.decrypt(jsonObject.optString("data")),jsonObject);
        Type rawType = type.getRawType();                //泛型的实际类型
        // Only the first argument is read; for LANSABEXResponse<Foo> it is Foo.
        Type typeArgument = type.getActualTypeArguments()[0];  //泛型的参数
        // Any other parameterized type, such as List<Foo>, is parsed directly with no status
        // check.
        if (rawType != LANSABEXResponse.class) {
            T t = GsonUtils.fromJson(String.valueOf(jsonObject), type);
            LogUtils.debug("t:", t+","+jsonObject);
            response.close();
            return t;
        } else {
            // For LANSABEXResponse<Void>, parsing goes through SimpleResponse and toLzyResponse,
            // and no code is checked on this path.
            if (typeArgument == Void.class) {
                SimpleResponse t = GsonUtils.fromJson(String.valueOf(jsonObject), SimpleResponse.class);//无数据类型,表示没有data数据的解析
                LogUtils.debug("t:", "," + jsonObject);
                response.close();
                return (T) t.toLzyResponse();
            } else {
                LANSABEXResponse lzyResponse = GsonUtils.fromJson(String.valueOf(jsonObject), type);//有数据类型,表示有data数据的解析
                LogUtils.debug("lzyResponse", lzyResponse.toString());
                response.close();
                int code = lzyResponse.code;
                LogUtils.info("parseParameterizedType->",lzyResponse.toString());
                // Codes 602 and 105 get fixed messages; any other non-200 code embeds the code and
                // msg, so code 500 with msg "x" gives "错误代码：500，错误信息：x".
                if (code != 200) {
                    if (code == 602) {
                        throw new IllegalStateException("账号或密码错误");
                    } else if (code == 105) {
                        throw new IllegalStateException("用户收取信息已过期");
                    } else {
                        throw new IllegalStateException("错误代码：" + code + "，错误信息：" + lzyResponse.msg);
                    }
                } else {
                    return (T) lzyResponse;
                }
            }
        }
    }
}
