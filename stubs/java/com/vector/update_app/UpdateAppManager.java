// Small stand-in for the UpdateAppManager library, written for this app's calls.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;


import java.io.File;
import java.util.LinkedHashMap;

/** Asks the app's HttpManager for update info and offers the new APK in a dialog. */
public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final int topPic;
    private final int themeColor;
    private UpdateAppBean bean;

    private UpdateAppManager(Builder b) {
        activity = b.activity;
        httpManager = b.httpManager;
        updateUrl = b.updateUrl;
        topPic = b.topPic;
        themeColor = b.themeColor;
    }

    /** onBefore, then hasNewApp or noNewApp once the answer is parsed, then onAfter. */
    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        httpManager.asyncGet(updateUrl, new LinkedHashMap<String, String>(),
                result -> activity.runOnUiThread(() -> handle(callback, result)));
    }

    private void handle(UpdateCallback callback, String json) {
        UpdateAppBean parsed = null;
        try {
            parsed = callback.parseJson(json);
        } catch (RuntimeException ignored) {
            // An unreadable answer counts as no update.
        }
        try {
            if (parsed != null && parsed.isUpdate()) {
                bean = parsed;
                callback.hasNewApp(parsed, this);
            } else {
                callback.noNewApp(parsed == null ? "无法解析更新信息" : "没有新版本");
            }
        } finally {
            callback.onAfter();
        }
    }

    /** Shows the new version and its log, with a button that downloads the APK. */
    public void showDialogFragment() {
        // Builds and shows a plain AlertDialog, where the real library shows its own update
        // DialogFragment; only the method name matches the library.
        if (activity.isFinishing()) {
            return;
        }
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        ImageView top = new ImageView(activity);
        top.setImageResource(topPic);
        top.setAdjustViewBounds(true);
        box.addView(top, new LinearLayout.LayoutParams(-1, -2));
        StringBuilder msg = new StringBuilder("新版本：").append(bean.getNewVersion());
        if (!bean.getTargetSize().isEmpty()) {
            msg.append("\n大小：").append(bean.getTargetSize());
        }
        msg.append("\n\n").append(bean.getUpdateLog());
        final TextView text = new TextView(activity);
        text.setText(msg);
        text.setMaxLines(12);
        text.setMovementMethod(new ScrollingMovementMethod());
        text.setPadding(pad, pad, pad, pad / 2);
        box.addView(text);
        final ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        bar.setPadding(pad, 0, pad, 0);
        bar.setVisibility(View.GONE);
        box.addView(bar);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setView(box)
                .setPositiveButton("立即更新", null)
                .setNegativeButton("以后再说", null)
                .show();
        final Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.setTextColor(themeColor);
        ok.setOnClickListener(v -> download(dialog, ok, bar));
    }

    private void download(final AlertDialog dialog, final Button ok, final ProgressBar bar) {
        String url = bean.getApkFileUrl();
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String name = Uri.parse(url).getLastPathSegment();
        ok.setEnabled(false);
        bar.setProgress(0);
        bar.setVisibility(View.VISIBLE);
        httpManager.download(url, dir.getAbsolutePath(), name, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onProgress(final float progress, long totalSize) {
                activity.runOnUiThread(() -> bar.setProgress(Math.round(progress * 100)));
            }

            @Override
            public void onResponse(final File file) {
                // Unlike the real library, which goes on to install the downloaded APK, this stub
                // only closes the dialog and reports where the file was saved.
                activity.runOnUiThread(() -> {
                    dialog.dismiss();
                    Toast.makeText(activity, "已下载到 " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onError(final String error) {
                activity.runOnUiThread(() -> {
                    bar.setVisibility(View.GONE);
                    ok.setEnabled(true);
                    Toast.makeText(activity, "下载失败：" + error, Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private int topPic;
        private int themeColor;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** The app always passes false: the check is a GET. */
        public Builder setPost(boolean post) {
            return this;
        }

        /** Drawable shown above the update text. */
        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        /** ARGB colour of the update button. */
        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
