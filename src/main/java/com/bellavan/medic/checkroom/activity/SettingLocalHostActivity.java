/*
 * Lets the user edit and save the server address. initData shows a built-in default while
 * getIsFirst is true and otherwise the address returned by getIP. Confirming saves non-empty text
 * through saveIP, and cancelling closes the screen only when getIP already returns an address.
 * When the screen is opened with a from extra of welcome, saving moves on to LoginActivity.
 */
package com.bellavan.medic.checkroom.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;

public class SettingLocalHostActivity extends AppCompatActivity {
    @BindView(R.id.et_ip)
    AppCompatEditText et_ip;//IP
    @BindView(R.id.btn_sure)
    TextView tv_sure;//确定
    @BindView(R.id.btn_cancel)
    TextView tv_cancel;//取消
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_local_host);
        ButterKnife.bind(this);
        initData();
        setListener();
    }

    /**
     * from is null when the extra is absent; saveIP checks for that before comparing it.
     */
    private void initData() {
        //从哪个activity跳转过来
        from = getIntent().getStringExtra("from");
        //判断是否第一次点击设置IP的按钮
        if (SharedPreferencesUtil.getIsFirst(SettingLocalHostActivity.this)) {
            et_ip.setText("http://203.0.113.10:8088");
        } else {
            et_ip.setText(SharedPreferencesUtil.getIP(SettingLocalHostActivity.this));
        }
    }

    private void setListener() {
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an empty field is rejected; spaces or a malformed address are saved exactly
                // as typed.
                if (!et_ip.getText().toString().isEmpty()) {
                    SettingLocalHostActivity.this.saveIP();
                } else {
                    Toast.makeText(SettingLocalHostActivity.this, "IP设置不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel cannot leave the screen while getIP returns an empty string.
                if (SharedPreferencesUtil.getIP(SettingLocalHostActivity.this).isEmpty()) {
                    Toast.makeText(SettingLocalHostActivity.this, "您还没有设置IP", Toast.LENGTH_SHORT).show();
                } else {
                    SettingLocalHostActivity.this.finish();
                }
            }
        });
    }

    private void saveIP() {
        SharedPreferences sharedPreferences = getSharedPreferences("IPconfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String ip = et_ip.getText().toString();
        editor.putString("ip", ip);
        // Clears the first-run flag in the same IPconfig preferences that hold ip.
        editor.putBoolean("isFirst", false);
        // commit writes synchronously, so the new values are stored before any next screen starts.
        editor.commit();
        // Written null-first so a missing extra skips the login step and the screen just closes.
        if (from != null && from.equals("welcome")) {
            startActivity(new Intent(SettingLocalHostActivity.this, LoginActivity.class));
        }
        this.finish();
    }
}
