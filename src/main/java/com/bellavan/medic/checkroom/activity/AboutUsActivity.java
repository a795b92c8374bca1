/*
 * Fills a fixed screen once in onCreate: the icon and label come from this app's own application
 * info via the package manager, the version from MyUtils, and the back arrow only finishes the
 * activity.
 */
package com.bellavan.medic.checkroom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.utils.MyUtils;

/**
 * 关于我们: the app's icon, name and version.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ImageView iv_logo = findViewById(R.id.iv_logo);
        TextView tv_app_name = findViewById(R.id.tv_app_name);
        TextView tv_version = findViewById(R.id.tv_version);
        iv_logo.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        tv_app_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // The "V " prefix is added here, so a version name of 1.2 displays as "V 1.2".
        tv_version.setText("V " + MyUtils.getAppVersionName(getApplicationContext()));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
