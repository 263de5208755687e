/*
 * Walks a JSON tree recursively and sets every scalar value stored under the given key to
 * newValue, changing the tree in place. Values that are objects or arrays are searched rather than
 * replaced, even when their key matches. An exception, such as an array element that is not an
 * object, is printed and ends the walk at the level where it occurred, while enclosing levels
 * carry on.
 */
package cn.lansabex.zd.core.callback;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonKeyReplacer {
    public static void replaceValue(String key, Object newValue, Object json) {
        try {
            if (json instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) json;
                for (int i = 0; i < jsonArray.length(); i++) {
                    replaceValue(key, newValue, jsonArray.getJSONObject(i));
                }
            } else if (json instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) json;
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String jsonKey = iterator.next().toString();
                    Object jsonValue = jsonObject.get(jsonKey);

                    // org.json stores null as JSONObject.NULL, which is not a Java null, so an
                    // entry like "data": null is also replaced.
                    if (jsonValue != null) {
                        if (jsonValue instanceof JSONArray) {
                            //当前JSONObject 的value 是JSONArray 类型
                            replaceValue(key, newValue, jsonValue);
                        } else if (jsonValue instanceof JSONObject) {
                            //当前JSONObject 的value 是JSONObject类型
                            replaceValue(key, newValue, jsonValue);
                        } else if (jsonKey.equals(key)) {
                            jsonObject.put(key, newValue);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
