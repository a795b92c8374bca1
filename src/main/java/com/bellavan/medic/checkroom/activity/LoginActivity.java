/*
 * Login screen: it restores saved credentials, checks that both fields are filled, then posts a
 * login request to the server whose address SharedPreferencesUtil.getIP returns. A successful
 * reply is parsed into a LoginModel. Its user profile and an isLogin flag are written to the
 * "user" preferences that MainActivity later reads. The username and password are kept in
 * "user_save" only while the checkbox is ticked. If isLogin is already set on launch, the screen
 * jumps straight to MainActivity.
 */
package com.bellavan.medic.checkroom.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.model.LoginModel;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.bellavan.medic.checkroom.weight.LoadingDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_username)
    AppCompatEditText et_user_name;
    @BindView(R.id.et_pwd)
    AppCompatEditText et_pwd;
    @BindView(R.id.ck_save_pwd)
    AppCompatCheckBox ck_save_pwd;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.tv_second_title)
    TextView tv_second_title;
    @BindView(R.id.tv_set_line)
    TextView tv_set_line;
    /**
     * Created in initView, which onCreate runs before any listener exists, so login and
     * saveUserData can assume it is set.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this, 255);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
        setListener();
        // The check runs after initView and setListener, so the layout is fully set up even when
        // the activity finishes at once. The flag is set by saveUserData and removed when
        // MainActivity clears "user".
        SharedPreferences shared = getSharedPreferences("user", MODE_PRIVATE);
        if (shared.getBoolean("isLogin", false)) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        }
    }

    private void setListener() {
        tv_set_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SettingLocalHostActivity.class));
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty only catches zero-length text, so a field holding just spaces passes and
                // is sent to the server.
                if (et_user_name.getText().toString().isEmpty() || et_pwd.getText().toString().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });
    }

    private void login() {
        // The dialog stays up until the reply arrives. Each reply path dismisses it: failure
        // replies and errors here, success in saveUserData.
        mLoadingDialog.show(getSupportFragmentManager(), "1");
        Map<String, String> map = new LinkedHashMap<>();
        map.put("code", NetConfig.login);
        map.put("username", et_user_name.getText().toString());
        map.put("pwd", et_pwd.getText().toString());
        WebService<String> webService = new WebService();
        try {
            JSONObject params = new JSONObject();
            // The map values are copied into the JSON body under the same keys. The code value
            // comes from NetConfig.login and selects the server action.
            params.put("code", map.get("code")).put("username", map.get("username")).put("pwd", map.get("pwd"));

            // The stored address is used twice: on its own and with NetConfig.BaseUrl appended to
            // form the endpoint.
            webService.getRxjava(SharedPreferencesUtil.getIP(this), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(this) + NetConfig.BaseUrl, params, new ProgressSubscriber(this) {
                @Override
                protected void _onNext(Object o) {
                    // The subscriber delivers the raw reply as a String, and Gson maps it onto
                    // LoginModel. isSuccess decides between storing the session and showing the
                    // server's msg text.
                    LoginModel model = new Gson().fromJson((String) o, LoginModel.class);
                    if (model.isSuccess()) {
                        saveUserData(model);
                    } else {
                        mLoadingDialog.dismiss();
                        Toast.makeText(LoginActivity.this,model.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                protected void _onError(String message) {
                    Log.e("err", message);
                    mLoadingDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveUserData(LoginModel model) {
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes synchronously, so the values are on disk before MainActivity starts and
        // reads realname, Depart, Duty, Qualification, userid and DepartId. header is always
        // stored as an empty string.
        editor.putString("userid", model.getUserid())
                .putString("realname", model.getName())
                .putString("header", "")
                .putString("DepartId", model.getDepartId())
                .putString("Depart", model.getDepart())
                .putString("Duty", model.getDuty())
                .putString("Qualification", model.getQualification())
                .putBoolean("isLogin", true)
                .putString("Specialty", model.getSpecialty()).commit();
        // Ticked: the typed name and password are written to "user_save" for initView to restore.
        // Unticked: the whole file is cleared, so the fields are not prefilled on the next launch.
        if (ck_save_pwd.isChecked()) {
            SharedPreferences save = getSharedPreferences("user_save", MODE_PRIVATE);
            SharedPreferences.Editor saveEditor = save.edit();
            saveEditor.putString("user_name", et_user_name.getText().toString()).putString("user_pwd", et_pwd.getText().toString()).commit();
        } else {
            SharedPreferences save = getSharedPreferences("user_save", MODE_PRIVATE);
            SharedPreferences.Editor saveEditor = save.edit();
            saveEditor.clear().commit();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // finish removes the login screen, so pressing back in MainActivity does not return here.
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    private void initView() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "title.ttf");
        tv_title.setTypeface(typeFace);
        setTextViewStyles(tv_second_title);
        mLoadingDialog = new LoadingDialog();
        SharedPreferences share = getSharedPreferences("user_save", MODE_PRIVATE);
        // The presence of user_name is the only sign that credentials were saved. The checkbox is
        // ticked to match, so the saved state survives the next login unless the user unticks it.
        if (share.contains("user_name")) {
            et_user_name.setText(getSharedPreferences("user_save", MODE_PRIVATE).getString("user_name", ""));
            et_pwd.setText(getSharedPreferences("user_save", MODE_PRIVATE).getString("user_pwd", ""));
            ck_save_pwd.setChecked(true);
        }
    }

    public void setTextViewStyles(TextView textView) {
        // The gradient runs vertically from y 0 to y equal to the text size in pixels, with CLAMP
        // holding the end colours beyond that. For example, at a 48 px text size the colour moves
        // from #66B2FE to #6592E5 over the first 48 px.
        LinearGradient linearGradient = new LinearGradient(0,
                0,
                0,
                textView.getPaint().getTextSize(),
                Color.parseColor("#66B2FE"),
                Color.parseColor("#6592E5"),
                Shader.TileMode.CLAMP);

        textView.getPaint().setShader(linearGradient);
        // Setting a shader on the paint does not trigger a redraw by itself, so the view is
        // invalidated to show the gradient.
        textView.invalidate();
    }
}
