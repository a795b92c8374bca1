/*
 * Blocking login spinner built in code: a rounded translucent black card with a progress bar over
 * a white caption. It cannot be dismissed by the user, so the code that shows it must also dismiss
 * it.
 */
package com.bellavan.medic.checkroom.weight;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 登录时的加载框
 */
public class LoadingDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither the back key nor a touch outside closes it; only dismiss from code does.
        setCancelable(false);
        // The style must be set in onCreate, before the dialog is built, or it has no effect.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is embedded as a plain view rather than shown as a
        // dialog.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The window is made transparent so that only the rounded card below shows, not the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        float density = getResources().getDisplayMetrics().density;
        // 24 dp converted to pixels; at density 3 this is 72 px.
        int padding = (int) (24 * density);

        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // Black at alpha 0xCC, about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);

        layout.addView(new ProgressBar(inflater.getContext()));
        TextView text = new TextView(inflater.getContext());
        text.setText("正在登录...");
        text.setTextColor(Color.WHITE);
        // Half the padding separates the caption from the spinner.
        text.setPadding(0, padding / 2, 0, 0);
        layout.addView(text);
        return layout;
    }
}
