/*
 * Builds a vital-sign form at runtime from the FIELDS table, one label and one input per row. On
 * submit it checks the temperature, then packs every input into one JSON request together with the
 * intent's patient identifiers and the current time, and sends it through WebService. mInputs is
 * index-aligned with FIELDS, which is what lets submit pair each JSON key with its input. A
 * successful reply posts RefreshTzFragEvent on RxBus and closes the screen. Any failure re-enables
 * the submit button so the user can retry.
 */
package com.bellavan.medic.checkroom.activity;

import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.event.RefreshTzFragEvent;
import com.bellavan.medic.checkroom.model.ReturnModel;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.RxBus;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增体征: one vital-sign record for the patient in the extras, sent with code 1072. The JSON
 * keys are TzxxModel.RowsBean's field names.
 */
public class AddTzActivity extends AppCompatActivity {
    /**
     * Decimal numeric keyboard, so values like 36.5 can be typed; without the signed flag a minus
     * sign is not offered.
     */
    private static final int NUMBER = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    // key, label, input type
    private static final Object[][] FIELDS = {
            {"BodyTemperature", "体温(℃)", NUMBER},
            {"BodyTemperatureType", "体温类型", TEXT},
            {"PhysicalCooling", "物理降温(℃)", NUMBER},
            {"Pulse", "脉搏(次)", NUMBER},
            {"HeartRate", "心率(次/分)", NUMBER},
            {"Breathe", "呼吸(次/分)", NUMBER},
            {"BloodPressure", "血压(mmHg)", TEXT},
            {"SystolicPressure", "收缩压(mmHg)", NUMBER},
            {"DiastolicPressure", "舒张压(mmHg)", NUMBER},
            {"BloodOxygen", "血氧", NUMBER},
            {"BloodSugar", "血糖", NUMBER},
            {"Height", "身高(cm)", NUMBER},
            {"BodyWeight", "体重(kg)", NUMBER},
            {"IntravenousInjection", "静脉注射(ml)", NUMBER},
            {"GastrointestinalInjection", "肠胃注射(ml)", NUMBER},
            {"InputVolume", "输入液量(ml)", NUMBER},
            {"TotalRevenue", "总入量(ml)", NUMBER},
            {"UrineOutput", "尿量(ml)", NUMBER},
            {"Pee", "小便(次)", NUMBER},
            {"Poop", "大便(次)", NUMBER},
            {"Diversion", "引流量(ml)", NUMBER},
            {"OtherDischarges", "其他排出量(ml)", NUMBER},
            {"TotalDischarge", "总排出量(ml)", NUMBER},
            {"PainIntensity", "疼痛强度", NUMBER},
            {"Note", "备注", TEXT},
    };

    /**
     * FIELDS row order is load-bearing: index 0 must stay BodyTemperature because submit checks
     * mInputs[0] as the temperature, and each row's position is also its input's index here.
     */
    private EditText[] mInputs = new EditText[FIELDS.length];
    private TextView tv_submit;
    /**
     * Taken from the intent extras and may be null; submit sends "" in that case instead of
     * omitting the key.
     */
    private String patientID;
    private String patientName;
    private String cardID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tz);
        patientID = getIntent().getStringExtra("patientID");
        patientName = getIntent().getStringExtra("patientName");
        cardID = getIntent().getStringExtra("cardID");
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_patient)).setText(patientName == null ? "" : patientName);
        LinearLayout ll_form = findViewById(R.id.ll_form);
        // 120dp converted to pixels for the screen density, e.g. 240 px at density 2.0, so every
        // label has the same width and the inputs line up in one column.
        int labelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        for (int i = 0; i < FIELDS.length; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView label = new TextView(this);
            label.setText((String) FIELDS[i][1]);
            row.addView(label, new LinearLayout.LayoutParams(labelWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            EditText input = new EditText(this);
            input.setInputType((Integer) FIELDS[i][2]);
            input.setSingleLine(true);
            // Width 0 with weight 1 makes each input take the width left after the fixed-width
            // label.
            row.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            ll_form.addView(row);
            mInputs[i] = input;
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * Steps run in order: check, build the JSON, disable the button, send; returning early on bad
     * input or a JSONException leaves the button enabled.
     */
    private void submit() {
        // The temperature chart needs a number in every record
        String temperature = mInputs[0].getText().toString().trim();
        try {
            // parseFloat accepts "36.5" but throws on "" or plain text, so an empty temperature
            // blocks the request; the parsed value is thrown away and the trimmed string is what
            // gets sent.
            Float.parseFloat(temperature);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请填写正确的体温", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("code", NetConfig.add_tzxx);
            json.put("PatientId", patientID == null ? "" : patientID);
            json.put("PatientName", patientName == null ? "" : patientName);
            json.put("CardID", cardID == null ? "" : cardID);
            // Stamps the moment of submission in the device's default time zone, not a time the
            // user picks.
            json.put("InspectionDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            // Empty fields go as "", never missing
            for (int i = 0; i < FIELDS.length; i++) {
                // Every key in FIELDS is written, so a blank input still appears in the request,
                // as "".
                json.put((String) FIELDS[i][0], mInputs[i].getText().toString().trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Disabled before sending so a second tap cannot post a duplicate record while the first
        // request is pending.
        tv_submit.setEnabled(false);
        WebService<String> webService = new WebService<>();
        // The address from SharedPreferencesUtil.getIP is passed on its own and also as the prefix
        // of the endpoint, joined with NetConfig.BaseUrl.
        webService.getRxjava(SharedPreferencesUtil.getIP(this), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(this) + NetConfig.BaseUrl, json, new ProgressSubscriber(this) {
            @Override
            protected void _onNext(Object o) {
                // The reply string is parsed into ReturnModel, and only isSuccess and getMsg are
                // read from it.
                ReturnModel model = new Gson().fromJson((String) o, ReturnModel.class);
                if (model.isSuccess()) {
                    // Posted before finish so the vital-sign list can reload and include the new
                    // record.
                    RxBus.getInstance().post(new RefreshTzFragEvent());
                    finish();
                } else {
                    tv_submit.setEnabled(true);
                    Toast.makeText(AddTzActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void _onError(String message) {
                tv_submit.setEnabled(true);
                Toast.makeText(AddTzActivity.this, "提交失败:" + message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
