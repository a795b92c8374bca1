/*
 * Turns server date text into fixed display formats and reads the app's version from the package
 * manager. The parse step tries each known pattern in turn; if none fits, the formatters return
 * the input unchanged instead of failing.
 */
package com.bellavan.medic.checkroom.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtils {
    //服务端日期格式,带时间的在前
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};

    private static Date parse(String date) {
        if (date == null) {
            return null;
        }
        String s = date.trim();
        for (String pattern : PATTERNS) {
            // A new format is built per pattern and per call because SimpleDateFormat holds
            // mutable state and cannot be shared across threads.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            // Strict parsing rejects an impossible value such as month 13 instead of rolling it
            // into the next year.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            // Parsing with a position does not throw; a mismatch returns null, and the index shows
            // how far parsing got.
            Date d = format.parse(s, position);
            int end = position.getIndex();
            // Whole string read, or only fractional seconds left over
            if (d != null && (end == s.length() || s.charAt(end) == '.')) {
                return d;
            }
        }
        return null;
    }

    private static String format(String date, String pattern) {
        Date d = parse(date);
        // An unparseable or null input comes back as it was, so a caller may display raw server
        // text.
        return d == null ? date : new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
    }

    /**
     * "yyyy-MM-dd HH:mm"; the input as given when it is not a date.
     */
    public static String formatDate2(String date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * "yyyy-MM-dd"; the input as given when it is not a date.
     */
    public static String formatDate3(String date) {
        return format(date, "yyyy-MM-dd");
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns an empty string rather than null, whether the lookup fails or the name is unset.
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
