/*
 * Shows a web page whose address the server supplies for a record id passed in the launching
 * intent. onCreate binds the views, configures the WebView, then posts a JSON request with that id
 * to the stored host. The reply is parsed into PrivModel and its url is loaded; a null url or a
 * request error shows the error text instead. A progress bar tracks loading until it reaches 100,
 * and the WebView is destroyed with the activity.
 */
package com.bellavan.medic.checkroom.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.model.PrivModel;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewActivity extends AppCompatActivity {

    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_err)
    TextView tv_err;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    private WebSettings webSettings;
    /**
     * Record id read from the "id" intent extra; it is null if the extra is absent.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        // initData must run after ButterKnife.bind because it reaches mWebView through the
        // settings step.
        this.initData();
        this.setListener();
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        id = this.getIntent().getStringExtra("id");
        // Settings are applied before the request starts, so they are in place before any url can
        // be loaded.
        this.initWebView();
        this.loadPrivData();
    }


    private void loadPrivData() {
        // The map only stages the two values that are copied into the JSON body below.
        LinkedHashMap<String, String>  param = new LinkedHashMap<>();
        param.put("code", NetConfig.pacs_url);
        param.put("ID", id);

        WebService<String> webService = new WebService<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("code", param.get("code"));
            jsonObject.put("ID", param.get("ID"));

            // Both the host argument and the endpoint come from the saved IP; the endpoint is that
            // IP followed by NetConfig.BaseUrl.
            webService.getRxjava(SharedPreferencesUtil.getIP(this), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(this) + NetConfig.BaseUrl, jsonObject, new ProgressSubscriber(this) {
                @Override
                protected void _onNext(Object o) {
                    Gson gson = new Gson();
                    // The reply is treated as a JSON string, and only a non-null url leads to
                    // loading a page.
                    PrivModel privModel = gson.fromJson((String) o,PrivModel.class);
                    if (privModel.getUrl() != null) {
                        setWebView(privModel.getUrl());
                    }else {
                        tv_err.setVisibility(View.VISIBLE);
                    }


                }

                @Override
                protected void _onError(String message) {
                    tv_err.setVisibility(View.VISIBLE);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setEmptyView() {
    }

    private void initWebView() {
        this.setWebViewSettings();
    }

    private void setWebView(String url) {
        mWebView.loadUrl(url);
        Log.e("yx",url);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view,newProgress);
                // At 100 the bar is hidden; any lower value shows it and sets it, so 40 sets the
                // bar to 40.
                if(newProgress==100){
                    mProgressBar.setVisibility(View.GONE);
                }else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources when the screen is destroyed.
        mWebView.destroy();
    }

    private void setWebViewSettings() {
        // 设置是否支持JavaScript
        webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true); // 设置支持缩放页面
        webSettings.setBuiltInZoomControls(true); // 设置使用内置缩放机制
        webSettings.setDisplayZoomControls(false); // 设置不显示内置缩放控件
        webSettings.setSupportZoom(true); // 设置支持缩放页面
        webSettings.setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired one, and
        // goes to the network only when there is none.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
}
