/*
 * Stores and reads typed values in one private SharedPreferences file, scoping most keys to the
 * current user. Both methods prefix every key except user_id, userid and guide_showed with the
 * stored user id, preferring user_id over userid. The same key therefore holds separate values for
 * each signed-in user.
 */
package cn.lansabex.zd.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class PrefsHelper {
    public static final String PREFS_NAME = "sp";

    /**
     * Ignores context and always names the same file as PREFS_NAME.
     */
    private static String getPrefsName(Context context) {
        return "sp";
    }


    public static void putValue(Context context, String key, Object value) {
        if (context == null || null == value)
            return;

        // The exempt keys skip the prefix, which also keeps the nested getValue calls from
        // recursing. With user_id "42", key "token" is stored as "42token".
        if (!key.equals("user_id") && !key.equals("userid") && !key.equals("guide_showed")) {
            String uidTem = (String) PrefsHelper.getValue(context, "user_id", "");
            key = (TextUtils.isEmpty(uidTem) ? (String) PrefsHelper.getValue(context, "userid", "") : uidTem) + key;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(context),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        // Type is matched by simple class name. A value of any other type writes nothing, though
        // apply still runs.
        String type = value.getClass().getSimpleName();
        if ("Integer".equals(type))
            edit.putInt(key, (int) value);
        else if ("Boolean".equals(type))
            edit.putBoolean(key, (boolean) value);
        else if ("String".equals(type))
            edit.putString(key, (String) value);
        else if ("Float".equals(type))
            edit.putFloat(key, (float) value);
        else if ("Long".equals(type))
            edit.putLong(key, (long) value);

        edit.apply();
    }

    @Nullable
    public static Object getValue(Context context, String key, Object defaultValue) {
        if (context == null)
            return null;

        if (!key.equals("user_id") && !key.equals("userid") &&
                !key.equals("guide_showed")) {
            String uidTem = (String) PrefsHelper.getValue(context, "user_id", "");
            String uidTem1 = (String) PrefsHelper.getValue(context, "userid", "");
            // When neither id is set, the key is used bare, which matches putValue's empty prefix.
            if (!TextUtils.isEmpty(uidTem))
                key = uidTem + key;
            else if (!TextUtils.isEmpty(uidTem1)) {
                key = uidTem1 + key;
            }
        }
        // defaultValue must be non-null, since its class picks the getter; an unsupported type
        // returns null.
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(context),
                Context.MODE_PRIVATE);
        if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }
        return null;
    }

}
