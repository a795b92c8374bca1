/*
 * Settings screen offering about, exit, version and update actions. Tapping the update item sends
 * an update_version request to the configured web service and hands the reply string to
 * setUpdateData. There, UpdateAppManager gets an HttpManager whose asyncGet answers with that same
 * string, so parseJson compares the server's new_version with the installed version code. The
 * manager then shows the update dialog or a no-update toast. Downloads started from that dialog
 * run through a NoHttp download queue owned by the activity. Quick repeated taps on the version
 * label open SettingLocalHostActivity.
 */
package com.bellavan.medic.checkroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.utils.CProgressDialogUtils;
import com.bellavan.medic.checkroom.utils.MyUtils;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.vector.update_app.HttpManager;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends AppCompatActivity {
    @BindView(R.id.tv_update)
    TextView tv_update;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.iv_exit)
    ImageView iv_exit;
    @BindView(R.id.tv_about_us)
    TextView tv_about_us;


    /**
     * One queue per activity instance; every download the update dialog starts is added here.
     */
    private DownloadQueue mDownloadQueue = NoHttp.newDownloadQueue();
    /**
     * Holds the most recent request created in download().
     */
    private DownloadRequest downloadRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
        setListneer();
    }

    private void setListneer() {
        tv_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
            }
        });
        tv_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the host settings only after quick repeated taps; continuousClick takes
                // the tap count and time window from COUNTS and DURATION.
                SettingActivity.this.continuousClick(5, 3000L);
            }
        });
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.update();
            }
        });
    }

    //发送webservice检查更新
    private void update() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Only the request code is sent; the reply is expected to be the update JSON that
        // parseJson reads.
        params.put("code", NetConfig.update_version);
        WebService<String> webService = new WebService<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", params.get("code"));//网络请求类型
            webService.getRxjava(SharedPreferencesUtil.getIP(SettingActivity.this), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(SettingActivity.this) + NetConfig.BaseUrl, jsonObject, new ProgressSubscriber<String>(SettingActivity.this) {
                @Override
                protected void _onNext(String s) {
                    // The raw reply is passed on unparsed; setUpdateData feeds it to the update
                    // manager.
                    setUpdateData(s);
                }

                @Override
                protected void _onError(String message) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //有更新时显示更新信息
    private void setUpdateData(final String json) {
        // The manager's own check request is answered locally by asyncGet below, so the version
        // check makes no second network call.
        new UpdateAppManager.Builder()
                //当前Activity
                .setActivity(this)
                //更新地址
                .setUpdateUrl(NetConfig.update_version)
                .setHttpManager(new HttpManager() {
                    @Override
                    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
                        // Ignores url and params and returns the JSON already fetched in update().
                        callBack.onResponse(json);
                    }

                    @Override
                    public void asyncPost(String url, Map<String, String> params, Callback callBack) {
                    }

                    @Override
                    public void download(String url, String path, String fileName, final FileCallback callBack) {

                        // Builds a GET download into the folder and file name chosen by the update
                        // manager.
                        downloadRequest = NoHttp.createDownloadRequest(url, RequestMethod.GET, path, fileName, true, true);

                        //设置断点续传
                        mDownloadQueue.add(3, downloadRequest, new DownloadListener() {
                            @Override
                            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                                callBack.onBefore();
                            }

                            @Override
                            public void onDownloadError(int what, Exception exception) {
                                // Only the exception's message is passed on to the update manager.
                                callBack.onError(exception.getMessage());
                            }

                            @Override
                            public void onProgress(int what, int progress, long fileCount) {

                                // Turns percent progress into a fraction, so 45 becomes 0.45;
                                // fileCount is passed through unchanged.
                                callBack.onProgress(progress / 100.0f, fileCount);
                            }

                            @Override
                            public void onFinish(int what, String filePath) {
                                // Hands the finished file to the update manager.
                                callBack.onResponse(new File(filePath));
                            }

                            @Override
                            public void onCancel(int what) {
                            }

                        });
                    }
                })
                //是否post请求
                .setPost(false)
                //是否显示顶部图片
                .setTopPic(R.drawable.top_8)
                //设置主题颜色
                .setThemeColor(0xffffac5d)
                .build()
                //检测是否有新版本
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            JSONObject jsonObjects = new JSONObject(json);
                            int code = MyUtils.getAppVersionCode(getApplicationContext());
                            // new_version must be an integer string. With an installed code of 11,
                            // "12" gives Yes, while "11" or "10" give no.
                            if (Integer.parseInt(jsonObjects.optString("new_version")) > code) {
                                updateAppBean.setUpdate("Yes");
                            } else {
                                updateAppBean.setUpdate("no");
                            }
                            updateAppBean
                                    //（必须）新版本号，
                                    .setNewVersion(jsonObjects.optString("new_version"))
                                    //（必须）下载地址
                                    .setApkFileUrl(jsonObjects.optString("apk_file_url"))
                                    //	（必须）更新内容
                                    .setUpdateLog(jsonObjects.optString("update_log"))
                                    //大小，不设置不显示大小，可以不设置
                                    .setTargetSize(jsonObjects.optString("target_size"))
                                    //是否强制更新，可以不设置
                                    .setConstraint(false);
                        } catch (JSONException e) {
                            // A reply that is not a JSON object leaves the bean empty, and it is
                            // returned that way.
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    /**
                     * 有新版本
                     *
                     * @param updateApp        新版本信息
                     * @param updateAppManager app更新管理器
                     */
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        updateAppManager.showDialogFragment();
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {
                        // The progress dialog stays up from before the check until onAfter cancels
                        // it.
                        CProgressDialogUtils.showProgressDialog(SettingActivity.this);
                    }

                    /**
                     * 网路请求之后
                     */
                    @Override
                    public void onAfter() {
                        CProgressDialogUtils.cancelProgressDialog(SettingActivity.this);
                    }

                    /**
                     * 没有新版本
                     */
                    @Override
                    protected void noNewApp(String error) {
                        super.noNewApp(error);
                        // Shown after the base handling whenever parseJson did not mark an update.
                        Toast.makeText(SettingActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    /**
     * 初始化数据
     */
    private void initView() {
        String versionName = MyUtils.getAppVersionName(getApplicationContext());
        // Shows the version name prefixed with V.
        tv_version.setText("V " + versionName);
    }

    final static int COUNTS = 4;//点击次数
    final static long DURATION = 1000;//规定有效时长
    /**
     * Tap times, oldest first; the array length COUNTS is the number of taps required.
     */
    long[] mHits = new long[COUNTS];

    /**
     * 连续点击
     *
     * @param counts 点击次数
     * @param time   有效时长
     */
    private void continuousClick(int counts, long time) {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //为数组最后一位赋值
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // After the shift, mHits[0] holds the oldest of the last four tap times. With taps at 0,
        // 300, 600 and 900 ms it is 0 ≥ 900 − 1000, so four taps within DURATION open the host
        // screen. Unfilled slots hold 0 and fail the test until four taps have been made.
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // Clearing the history means a fifth quick tap does not open the screen a second time.
            mHits = new long[COUNTS];
            startActivity(new Intent(this, SettingLocalHostActivity.class));
        }
    }
}
