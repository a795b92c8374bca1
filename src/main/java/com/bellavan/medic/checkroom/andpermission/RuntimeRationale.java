/*
 * Shows the permission-rationale dialog for the AndPermission library. showRationale turns the
 * requested permission names into readable text, puts them one per line into the rationale
 * message, and shows a dialog whose two buttons either resume or cancel the pending request
 * through the given RequestExecutor.
 */
package com.bellavan.medic.checkroom.andpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bellavan.medic.checkroom.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * <p>运行时权限拒绝后的弹窗.</p>
 */
public final class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(final Context context, List<String> permissions,
                              final RequestExecutor executor) {
        // The readable names of all requested permissions are joined with newlines and inserted
        // into the formatted rationale string.
        String message = context.getString(R.string.message_permission_rationale,
                TextUtils.join("\n", Permission.transformText(context, permissions)));
        // The dialog is not cancelable, so back or an outside touch cannot close it; the user must
        // press one of the two buttons, and each of them settles the pending request.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resumes the paused permission request, so the system prompt is shown
                        // again.
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the request as refused.
                        executor.cancel();
                    }
                })
                .show();
    }

}
