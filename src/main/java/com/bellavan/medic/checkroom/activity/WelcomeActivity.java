/*
 * Launch screen that, on the first run only, stores a default server address under "ip" in the
 * "IPconfig" preferences and clears the first-run flag. In every case it then opens LoginActivity
 * and closes itself.
 */
package com.bellavan.medic.checkroom.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;

public class WelcomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        boolean isFirst = SharedPreferencesUtil.getIsFirst(this);
        if (isFirst) {
            SharedPreferences sp = getSharedPreferences("IPconfig", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            //存入数据
            editor.putString("ip", "http://203.0.113.10:8088");
            editor.putBoolean("isFirst", false);
            //提交修改
            editor.commit();
            // The values are committed synchronously just above, so they are written before
            // LoginActivity starts.
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // finish() removes this screen, so pressing back from the login screen does not return
        // here.
        finish();
    }
}
