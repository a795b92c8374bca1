/*
 * Records microphone audio while a button is held, then uploads the saved file as Base64 to the
 * configured web service. onCreate initialises the IdealRecorder singleton, requests the storage,
 * camera and microphone permissions, and wires the buttons. A long press calls record(), which
 * picks a new timestamped file path and starts the recorder. Lifting the finger calls
 * stopRecord(). The shared statusListener drives the two wave views and, on a successful save,
 * stores filePath, which upLoad() later reads together with filename. A successful upload posts a
 * GetAudioEvent on RxBus and closes the activity.
 */
package com.bellavan.medic.checkroom.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.andpermission.RuntimeRationale;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.event.GetAudioEvent;
import com.bellavan.medic.checkroom.model.ReturnModel;
import com.bellavan.medic.checkroom.utils.FileBase64;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.RxBus;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.bellavan.medic.checkroom.weight.WaveView;
import com.google.gson.Gson;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import jaygoo.widget.wlv.WaveLineView;

import org.json.JSONException;
import org.json.JSONObject;

import tech.oom.idealrecorder.IdealRecorder;
import tech.oom.idealrecorder.StatusListener;
import tech.oom.idealrecorder.utils.Log;

/**麦克风录音
 * 对应activity_record_audio.xml
 */
public class RecordAudioActivity extends AppCompatActivity {
    @BindView(R.id.register_record_btn)
    AppCompatButton register_record_btn;//录音按钮
    @BindView(R.id.waveLineView)
    WaveLineView waveLineView;//麦克风音量
    @BindView(R.id.wave_view)
    WaveView wave_view;//波形
    @BindView(R.id.tips)
    TextView tips;//提示栏
    @BindView(R.id.btn_uplaod)
    AppCompatButton btn_upload;//上传按钮
    private IdealRecorder idealRecorder;
    private IdealRecorder.RecordConfig recordConfig;
    private static final int REQUEST_CODE_SETTING = 1;
    private String filePath;
    private String filename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_audio);
        ButterKnife.bind(this);
        // init must run before initData, which fetches the same singleton into idealRecorder and
        // uses it for every later start and stop.
        IdealRecorder.getInstance().init(this);
        initData();
        // Listener also builds recordConfig, which record() passes to the recorder, so recording
        // depends on this call having run first.
        Listener();
    }

    private void initData() {
        idealRecorder = IdealRecorder.getInstance();
        //动态申请相机、存储权限
        initPermission();
    }

    //触摸事件
    private void Listener() {
        //长按录音
        register_record_btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RecordAudioActivity.this.record();
                // Returning true consumes the long press, so no click event follows it.
                return true;
            }
        });
        //松开停止录音
        register_record_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    RecordAudioActivity.this.stopRecord();
                }
                // Returning false leaves the touch unconsumed, so the button's long-press
                // detection keeps working. ACTION_UP calls stopRecord after every lift, even after
                // a short tap that never started a recording.
                return false;
            }
        });

        //音频配置
        recordConfig = new IdealRecorder.RecordConfig(
                MediaRecorder.AudioSource.MIC,
                48000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
        );
        //上传按钮
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordAudioActivity.this.upLoad();
            }
        });
    }

    //上传
    private void upLoad() {

        //处理参数
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // code selects the server operation. The map's entries are copied one by one into the JSON
        // object sent below.
        params.put("code", NetConfig.picture_upload);

        String fileBytes = null;
        try {
            // filePath is assigned only in onFileSaveSuccess, so before any recording has been
            // saved it is null and this call ends in the catch block below.
            fileBytes = FileBase64.encodeBase64File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing recorded (or the recording is gone): there is no file to send.
            Toast.makeText(this, "您还没有录音", Toast.LENGTH_SHORT).show();
            return;
        }

        params.put("FileBytes", fileBytes);
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        // Read from the user preferences file; an empty string is sent when no user id is stored.
        String userID = sharedPreferences.getString("userid", "");
        params.put("Userid", userID);
        // filename was set by the most recent getSaveFilePath call, that is, by the latest
        // recording start.
        params.put("Filename", filename);
        WebService<ReturnModel> webService = new WebService<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", params.get("code"));//网络请求类型
            jsonObject.put("FileBytes", params.get("FileBytes"));//音频文件（base64编码）
            jsonObject.put("Userid", params.get("Userid"));
            jsonObject.put("Filename", params.get("Filename"));

            // The stored IP is passed both on its own and joined with NetConfig.BaseUrl to form
            // the endpoint; the reply string arrives in _onNext.
            webService.getRxjava(SharedPreferencesUtil.getIP(RecordAudioActivity.this), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(RecordAudioActivity.this) + NetConfig.BaseUrl, jsonObject, new ProgressSubscriber<String>(RecordAudioActivity.this) {

                @Override
                protected void _onNext(String s) {
                    ReturnModel returnModel = new Gson().fromJson(s, ReturnModel.class);

                    // Only a success flag leads anywhere: the event carries the local name, the
                    // path and the server message to subscribers, then the screen closes. An
                    // unsuccessful reply leaves the screen open with no message.
                    if (returnModel.isSuccess()) {
                        Toast.makeText(RecordAudioActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        GetAudioEvent getAudioEvent;
                        getAudioEvent = new GetAudioEvent(filename, filePath, returnModel.getMsg());
                        RxBus.getInstance().post(getAudioEvent);
                        RecordAudioActivity.this.finish();
                    }
                }

                @Override
                protected void _onError(String message) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void record() {
        //录音设置保存位置、录音管道、录音最长时间、声音波形回调时间
        idealRecorder.setRecordFilePath(getSaveFilePath());
        // recordConfig is 48 kHz mono 16-bit PCM from the mic, so it gives 48000 × 2 = 96,000
        // bytes of samples per second. setMaxRecordTime(20000) caps a take at 20 s, about 1.92 MB
        // of raw samples, and setVolumeInterval(200) requests a volume callback every 200 ms.
        idealRecorder.setRecordConfig(recordConfig)
                .setMaxRecordTime(20000)
                .setVolumeInterval(200);
        // Set before start() so that the callbacks for this take reach the views and fields.
        idealRecorder.setStatusListener(statusListener);
        idealRecorder.start();
    }

    //获取音频存放根路径，设置文件名
    private String getSaveFilePath() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        // Files go to a CheckRoom folder on external storage, which needs the storage permission
        // requested in initPermission; mkdirs creates the folder on first use.
        File dir = new File(Environment.getExternalStorageDirectory(), "CheckRoom");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is Audio plus 14 timestamp digits down to the second, so two starts within the
        // same second produce the same name and path.
        filename = "Audio" + simpleDateFormat.format(date) + ".amr";//amr
        File file = new File(dir, filename);
        return file.getAbsolutePath();

    }

    private void stopRecord() {
        // Called on every finger lift; the saved path comes back later through onFileSaveSuccess.
        idealRecorder.stop();
    }

    //录音状态回调
    private StatusListener statusListener = new StatusListener() {
        @Override
        public void onStartRecording() {
            waveLineView.startAnim();
            tips.setText("开始录音");
        }

        @Override
        public void onRecordData(short[] data, int length) {
            // Only every 60th sample is drawn. A 3840-sample buffer gives points at i = 0, 60, …,
            // 3780, which is 64 points.
            for (int i = 0; i < length; i += 60) {
                wave_view.addData(data[i]);
            }
            Log.d("MainActivity", "current buffer size is " + length);
        }

        //音量大小
        @Override
        public void onVoiceVolume(int volume) {
            // Shifts and scales the reported volume for the line view: 40 maps to 0, 65 maps to
            // 100, and anything under 40 becomes negative.
            waveLineView.setVolume((volume - 40) * 4);
            Log.d("MainActivity", "current volume is " + volume);
        }

        @Override
        public void onRecordError(int code, String errorMsg) {
            tips.setText("录音错误" + errorMsg);
        }

        @Override
        public void onFileSaveFailed(String error) {
            Toast.makeText(RecordAudioActivity.this, "文件保存失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFileSaveSuccess(String fileUri) {
            Log.e("fileurl", fileUri);
            // This is the only place filePath is set; upLoad reads it.
            filePath = fileUri;
            Toast.makeText(RecordAudioActivity.this, "文件保存成功,路径是" + fileUri, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStopRecording() {
            tips.setText("录音结束");
            waveLineView.stopAnim();
        }
    };

    private void iniAudio() {
    }




    ///////////////////////////////////////权限获取////////////////////////////////////////////////////////////
    public void showSettingDialog(Context context, final List<String> permissions) {

        // Inserts the readable names of the denied permissions, one per line, into the string
        // resource.
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(context, permissions)));
        // The dialog is not cancelable, so the user has to choose Settings or Cancel; Cancel only
        // closes it.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RecordAudioActivity.this.setPermission();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    private void setPermission() {
        // Opens the app's permission settings screen; the return from it arrives in
        // onActivityResult under REQUEST_CODE_SETTING.
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from that screen shows a notice, whatever the resultCode; permissions are not
        // checked again here.
        if (requestCode == REQUEST_CODE_SETTING) {
            Toast.makeText(this, R.string.message_setting_comeback, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each of the three permissions is checked on its own, so up to three separate request flows
     * start, one for each missing group.
     */
    private void initPermission() {
        //检查是否已经获取存储读写权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Permission.Group.STORAGE);
        }
        //获取相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Permission.Group.CAMERA);
        }
        //获取麦克风权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Permission.Group.MICROPHONE);
        }
    }

    /**
     * Nothing happens on grant. On denial a failure toast shows, and if any denied permission is
     * marked never-ask-again, the settings dialog is offered instead, since a new request would
     * show no prompt.
     */
    private void requestPermission(String... permissions) {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        toast(R.string.failure);
                        if (AndPermission.hasAlwaysDeniedPermission(RecordAudioActivity.this, permissions)) {
                            showSettingDialog(RecordAudioActivity.this, permissions);
                        }
                    }
                })
                .start();
    }


    protected void toast(@StringRes int message) {
        Toast.makeText(RecordAudioActivity.this, message, Toast.LENGTH_SHORT).show();
    }

}
