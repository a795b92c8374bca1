/*
 * Lets a user build a list of notes about one patient, whose id comes from the launching intent,
 * from typed text, a single picked or captured image, or a voice clip recorded while holding a
 * button. Text rows are added to noteList at once and then sent with submit. Images and recordings
 * are first uploaded as base64 through WebService, and only when the reply succeeds are they added
 * as rows and passed to submit with the returned location joined to the file name. Every change
 * goes through the shared noteList and is pushed to AddNoteAdapter with setNewData. Recording runs
 * from a long press through IdealRecorder's callbacks to upLoad, and the field filename set when
 * recording starts and filePath set when saving finishes carry the file between those steps.
 */
package com.bellavan.medic.checkroom.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.adapter.AddNoteAdapter;
import com.bellavan.medic.checkroom.andpermission.RuntimeRationale;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.event.AddWriteNoteEvent;
import com.bellavan.medic.checkroom.event.RefershEvent;
import com.bellavan.medic.checkroom.model.AddtNoteListModel;
import com.bellavan.medic.checkroom.model.ReturnModel;
import com.bellavan.medic.checkroom.utils.FileBase64;
import com.bellavan.medic.checkroom.utils.GlideEngine;
import com.bellavan.medic.checkroom.utils.GsonUtil;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.RxBus;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.bellavan.medic.checkroom.utils.WrapContentLinearLayoutManager;
import com.bellavan.medic.checkroom.weight.RecordPopupWindow;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.common.PlaybackStage;
import com.lzx.starrysky.ext.PlaybackStateCompatExtKt;
import com.lzx.starrysky.provider.SongInfo;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

import tech.oom.idealrecorder.IdealRecorder;
import tech.oom.idealrecorder.StatusListener;
import tech.oom.idealrecorder.utils.Log;

public class UploadPicActivity extends AppCompatActivity {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    private AddNoteAdapter mAddNoteAdapter;
    /**
     * Backing list for the adapter, which was built with this same list; rows of every kind are
     * appended here and it is passed to setNewData after each change.
     */
    private List<AddtNoteListModel> noteList = new ArrayList<>();
    @BindView(R.id.tv_write)
    TextView tv_write;
    @BindView(R.id.iv_exit)
    ImageView iv_exit;
    private String patient_id;
    @BindView(R.id.btn_submit)
    AppCompatButton btn_submit;
    String url;
    @BindView(R.id.tv_speak)
    TextView tv_speak;
    /**
     * Subscription to AddWriteNoteEvent, created in onCreate and released in onDestroy.
     */
    Subscription getNote;
    /**
     * True while the hold-to-talk button is shown in place of the text field; tv_audio flips it.
     */
    private boolean isVoice = false;
    @BindView(R.id.tv_pic)
    ImageView tv_pic;
    @BindView(R.id.tv_audio)
    ImageView tv_audio;
    @BindView(R.id.send)
    TextView tv_send;
    @BindView(R.id.tv_et)
    AppCompatEditText et;
    @BindView(R.id.rl_edit)
    RelativeLayout rl_et;
    @BindView(R.id.rl_bg)
    RelativeLayout rl_bg;
    private SweetAlertDialog mSweetAlertDialog;
    private IdealRecorder idealRecorder;
    /**
     * Built in setListener and applied to each recording in record.
     */
    private IdealRecorder.RecordConfig recordConfig;
    /**
     * Request code for the app settings screen opened by setPermission; onActivityResult matches
     * on it.
     */
    private static final int REQUEST_CODE_SETTING = 1;
    /**
     * Path of the last saved recording, set in onFileSaveSuccess and read by upLoad and its reply
     * callback.
     */
    private String filePath;
    /**
     * Name of the current recording file, set by getSaveFilePath when recording starts and sent by
     * upLoad as the Filename.
     */
    private String filename;
    private RecordPopupWindow popupWindow;
    private ImageView mVoiceHintAnim;
    private View mVoiceHintAnimArea;
    private View mVoiceHintLoading;
    private View mVoiceHintRcding;
    /**
     * Cached screen density; zero means not read yet.
     */
    private float density;
    /**
     * Volume band edges for displayAmplitude. Band i covers ampValue[i] up to, but not including,
     * ampValue[i + 1], so this array has one more entry than ampIcon.
     */
    private static final int[] ampValue = new int[]{0, 15, 30, 45, 60, 75, 90,100};
    /**
     * One drawable per volume band, from quietest to loudest.
     */
    private static final int[] ampIcon = new int[]{R.drawable.amp1, R.drawable.amp2, R.drawable.amp3, R.drawable.amp4, R.drawable.amp5, R.drawable.amp6, R.drawable.amp7};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_pic);
        ButterKnife.bind(this);
        // The recorder is initialised before any listener that can start it is set up.
        IdealRecorder.getInstance().init(this);
        // Order matters: initData creates mAddNoteAdapter before setListener and initRxbus use it,
        // and initView reads patient_id before any request can send it.
        initView();
        initData();
        iniAudio();
        setListener();
        initRxbus();
        initPermission();
    }

    private void initView() {
        // Patient id from the "id" extra; it is sent with every upload and submit, and passed on
        // to WriteActivity.
        patient_id = getIntent().getStringExtra("id");
        // The screen opens in text mode, with the edit field shown and the hold-to-talk button
        // hidden.
        tv_speak.setVisibility(View.GONE);
        et.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.iv_voice).into(tv_audio);
        isVoice = false;
    }

    private void iniAudio() {
        idealRecorder = IdealRecorder.getInstance();
    }

    private void initRxbus() {
        // Each AddWriteNoteEvent posted on the bus appends its model to noteList and refreshes the
        // list.
        getNote = RxBus.getInstance().toObservable(AddWriteNoteEvent.class).subscribe(new Action1<AddWriteNoteEvent>() {
            @Override
            public void call(AddWriteNoteEvent addWriteNoteEvent) {
                noteList.add(addWriteNoteEvent.getAddtNoteListModel());
                mAddNoteAdapter.setNewData(noteList);
            }
        });

    }

    /**
     * Wires all user input: writing, exit, row clicks, hold-to-talk, image picking, sending text,
     * switching text and voice mode, and playback refreshes.
     */
    private void setListener() {
        tv_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens WriteActivity for the same patient by passing the id under the "id" key.
                Bundle bundle = new Bundle();
                bundle.putString("id", patient_id);
                startActivity(new Intent(UploadPicActivity.this, WriteActivity.class)
                        .putExtras(bundle));
            }
        });
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a RefershEvent on the bus before closing, so subscribers elsewhere can
                // reload.
                RxBus.getInstance().post(new RefershEvent());
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mAddNoteAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The delete button removes the row at that adapter position from the local list
                // only; no request is sent.
                if (view.getId() == R.id.iv_del) {
                    noteList.remove(position);
                    mAddNoteAdapter.setNewData(noteList);
                    mRecyclerView.smoothScrollToPosition(position);
                } else if (view.getId() == R.id.rl_bg && adapter.getItemViewType(position) == 2) {
                    potision = position;
                    SongInfo info = new SongInfo();
                    info.setSongId(noteList.get(position).getFileName());
                    info.setSongUrl(noteList.get(position).getLocalUrl());
                    StarrySky.with().setRepeatMode(PlaybackStateCompatExtKt.getSINGLE_MODE_ONE());
                    StarrySky.with().playMusicByInfo(info);
                }

            }
        });

        tv_speak.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Lifting the finger ends a recording started by the long press below and hides
                // the hint popup.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        stopRecord();
                        if (popupWindow!=null&&popupWindow.isShowing()){
                            popupWindow.dismiss();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the view's own handling, which is what still
                // detects the long press.
                return false;
            }
        });
        // Microphone input at 48000 Hz, mono, 16-bit PCM.
        recordConfig = new IdealRecorder.RecordConfig(MediaRecorder.AudioSource.MIC, 48000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        tv_speak.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The popup is built before record starts, because displayAmplitude and
                // onStopRecording use the popup and its views. The height passed in is the
                // background area minus the edit bar.
                showVoiceRecordWindow(rl_bg.getHeight()-rl_et.getHeight());
                record();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        tv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPic();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text only shows a toast; nothing is added or sent.
                if (et.getText().toString().isEmpty() || et.getText().toString().isEmpty()) {
                    Toast.makeText(UploadPicActivity.this, "您还没有填写任何内容", Toast.LENGTH_SHORT).show();
                } else {
                    // A text row has type "1" and empty url, file name and local path. It is
                    // listed before the request, so it stays listed even if submit fails.
                    AddtNoteListModel model = new AddtNoteListModel();
                    model.setType("1");
                    model.setText(et.getText().toString());
                    model.setUrl("");
                    model.setFileName("");
                    model.setLocalUrl("");
                    noteList.add(model);
                    mAddNoteAdapter.setNewData(noteList);
                    mRecyclerView.smoothScrollToPosition(noteList.size() - 1);
                    // Reads the text before the next line clears the field.
                    submit("1", "", et.getText().toString());
                    et.setText("");
                }
            }
        });
        tv_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between modes. The icon shows the mode the user can switch to: the voice
                // icon in text mode and the keyboard icon in voice mode.
                if (isVoice) {
                    Glide.with(UploadPicActivity.this).load(R.drawable.iv_voice).into(tv_audio);
                    et.setVisibility(View.VISIBLE);
                    et.requestFocus();
                    tv_speak.setVisibility(View.GONE);
                    isVoice = false;
                } else {
                    Glide.with(UploadPicActivity.this).load(R.drawable.iv_keybord).into(tv_audio);
                    tv_speak.setVisibility(View.VISIBLE);
                    et.setVisibility(View.GONE);
                    isVoice = true;
                }

            }
        });

        // Redraws all rows when playback starts, stops or completes; other stages and null states
        // leave the list as it is.
        StarrySky.with().playbackState().observe(this, stateInfo -> {
            if (stateInfo == null) {
                return;
            }
            switch (stateInfo.getStage()) {
                case PlaybackStage.ERROR:
                    break;
                case PlaybackStage.NONE:
                    break;
                case PlaybackStage.START:
                    mAddNoteAdapter.notifyDataSetChanged();
                    break;
                case PlaybackStage.STOP:
                    mAddNoteAdapter.notifyDataSetChanged();
                    break;
                case PlaybackStage.COMPLETION:
                    mAddNoteAdapter.notifyDataSetChanged();
                    break;
                case PlaybackStage.PAUSE:
                    break;
                case PlaybackStage.BUFFERING:
                    break;
            }
        });
    }

    /**
     * Shows the recording hint popup across the screen width, or skips it when the space is too
     * small. The popup and its views are created on the first call and reused after that.
     */
    public final void showVoiceRecordWindow(int height) {
        Log.e("off", height + "");
        // 180 dp in pixels, the assumed popup height; see fromDPToPix.
        int dp_voice_window = this.fromDPToPix(this,180);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // 50 dp in pixels, since DENSITY_DEFAULT is 160: at 480 dpi, 480 × 50 / 160 = 150.
        int margin = Math.round((float) dm.densityDpi * 50.0F / DisplayMetrics.DENSITY_DEFAULT);
        int y;
        // When the free height plus 50 dp is less than the 180 dp window, y stays -1 and the popup
        // is not shown. For example, with height 1200, a window of 540 and margin 150, y = (1200
        // - 540) / 2 + 150 = 480. The popup is then shown with zero offsets, so y only decides
        // whether it appears.
        if (height + margin < dp_voice_window) {
            y = -1;
        } else {
            y = (height - dp_voice_window) / 2 + margin;
        }

        Log.e("y", y+"");
        if (popupWindow == null) {
            popupWindow = new RecordPopupWindow(View.inflate(this, R.layout.voice_rcd_hint_window2, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mVoiceHintAnim = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_anim);
            mVoiceHintAnimArea = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_anim_area);
            mVoiceHintRcding = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_rcding);
        }

        if (-1 != y) {
            // Turns the recording view back on each time the popup is shown.
            mVoiceHintRcding.setVisibility(View.VISIBLE);
            popupWindow.showAtLocation(rl_bg, Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
    /**
     * Rounds dp × density, so 180 dp at density 3.0 gives 540 pixels.
     */
    public int fromDPToPix(Context context, int dp) {
        return Math.round((float)dp * this.getDensity(context));
    }

    /**
     * The context is only read on the first call; later calls return the cached value for any
     * context.
     */
    public float getDensity(Context context) {
        // Read the screen density once, on first use
        if (this.density <= 0.0F) {
            this.density = context.getResources().getDisplayMetrics().density;
        }

        return this.density;
    }

    /**
     * Opens the gallery for images only, with the camera allowed, a single selection and
     * compression on. The callback uploads the first, and only, result's compressed path.
     */
    private void selectPic() {
        PictureSelector.create(UploadPicActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(false)
                .isUseCustomCamera(false)
                .isWithVideoImage(false)
                .maxSelectNum(12)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .isOriginalImageControl(false)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(true)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        uploadPic(result.get(0).getCompressPath());
                    }
                });
    }


    /**
     * Saves one note row on the server. type is "1" for text, "2" for an image or "3" for audio;
     * url is the uploaded location plus file name, or empty; contents is the text or the duration
     * in seconds. The map is copied key by key into a JSONObject, and the request goes to the
     * address stored by SharedPreferencesUtil plus NetConfig.BaseUrl.
     */
    private void submit(String type, String url, String contents) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", NetConfig.note);
        // User id from the "user" preferences, or an empty string when none is stored.
        params.put("UserId", getSharedPreferences("user", MODE_PRIVATE).getString("userid", ""));
        params.put("PatientId", patient_id);
        GsonUtil.toJson(noteList);
        params.put("Contents", contents);
        params.put("Type", type);
        params.put("URL", url);
        WebService<Object> webService = new WebService<>();
        try {
            JSONObject paramters = new JSONObject();
            paramters.put("code", params.get("code"));
            paramters.put("UserId", params.get("UserId"));
            paramters.put("Contents", params.get("Contents"));
            paramters.put("Type", params.get("Type"));
            paramters.put("URL", params.get("URL"));
            paramters.put("PatientId", params.get("PatientId"));
            webService.getRxjava(SharedPreferencesUtil.getIP(this), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(this) + NetConfig.BaseUrl, paramters, new ProgressSubscriber(this) {
                @Override
                protected void _onNext(Object o) {
                    // The reply is a JSON string parsed into ReturnModel; only a success shows its
                    // message.
                    ReturnModel model = new Gson().fromJson((String) o, ReturnModel.class);
                    if (model.isSuccess()) {
                        Toast.makeText(UploadPicActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                protected void _onError(String message) {
                    // The row is already listed, so the user is told that it was not saved.
                    Toast.makeText(UploadPicActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // A JSON error here means no request is sent and the user is not told.
            e.printStackTrace();
        }
    }

    /**
     * Uploads one picked image and adds it as a type "2" row once the server accepts it. The
     * filePath parameter hides the field of the same name, so the callback uses the picked image's
     * path and not the last recording.
     */
    private void uploadPic(String filePath) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", NetConfig.picture_upload);
        try {
            // If encoding fails, FileBytes is never put in the map, so params.get returns null;
            // JSONObject.put with null removes the key and the request goes out without it.
            params.put("FileBytes", FileBase64.encodeBase64File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("Userid", getSharedPreferences("user", MODE_PRIVATE).getString("userid", ""));
        // Name built from a timestamp down to milliseconds with a .jpg suffix; the callback and
        // submit both use it.
        final String name = "IMG" + new SimpleDateFormat("yyyyMMddHHmmssSSS")
                .format(new Date(System.currentTimeMillis()))+ ".jpg";
        params.put("Filename",name);
        params.put("PatientId", patient_id);
        WebService<Object> webService = new WebService<>();
        try {
            JSONObject paramters = new JSONObject();
            paramters.put("code", params.get("code"));
            paramters.put("FileBytes", params.get("FileBytes"));
            paramters.put("Userid", params.get("Userid"));
            paramters.put("Filename", params.get("Filename"));
            paramters.put("PatientId", params.get("PatientId"));
            webService.getRxjava(SharedPreferencesUtil.getIP(this), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(this) + NetConfig.BaseUrl, paramters, new ProgressSubscriber(this) {
                @Override
                protected void _onNext(Object o) {
                    ReturnModel model = new Gson().fromJson((String) o, ReturnModel.class);
                    if (model.isSuccess()) {
                        // The success message is treated as the upload location: the row keeps it
                        // as its url, and submit is sent that location with the name appended.
                        url=model.getMsg();
                        AddtNoteListModel noteModel=new AddtNoteListModel();
                        noteModel.setLocalUrl(filePath);
                        noteModel.setUrl(model.getMsg());
                        noteModel.setFileName(name);
                        noteModel.setText("");
                        noteModel.setType("2");
                        noteList.add(noteModel);
                        mAddNoteAdapter.setNewData(noteList);
                        mRecyclerView.smoothScrollToPosition(noteList.size() - 1);
                        // The row is added before submit, so it stays listed whatever submit
                        // returns.
                        submit("2", model.getMsg() + name, "");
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

    private void initData() {
        // Must run before setListener and initRxbus, which both use mAddNoteAdapter.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAddNoteAdapter = new AddNoteAdapter(noteList);
        mRecyclerView.setAdapter(mAddNoteAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored in every case.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia localMedia : selectList) {
                }
                break;
            // Return from the permission settings screen opened by setPermission.
            case REQUEST_CODE_SETTING: {
                Toast.makeText(this, R.string.message_setting_comeback, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }


    /**
     * Creates a new progress dialog on each call and keeps it in mSweetAlertDialog.
     */
    private void showLoadingDialog() {
        mSweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mSweetAlertDialog.setTitleText("上传图片中...");
        mSweetAlertDialog.show();
    }

    /**
     * Starts a recording to a new file named by getSaveFilePath, with recordConfig, 20000 as the
     * max record time and 200 as the volume interval. Its progress arrives through statusListener.
     */
    private void record() {
        idealRecorder.setRecordFilePath(getSaveFilePath());
        idealRecorder.setRecordConfig(recordConfig).setMaxRecordTime(20000).setVolumeInterval(200);
        idealRecorder.setStatusListener(statusListener);
        idealRecorder.start();
    }

    /**
     * Bridges recorder events to the screen: volume drives the popup icon, and a saved file starts
     * upLoad.
     */
    private StatusListener statusListener = new StatusListener() {

        @Override
        public void onStartRecording() {

        }

        @Override
        public void onRecordData(short[] data, int length) {
            Log.d("MainActivity", "current buffer size is " + length);
        }

        @Override
        public void onVoiceVolume(int volume) {
            displayAmplitude(volume);
            Log.d("MainActivity", "current volume is " + volume);
        }

        @Override
        public void onRecordError(int code, String errorMsg) {

        }

        @Override
        public void onFileSaveFailed(String error) {
            Toast.makeText(UploadPicActivity.this, "文件保存失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFileSaveSuccess(String fileUri) {
            Log.e("fileurl", fileUri);
            // Saving the file, not stopping, is what starts the upload, and upLoad reads this
            // field.
            filePath = fileUri;
            upLoad();
        }

        @Override
        public void onStopRecording() {
            // popupWindow was created by showVoiceRecordWindow before record started.
            popupWindow.dismiss();
        }
    };

    /**
     * 获取文件存储路径
     */
    private String getSaveFilePath() {
        // Seconds-precision timestamp for the audio file name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        // Recordings go in a CheckRoom folder on external storage, which is created on first use.
        File folder = new File(Environment.getExternalStorageDirectory(), "CheckRoom");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Also stored in the field filename, which upLoad later sends as the file name.
        filename = "Audio" + format.format(date) + ".amr";
        File file = new File(folder, filename);

        return file.getAbsolutePath();
    }

    private void stopRecord() {
        idealRecorder.stop();
    }

    /**
     * Lists the refused permissions in a dialog that cannot be cancelled by tapping outside it;
     * the positive button opens the settings screen.
     */
    public void showSettingDialog(Context context, final List<String> permissions) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));

        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Opens the app's permission settings; on return, onActivityResult gets REQUEST_CODE_SETTING.
     */
    private void setPermission() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);
    }

    /**
     * Asks for storage, camera and microphone separately, and only for those not yet granted.
     */
    private void initPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Permission.Group.STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Permission.Group.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Permission.Group.MICROPHONE);
        }
    }

    /**
     * Requests one permission group with a rationale. A refusal shows a failure toast, and if the
     * user chose never to be asked again, the settings dialog is offered.
     */
    private void requestPermission(String... permissions) {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        toast(R.string.failure);
                        if (AndPermission.hasAlwaysDeniedPermission(UploadPicActivity.this, permissions)) {
                            showSettingDialog(UploadPicActivity.this, permissions);
                        }
                    }
                })
                .start();
    }

    protected void toast(@StringRes int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Picks the drawable for the band that holds amp. For example, a volume of 50 falls in 45 to
     * 60, so i = 3 and amp4 is shown. Values below 0 or from 100 up match no band and leave the
     * icon unchanged. i + 1 reaches at most 7, the last index of ampValue.
     */
    public void displayAmplitude(double amp) {
        for (int i = 0; i < ampIcon.length; i++) {
            if (amp >= ampValue[i] && amp < ampValue[i + 1]) {
                Log.d("voice", "Voice rcd amplitude " + amp);
                mVoiceHintAnim.setBackgroundDrawable(getResources().getDrawable(ampIcon[i]));
                if (amp == -1) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        mVoiceHintLoading.setVisibility(View.VISIBLE);
                        mVoiceHintRcding.setVisibility(View.GONE);
                    }

                }
                return;
            }
        }
    }

    private int potision = 0;

    /**
     * Uploads the saved recording using the fields filePath and filename, and on success adds a
     * type "3" row and calls submit. The callback reads both fields when it runs, not when the
     * request was sent.
     */
    private void upLoad() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", NetConfig.picture_upload);
        try {
            // As in uploadPic, a failed encode sends the request without FileBytes.
            params.put("FileBytes", FileBase64.encodeBase64File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("Userid", getSharedPreferences("user", MODE_PRIVATE).getString("userid", ""));
        params.put("Filename", filename);
        params.put("PatientId", patient_id);
        WebService<Object> webService = new WebService<>();
        try {
            JSONObject paramters = new JSONObject();
            paramters.put("code", params.get("code"));
            paramters.put("FileBytes", params.get("FileBytes"));
            paramters.put("Userid", params.get("Userid"));
            paramters.put("Filename", params.get("Filename"));
            paramters.put("PatientId", params.get("PatientId"));
            webService.getRxjava(SharedPreferencesUtil.getIP(this), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(this) + NetConfig.BaseUrl, paramters, new ProgressSubscriber(this) {
                @Override
                protected void _onNext(Object o) {
                    ReturnModel model = new Gson().fromJson((String) o, ReturnModel.class);
                    if (model.isSuccess()) {
                        AddtNoteListModel noteModel=new AddtNoteListModel();
                        noteModel.setType("3");
                        noteModel.setLocalUrl(filePath);
                        noteModel.setFileName(filename );
                        noteModel.setUrl(model.getMsg());
                        // Reads the clip length from the local file. Integer division gives whole
                        // seconds, so 2999 ms gives "2". If prepare throws, duration stays empty
                        // and the row is still added.
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        String duration="";
                        try {
                            mediaPlayer.setDataSource(filePath);//数据源
                            mediaPlayer.prepare();//准备
                            int ms = mediaPlayer.getDuration();//ms
                            duration= ms/1000+"";
                            noteModel.setDuration(ms/1000+"");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Released on both paths, since it is only used to read the duration.
                        mediaPlayer.release();
                        noteList.add(noteModel);
                        mAddNoteAdapter.setNewData(noteList);
                        mRecyclerView.smoothScrollToPosition(noteList.size() - 1);
                        // For audio, submit is sent the duration in seconds as its contents.
                        submit("3", model.getMsg() + filename, duration);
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

    /**
     * URL-encodes a value with UTF-8 and returns "" for null, empty input or any exception; for
     * example "a b" becomes "a+b".
     */
    public static String toURLEncoded(String value) {
        if (value == null || value.equals("")) {
            return "";
        }

        try {
            String text = new String(value.getBytes(), "UTF-8");
            text = URLEncoder.encode(text, "UTF-8");
            return text;
        } catch (Exception e) {
        }

        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops bus events from appending rows after the screen is gone.
        if (!getNote.isUnsubscribed()) {
            getNote.unsubscribe();
        }
    }
}
