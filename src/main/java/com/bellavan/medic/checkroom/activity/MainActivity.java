/*
 * Home screen shown after login. It reads the user's name and department details from the "user"
 * preferences that LoginActivity fills, and fetches four patient counts for the user and their
 * department. It also asks the server for version data and feeds the reply into the update library
 * to decide whether to offer a new APK. Taps open the settings screen or MyPaintientActivity with
 * a page number. An ExitEvent posted on RxBus finishes the activity, and onDestroy ends that
 * subscription and clears the picture cache.
 */
package com.bellavan.medic.checkroom.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.event.ExitEvent;
import com.bellavan.medic.checkroom.model.MainInfoModel;
import com.bellavan.medic.checkroom.utils.CProgressDialogUtils;
import com.bellavan.medic.checkroom.utils.MyUtils;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.RxBus;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;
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

import rx.Subscription;
import rx.functions.Action1;

public class MainActivity extends AppCompatActivity {
    /**
     * Assigned in initRxbus from onCreate and released in onDestroy. onDestroy calls unsubscribe
     * without a null check, so it relies on onCreate having reached initRxbus.
     */
    Subscription exitEvent;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_zc)
    TextView tv_zc;
    @BindView(R.id.tv_add_my_patient)
    TextView tv_add_my_patient;
    @BindView(R.id.tv_add_dqz)
    TextView tv_add_dqz;
    @BindView(R.id.tv_add_my_ks)
    TextView tv_add_my_ks;
    @BindView(R.id.tv_add_dqz_ks)
    TextView tv_add_dqz_ks;
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    @BindView(R.id.ll_exit)
    LinearLayout ll_exit;
    @BindView(R.id.ll_wdbr)
    LinearLayout ll_wdbr;
    @BindView(R.id.ll_ksbr)
    LinearLayout ll_ksbr;
    @BindView(R.id.ll_zbbr)
    LinearLayout ll_zbbr;
    @BindView(R.id.ll_jqcf)
    LinearLayout ll_jqcf;
    //下载请求队列
    private DownloadQueue mDownloadQueue = NoHttp.newDownloadQueue();
    /**
     * Holds the request built by the latest download call. Each new download replaces it.
     */
    private DownloadRequest downloadRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this, 255);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
        setListener();
        initRxbus();
        loadData();
        // loadData and update each start their own request. Their replies arrive independently and
        // in either order.
        update();
    }

    /**
     * Sends only the update_version code. A failed request is ignored, so no update dialog appears
     * and nothing is shown to the user.
     */
    private void update() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("code", NetConfig.update_version);
        try {
            JSONObject params = new JSONObject();
            params.put("code", map.get("code"));
            WebService<String> webService = new WebService<>();
            webService.getRxjava(SharedPreferencesUtil.getIP(this), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(this) + NetConfig.BaseUrl, params, new ProgressSubscriber(this) {
                @Override
                protected void _onNext(Object o) {
                    String json = (String) o;
                    setUpdateData(json);
                }

                @Override
                protected void _onError(String message) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The update library normally fetches its update URL itself. Here asyncGet hands back the JSON
     * this activity already received, so checkNewApp parses that reply without a second request.
     * With setPost(false) the GET path is taken, which is why asyncPost is left empty. The URL and
     * params passed to asyncGet are ignored.
     */
    private void setUpdateData(final String json) {
        new UpdateAppManager
                .Builder()
                //必须设置，当前Activity
                .setActivity(this)
                //实现httpManager接口的对象
                .setHttpManager(new HttpManager() {
                    @Override
                    public void asyncGet(String url, Map<String, String> params, Callback callBack) {
                        callBack.onResponse(json);
                    }

                    @Override
                    public void asyncPost(String url, Map<String, String> params, Callback callBack) {

                    }

                    @Override
                    public void download(String url, String path, String fileName, FileCallback callback) {
                        // Builds a GET download into the folder and file name the update library
                        // supplies.
                        downloadRequest = NoHttp.createDownloadRequest(url, RequestMethod.GET, path, fileName, true, true);
                        // The number 3 is the what id NoHttp passes back to each listener method.
                        // The listener ignores it, since this queue only carries this one kind of
                        // download.
                        mDownloadQueue.add(3, downloadRequest, new DownloadListener() {
                            @Override
                            public void onDownloadError(int what, Exception exception) {
                                callback.onError(exception.getMessage());
                            }

                            @Override
                            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                                callback.onBefore();
                            }

                            @Override
                            public void onProgress(int what, int progress, long fileCount) {
                                // NoHttp reports progress as 0 to 100, while the library's
                                // callback takes a fraction. Dividing by 100f turns 45 into 0.45
                                // and avoids the integer division that would give 0.
                                callback.onProgress(progress / 100f, fileCount);
                            }

                            @Override
                            public void onFinish(int what, String filePath) {
                                // The finished path is wrapped in a File and passed back so the
                                // library can act on the downloaded APK.
                                callback.onResponse(new File(filePath));
                            }

                            @Override
                            public void onCancel(int what) {

                            }
                        });
                    }
                })
                //更新地址
                .setUpdateUrl(NetConfig.update_version)
                .setPost(false)
                .setTopPic(R.drawable.top_8)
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
                        // An update is offered only when new_version, read as an integer, is
                        // strictly greater than the installed version code. For example, "12"
                        // against an installed 11 sets "Yes". "11" against 11 sets "no".
                        // setConstraint(false) marks the update as optional.
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            JSONObject result = new JSONObject(json);
                            int version = MyUtils.getAppVersionCode(getApplicationContext());
                            if (Integer.parseInt(result.optString("new_version")) > version) {
                                updateAppBean.setUpdate("Yes");
                            } else {
                                updateAppBean.setUpdate("no");
                            }
                            //新版本号
                            updateAppBean
                                    .setNewVersion(result.optString("new_version"))
                                    //下载地址
                                    .setApkFileUrl(result.optString("apk_file_url"))
                                    .setUpdateLog(result.optString("update_log"))
                                    .setTargetSize(result.optString("target_size"))
                                    .setConstraint(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If the reply is not valid JSON, the bean comes back with only its
                        // defaults set.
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
                        // Called when the parsed bean marks an update. This shows the library's
                        // dialog, which uses the top image and theme colour set above.
                        updateAppManager.showDialogFragment();
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {
                        // Shows a progress dialog while the update check runs; onAfter removes it.
                        CProgressDialogUtils.showProgressDialog(MainActivity.this);
                    }

                    /**
                     * 网路请求之后
                     */
                    @Override
                    public void onAfter() {
                        CProgressDialogUtils.cancelProgressDialog(MainActivity.this);
                    }
                });
    }

    /**
     * Sends the stored userid and DepartId, or empty strings if they are absent. The four counts
     * in the reply fill the four labels: the U-prefixed values go to the tv_add_my views and the
     * D-prefixed values to the _ks views. For example, a UAddcount of 3 shows as 新增确诊病人3人.
     */
    private void loadData() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("code", NetConfig.main_info);
        map.put("UserID", getSharedPreferences("user", MODE_PRIVATE).getString("userid", ""));
        map.put("DepartId", getSharedPreferences("user", MODE_PRIVATE).getString("DepartId", ""));
        WebService<String> webService = new WebService();
        try {
            JSONObject params = new JSONObject();
            params.put("code", map.get("code")).put("UserID", map.get("UserID")).put("DepartId", map.get("DepartId"));
            webService.getRxjava(SharedPreferencesUtil.getIP(this), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(this) + NetConfig.BaseUrl, params, new ProgressSubscriber(this) {
                @Override
                protected void _onNext(Object o) {
                    MainInfoModel model = new Gson().fromJson((String) o, MainInfoModel.class);
                    tv_add_my_patient.setText("新增确诊病人" + model.getUAddcount() + "人");
                    tv_add_dqz.setText("待确诊病人" + model.getUDDcount() + "人");
                    tv_add_my_ks.setText("新增确诊病人" + model.getDAddcount() + "人");
                    tv_add_dqz_ks.setText("待确诊病人" + model.getDDDcount() + "人");
                }

                @Override
                protected void _onError(String message) {
                    Log.e("err", message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initRxbus() {
        // Any ExitEvent posted on the shared bus closes this screen. The subscription lasts until
        // onDestroy unsubscribes it.
        exitEvent = RxBus.getInstance().toObservable(ExitEvent.class).subscribe(new Action1<ExitEvent>() {
            @Override
            public void call(ExitEvent exitEvent) {
                finish();
            }
        });
    }

    private void setListener() {
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
        ll_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing "user" also removes isLogin, so the next launch stops at the login form
                // instead of skipping past it. The saved credentials in "user_save" are left
                // alone.
                SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear().commit();
                finish();
            }
        });
        ll_wdbr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four list buttons opens the same MyPaintientActivity and differs
                // only in the page value it passes: 1 for ll_wdbr, 2 for ll_ksbr, 3 for ll_zbbr
                // and 4 for ll_jqcf.
                Bundle bundle = new Bundle();
                bundle.putInt("page", 1);
                startActivity(new Intent(MainActivity.this, MyPaintientActivity.class).putExtras(bundle));
            }
        });
        ll_ksbr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("page", 2);
                startActivity(new Intent(MainActivity.this, MyPaintientActivity.class).putExtras(bundle));
            }
        });
        ll_zbbr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("page", 3);
                startActivity(new Intent(MainActivity.this, MyPaintientActivity.class).putExtras(bundle));
            }
        });
        ll_jqcf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("page", 4);
                startActivity(new Intent(MainActivity.this, MyPaintientActivity.class).putExtras(bundle));
            }
        });
    }

    private void initView() {
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "title.ttf");
        tv_title.setTypeface(typeFace);
        tv_name.setText(getSharedPreferences("user", MODE_PRIVATE).getString("realname", ""));
        // Joins Depart, Duty and Qualification with three and then two spaces. A missing key adds
        // an empty string, so the separators stay in place.
        tv_zc.setText(getSharedPreferences("user", MODE_PRIVATE).getString("Depart", "") + "   " + getSharedPreferences("user", MODE_PRIVATE).getString("Duty", "") + "  " + getSharedPreferences("user", MODE_PRIVATE).getString("Qualification", "") + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so the bus no longer calls finish on this destroyed
        // activity.
        exitEvent.unsubscribe();
        clearCache();
    }

    private void clearCache() {
        // The picture cache is deleted only if storage write permission is already held. Otherwise
        // the permission is requested with request code 1, and nothing is deleted on this pass.
        boolean isGranted = PermissionChecker
                .checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (isGranted) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }
}
