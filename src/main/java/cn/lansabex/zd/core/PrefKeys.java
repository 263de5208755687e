/*
 * Fixed key strings naming the token, push id, mobile number and deal-flag entries.
 */
package cn.lansabex.zd.core;

public interface PrefKeys {
    String tokenKey = "token";
    String jpushIdKey = "jpush_id";
    String mobileKey = "mobile";
    String hasDealKey = "has_deal";
}
