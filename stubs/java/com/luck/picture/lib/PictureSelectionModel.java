// Small stand-in for the PictureSelector library, written for this app's calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Options of one pick. The system picker shows its own UI, so the options of a custom gallery
 * (span count, crop frame, sounds and the like) are accepted and ignored.
 */
public class PictureSelectionModel {
    private static final String TAG = "PictureSelector";
    private static int fileCounter;

    private final Activity activity;
    private final int chooseMode;
    private ImageEngine imageEngine;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private boolean returnEmpty;
    private boolean gif = true;

    PictureSelectionModel(Activity activity, int chooseMode) {
        this.activity = activity;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Whether a pick that yields no usable file still reports an empty list. */
    public PictureSelectionModel isReturnEmpty(boolean returnEmpty) {
        this.returnEmpty = returnEmpty;
        return this;
    }

    public PictureSelectionModel compress(boolean b) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    /** When false, picked GIFs are dropped. */
    public PictureSelectionModel isGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    public PictureSelectionModel isWeChatStyle(boolean b) {
        return this;
    }

    public PictureSelectionModel isUseCustomCamera(boolean b) {
        return this;
    }

    public PictureSelectionModel isWithVideoImage(boolean b) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int n) {
        return this;
    }

    public PictureSelectionModel maxVideoSelectNum(int n) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int n) {
        return this;
    }

    public PictureSelectionModel isOriginalImageControl(boolean b) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean b) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean b) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean b) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean b) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean b) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean b) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean b) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean b) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean b) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean b) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean b) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean b) {
        return this;
    }

    public PictureSelectionModel cutOutQuality(int quality) {
        return this;
    }

    /**
     * Opens the system picker; the picked files are copied into the app's cache and handed to
     * the listener on the main thread. Nothing is reported when the user backs out.
     */
    public void forResult(OnResultCallbackListener listener) {
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalStateException("PictureSelector needs a FragmentActivity");
        }
        PickFragment fragment = new PickFragment();
        fragment.model = this;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    private String pickerType() {
        return chooseMode == PictureMimeType.ofImage() ? "image/*"
                : chooseMode == PictureMimeType.ofVideo() ? "video/*"
                : chooseMode == PictureMimeType.ofAudio() ? "audio/*" : "*/*";
    }

    private List<LocalMedia> collect(Context context, Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        int max = selectionMode == PictureConfig.SINGLE ? 1 : Math.max(maxSelectNum, 1);
        for (Uri uri : PictureSelector.uris(data)) {
            if (result.size() >= max) {
                break;
            }
            try {
                LocalMedia media = copy(context, uri);
                if (media != null) {
                    result.add(media);
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "cannot read " + uri, e);
            }
        }
        return result;
    }

    private LocalMedia copy(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String mime = resolver.getType(uri);
        if (mime == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        if (mime == null) {
            mime = chooseMode == PictureMimeType.ofImage() ? "image/jpeg" : "application/octet-stream";
        }
        if (!gif && mime.equals("image/gif")) {
            return null;
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        File dir = PictureFileUtils.getCacheFolder(context);
        dir.mkdirs();
        File file = new File(dir, "PS_" + System.currentTimeMillis() + "_" + (fileCounter++)
                + (ext == null ? "" : "." + ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no stream");
            }
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setCompressPath(file.getAbsolutePath());
        media.setMimeType(mime);
        media.setChooseModel(chooseMode);
        media.setSize(file.length());
        if (!PictureMimeType.eqImage(mime)) {
            media.setDuration(duration(file));
        }
        return media;
    }

    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // release() declares IOException on newer platforms.
            }
        }
    }

    /** Headless fragment that launches the picker and receives its result. */
    public static class PickFragment extends Fragment {
        private static final int REQUEST = 0x5e1;
        PictureSelectionModel model;
        OnResultCallbackListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (model == null) {
                // Recreated after the process died: nobody is waiting for a result.
                remove();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType(model.pickerType())
                    .addCategory(Intent.CATEGORY_OPENABLE);
            if (model.selectionMode != PictureConfig.SINGLE && model.maxSelectNum > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            try {
                startActivityForResult(intent, REQUEST);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no picker", e);
                remove();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, final Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST) {
                return;
            }
            final PictureSelectionModel m = model;
            final OnResultCallbackListener l = listener;
            remove();
            if (m == null || l == null || resultCode != Activity.RESULT_OK) {
                return;
            }
            final Context context = m.activity.getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<LocalMedia> result = m.collect(context, data);
                    if (result.isEmpty() && !m.returnEmpty) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            l.onResult(result);
                        }
                    });
                }
            }, TAG).start();
        }

        private void remove() {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
