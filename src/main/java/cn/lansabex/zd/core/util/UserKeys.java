/*
 * Holds the user-type key name and an empty-string constant.
 */
package cn.lansabex.zd.core.util;

public class UserKeys {
    static public final String userTypeKey = "user_type";
    static public final String EMPTY_VALUE = "";
}
