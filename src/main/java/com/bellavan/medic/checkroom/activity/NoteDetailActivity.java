/*
 * Opens a note screen for the record whose id arrives as the "id" intent extra, and requests that
 * record from the server. onCreate binds the views, then initData reads the id and calls loadData.
 * loadData builds a JSON body from NetConfig.emr_list and that id and sends it through
 * WebService.getRxjava with a ProgressSubscriber. The address from SharedPreferencesUtil.getIP
 * serves both as the host argument and as the prefix of the URL.
 */
package com.bellavan.medic.checkroom.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteDetailActivity extends AppCompatActivity {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.rv_audio)
    RecyclerView rv_audio;
    @BindView(R.id.et)
    AppCompatEditText et;
    @BindView(R.id.et_title)
    AppCompatEditText et_title;
    /**
     * Set in initData before loadData runs; null when the intent has no "id" extra.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        ButterKnife.bind(this);
        initView();
        initData();
        setListener();
    }

    private void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        loadData();
    }

    private void loadData() {
        // The map only stages values: the JSON key below is lowercase "id" although the map key is
        // "Id".
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("code", NetConfig.emr_list);
        map.put("Id", id);
        WebService webService = new WebService();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", map.get("code"));
            // With a null id, org.json's put removes the key instead of storing null, so the
            // request then carries only "code".
            jsonObject.put("id", map.get("Id"));
            webService.getRxjava(SharedPreferencesUtil.getIP(this), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(this) + NetConfig.BaseUrl, jsonObject, new ProgressSubscriber(this) {
                @Override
                protected void _onNext(Object obj) {

                }

                @Override
                protected void _onError(String message) {

                }
            });
        } catch (JSONException e) {
            // A JSONException is only printed; it is thrown before getRxjava, so no request is
            // sent in that case.
            e.printStackTrace();
        }
    }

    private void setListener() {

    }

    private void initView() {
    }
}
