/*
 * Static readers over the preferences store kept by OnlineConfigAgent. Values are read as strings,
 * and integers are parsed from them.
 */
package com.ixmefen.browser.utils.config;

import android.content.SharedPreferences;

/**
 * 读取在线参数
 */
public class ConfigUtils {

    private static SharedPreferences preferences() {
        return OnlineConfigAgent.getInstance().getPreferences();
    }

    public static boolean containsConfig(String key) {
        return preferences().contains(key);
    }

    public static String readStringConfig(String key) {
        // A missing key gives an empty string, not null.
        return preferences().getString(key, "");
    }

    public static int readIntegerConfig(String key, int defValue) {
        try {
            // Parsed after trimming: " 12 " gives 12 and "abc" gives defValue. A missing key
            // parses String.valueOf(defValue) back to defValue.
            return Integer.parseInt(preferences().getString(key, String.valueOf(defValue)).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
