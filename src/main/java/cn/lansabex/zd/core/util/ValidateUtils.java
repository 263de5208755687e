package cn.lansabex.zd.core.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class ValidateUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /**
     * At most two decimals, needless zeros dropped: 1250.0 gives "1250", 12.5 gives "12.5".
     */
    public static String formatMoney(double money) {
        return new DecimalFormat("0.##").format(money);
    }

    /**
     * Masks the card number, keeping its last 4 digits: "**** **** **** 1234".
     */
    public static String formatCardNo(String cardNo) {
        if (cardNo.length() <= 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }
}
