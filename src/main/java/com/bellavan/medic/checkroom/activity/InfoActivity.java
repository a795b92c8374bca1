/*
 * Shows the signed-in doctor's profile, read once from the "user" SharedPreferences into the
 * ButterKnife-bound text views; the exit icon only finishes the screen.
 */
package com.bellavan.medic.checkroom.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavan.medic.checkroom.R;

/**
 * 个人信息: the signed-in doctor as LoginActivity stored them in the "user" preferences.
 */
public class InfoActivity extends AppCompatActivity {
    @BindView(R.id.tv_name)
    TextView tv_name;//姓名
    @BindView(R.id.tv_sc)
    TextView tv_sc;//专长
    @BindView(R.id.tv_zw)
    TextView tv_zw;//职务
    @BindView(R.id.tv_zc)
    TextView tv_zc;//职称
    @BindView(R.id.tv_ks)
    TextView tv_ks;//科室
    @BindView(R.id.iv_exit)
    ImageView iv_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Must run before initView, which writes to the bound TextViews; until binding, those
        // fields are null.
        ButterKnife.bind(this);
        initView();
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        // Each getString falls back to "", so a profile that was never saved shows empty fields
        // instead of failing.
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        tv_name.setText(sp.getString("realname", ""));
        tv_sc.setText(sp.getString("Specialty", ""));
        tv_zw.setText(sp.getString("Duty", ""));
        tv_zc.setText(sp.getString("Qualification", ""));
        tv_ks.setText(sp.getString("Depart", ""));
    }
}
