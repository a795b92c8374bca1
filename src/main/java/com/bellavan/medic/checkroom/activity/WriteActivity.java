/*
 * Captures a handwritten signature for the patient whose id arrives as the "id" extra. Pressing
 * save draws the pad onto a white JPEG in the public Pictures/CheckRoom folder, notifies the media
 * scanner, then uploads the file as Base64 together with the stored user id. When the server
 * reports success, a second request records a type "2" note that points at the returned path plus
 * the file name. An AddWriteNoteEvent carrying the local and remote paths is posted on RxBus, and
 * the activity finishes. Clear simply empties the pad.
 */
package com.bellavan.medic.checkroom.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.config.NetConfig;
import com.bellavan.medic.checkroom.event.AddWriteNoteEvent;
import com.bellavan.medic.checkroom.model.AddtNoteListModel;
import com.bellavan.medic.checkroom.model.ReturnModel;
import com.bellavan.medic.checkroom.utils.FileBase64;
import com.bellavan.medic.checkroom.utils.ProgressSubscriber;
import com.bellavan.medic.checkroom.utils.RxBus;
import com.bellavan.medic.checkroom.utils.SharedPreferencesUtil;
import com.bellavan.medic.checkroom.utils.WebService;
import com.bellavan.medic.checkroom.weight.SignatureView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteActivity extends AppCompatActivity {

    @BindView(R.id.sign)
    SignatureView mSignatureView;
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.tv_save)
    TextView tv_save;
    /**
     * Set once in initView from the "id" intent extra and sent as PatientId in both requests.
     */
    private String patient_id;
    /**
     * Absolute path of the most recently saved JPEG.
     */
    private String urlStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write);
        ButterKnife.bind(this);
        this.initView();
        this.setListener();
    }

    private void setListener() {
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSignatureView.clear();
            }
        });
        // Both callbacks are empty, so signing and clearing only affect the pad itself.
        mSignatureView.setOnSignedListener(new SignatureView.OnSignedListener() {
            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving and uploading happen in one step; if writing the file fails, the method
                // returns before any upload starts.
                Bitmap bitmap = mSignatureView.getSignatureBitmap();
                addSignatureToGallery(bitmap);
            }
        });
    }

    private void initView() {
        patient_id = getIntent().getStringExtra("id");
    }

    public File getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
        // mkdirs() also returns false when the folder already exists, so this log appears on every
        // save after the first.
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // JPEG has no alpha channel, so the signature is drawn onto a new ARGB_8888 bitmap filled
        // with white, which turns transparent pixels white.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    public boolean addSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // The name embeds the current time in milliseconds, so a time of 12345 gives
            // writeFile_12345.jpg; saves made in different milliseconds get distinct files.
            String timeStamp = String.format("writeFile_%d.jpg", System.currentTimeMillis());
            File photo = new File(getAlbumStorageDir("CheckRoom"), timeStamp);
            saveBitmapToJPG(signature, photo);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(photo);
            mediaScanIntent.setData(contentUri);
            // The scan broadcast makes the new file visible to gallery apps.
            this.sendBroadcast(mediaScanIntent);
            result = true;
            urlStr = photo.getAbsolutePath();
            // The upload starts only after the file is written and scanned; result is set true
            // before the network call, so it reports the local save, not the upload.
            upload(urlStr, timeStamp);
            Log.e("urlStr", " --------------  photo.getPath() urlStr: " + photo.getPath());
            Log.e("urlStr", " --------------  photo.getAbsolutePath() urlStr: " + photo.getAbsolutePath());
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    private void upload(String path, String name) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("code", NetConfig.picture_upload);
        try {
            // The whole file is read into one Base64 string; if encoding throws, the trace is
            // printed and FileBytes stays unset in the map.
            param.put("FileBytes", FileBase64.encodeBase64File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences sp = this.getSharedPreferences("user", MODE_PRIVATE);
        // The user id comes from the "user" preferences and defaults to an empty string when none
        // is stored.
        param.put("Userid", sp.getString("userid", ""));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // The pattern yields 17 digits (year, month, day, hour, minute, second, milliseconds), so
        // the name is IMG, those digits and .jpg, independent of the local file's name.
        final String fileName = "IMG" + sdf.format(new Date(System.currentTimeMillis())) + ".jpg";
        param.put("Filename", fileName);
        param.put("PatientId", patient_id);

        WebService<String> webService = new WebService<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("code", param.get("code"));
            jsonObject.put("FileBytes", param.get("FileBytes"));
            jsonObject.put("Userid", param.get("Userid"));
            jsonObject.put("Filename", param.get("Filename"));
            jsonObject.put("PatientId", param.get("PatientId"));

            webService.getRxjava(SharedPreferencesUtil.getIP(this), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(this) + NetConfig.BaseUrl, jsonObject, new ProgressSubscriber(this) {
                @Override
                protected void _onNext(Object o) {
                    Gson gson = new Gson();
                    ReturnModel returnModel = gson.fromJson((String) o, ReturnModel.class);
                    // On a non-success reply, and in _onError, nothing is done here, so the screen
                    // stays open.
                    if (returnModel.isSuccess()) {
                        AddtNoteListModel model = new AddtNoteListModel();
                        model.setLocalUrl(path);
                        model.setUrl(returnModel.getMsg());
                        model.setFileName(fileName);
                        model.setText("");
                        // The same type "2" is used for the event model and for the note request,
                        // and the note text is empty.
                        model.setType("2");
                        // The note's URL joins the server message with fileName, so a message "a/"
                        // and the name IMG1.jpg give "a/IMG1.jpg"; the event model keeps the
                        // message alone as its url.
                        submit("2", returnModel.getMsg() + fileName, "");
                        RxBus.getInstance().post(new AddWriteNoteEvent(model));
                        // submit only starts its request here; finish() does not wait for that
                        // reply.
                        finish();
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
     * Records a note for patient_id with the given type, URL and contents, using the same stored
     * user id. On success the server's message is shown as a toast and nothing else changes.
     */
    private void submit(String type, String url, String content) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("code", NetConfig.note);

        SharedPreferences sp = this.getSharedPreferences("user", MODE_PRIVATE);
        param.put("UserId", sp.getString("userid", ""));
        param.put("Contents", content);
        param.put("Type", type);
        param.put("URL", url);
        param.put("PatientId", patient_id);

        WebService<String> webService = new WebService<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("code", param.get("code"));
            jsonObject.put("UserId", param.get("UserId"));
            jsonObject.put("Contents", param.get("Contents"));
            jsonObject.put("Type", param.get("Type"));
            jsonObject.put("URL", param.get("URL"));
            jsonObject.put("PatientId", param.get("PatientId"));

            webService.getRxjava(SharedPreferencesUtil.getIP(this), NetConfig.Method_NAME, SharedPreferencesUtil.getIP(this) + NetConfig.BaseUrl, jsonObject, new ProgressSubscriber(this) {
                @Override
                protected void _onNext(Object o) {
                    Gson gson = new Gson();
                    ReturnModel returnModel = gson.fromJson((String) o, ReturnModel.class);
                    if (returnModel.isSuccess()) {
                        Toast.makeText(WriteActivity.this, returnModel.getMsg(), Toast.LENGTH_SHORT).show();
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
}
