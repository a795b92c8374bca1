/*
 * Keeps a single shared progress dialog and ties it to the activity that asked for it. Showing it
 * for a different activity first tears down the old one, and cancelling only acts when the caller
 * is the current owner.
 */
package com.bellavan.medic.checkroom.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog at a time, owned by the activity that showed it.
 */
public class CProgressDialogUtils {
    /**
     * The one live dialog, or null after a cancel; its owner activity is the only caller allowed
     * to cancel it.
     */
    private static ProgressDialog sDialog;

    public static void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A dialog is bound to its activity's window, so one built for another activity is
        // dismissed and dropped before a new one is created here.
        if (sDialog != null && sDialog.getOwnerActivity() != activity) {
            cancelProgressDialog(sDialog.getOwnerActivity());
        }
        if (sDialog == null) {
            sDialog = new ProgressDialog(activity);
            sDialog.setOwnerActivity(activity);
            sDialog.setMessage("请稍候...");
            sDialog.setCanceledOnTouchOutside(false);
        }
        if (!sDialog.isShowing()) {
            sDialog.show();
        }
    }

    public static void cancelProgressDialog(Activity activity) {
        if (sDialog != null && sDialog.getOwnerActivity() == activity) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            // Dropping the reference stops the static field from holding the finished activity in
            // memory.
            sDialog = null;
        }
    }
}
