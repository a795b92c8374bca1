/*
 * Gives read access to the private "IPconfig" preference store. Each getter supplies its own
 * default when the key has never been written.
 */
package com.bellavan.medic.checkroom.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the "IPconfig" store that WelcomeActivity and SettingLocalHostActivity write.
 */
public class SharedPreferencesUtil {
    private static final String IP_CONFIG = "IPconfig";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(IP_CONFIG, Context.MODE_PRIVATE);
    }

    //服务器地址,未设置时为空
    public static String getIP(Context context) {
        // An empty string means no server address has been set yet.
        return get(context).getString("ip", "");
    }

    //是否第一次启动
    public static boolean getIsFirst(Context context) {
        // Defaults to true, so a fresh install counts as the first launch.
        return get(context).getBoolean("isFirst", true);
    }
}
