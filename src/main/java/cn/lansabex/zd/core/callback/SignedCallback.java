/*
 * Signs each OkGo request before it is sent. After TypedCallback.onStart, it adds a random nonce
 * and a timestamp in seconds, builds key=value pairs from all URL parameters sorted by key, joins
 * them with "&", and adds their MD5 as "sign".
 */
package cn.lansabex.zd.core.callback;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import cn.lansabex.zd.core.util.Md5Utils;

public abstract class SignedCallback<T> extends TypedCallback<T> {
    private static final String CHARSET = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new SecureRandom();

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        addSignParams(request.getParams());
    }

    /**
     * 加入nonce和timestamp，按参数名排序拼接后计算sign
     */
    private void addSignParams(HttpParams params) {
        // The nonce is 6 to 13 characters long, because nextInt(8) returns 0 to 7.
        params.put("nonce", randomString(random.nextInt(8) + 6));
        // The value is Unix seconds, so 12345678 ms becomes "12345".
        params.put("timestamp", System.currentTimeMillis() / 1000 + "");
        StringBuilder sb = new StringBuilder();
        Map<String, String> tmpMap = new HashMap<>();
        // Only the first value of each key is signed, and file parameters are not included; nonce
        // and timestamp are signed because they were added just above.
        for (Map.Entry<String, List<String>> next : params.urlParamsMap.entrySet()) {
            tmpMap.put(next.getKey(), next.getValue().get(0));
        }
        Map<String, String> map = sortParams(tmpMap);
        for (Map.Entry<String, String> next : map.entrySet()) {
            sb.append(next.getKey()).append("=").append(next.getValue()).append("&");
        }
        // Removes the trailing "&"; nonce and timestamp guarantee the builder is not empty, so
        // {b=2, a=1, nonce=x, timestamp=t} gives "a=1&b=2&nonce=x&timestamp=t".
        sb.delete(sb.length() - 1, sb.length());
        params.put("sign", Md5Utils.md5Text(sb.toString()));
    }

    private String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARSET.charAt(random.nextInt(CHARSET.length())));
        }
        return sb.toString();
    }

    /**
     * String.compareTo orders keys by UTF-16 code unit, so uppercase keys sort before lowercase
     * ones, putting "Z" ahead of "a".
     */
    private Map<String, String> sortParams(Map<String, String> params) {
        Comparator<String> comparator = new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return compareKeys(s1, s2);
            }

            public int compareKeys(String key1, String key2) {
                return key1.compareTo(key2);
            }
        };
        Map<String, String> sortedParams = new TreeMap<String, String>(comparator);
        for (Map.Entry<String, String> next : params.entrySet())
            sortedParams.put(next.getKey(), next.getValue());
        return sortedParams;
    }
}
