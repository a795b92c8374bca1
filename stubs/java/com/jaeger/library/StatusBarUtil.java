// Small stand-in for StatusBarUtil (com.jaeger.library), written for this app's calls.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class StatusBarUtil {
    private static final String FAKE_TAG = "StatusBarUtil.fake";

    private StatusBarUtil() {
    }

    /**
     * Lets the content draw behind a translucent status bar and lays a black bar of the given
     * alpha (0..255) over it.
     */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View bar = decor.findViewWithTag(FAKE_TAG);
        if (bar == null) {
            bar = new View(activity);
            bar.setTag(FAKE_TAG);
            decor.addView(bar, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight(activity)));
        }
        bar.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0));
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
