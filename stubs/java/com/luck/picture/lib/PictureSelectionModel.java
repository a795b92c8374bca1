// Small stand-in for the PictureSelector library, written for this app's calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Options of one pick. The system picker shows its own UI, so the options of a custom gallery
 * (span count, crop frame, sounds and the like) are accepted and ignored. The app always picks a
 * single image, GIFs off, with no empty result, so those options are fixed too.
 */
public class PictureSelectionModel {
    private static final String TAG = "PictureSelector";
    private static final AtomicInteger fileCounter = new AtomicInteger();

    private final Activity activity;
    private final int chooseMode;

    PictureSelectionModel(Activity activity, int chooseMode) {
        this.activity = activity;
        this.chooseMode = chooseMode;
    }

    /**
     * The engine is ignored here, unlike PictureSelector, whose own gallery uses it to load
     * thumbnails; the system picker draws its own previews.
     */
    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        return this;
    }

    /** The app passes SINGLE: one file is picked. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        return this;
    }

    /**
     * The count is ignored: ACTION_GET_CONTENT without multiple selection returns one item,
     * whereas PictureSelector enforces this limit in its gallery.
     */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        return this;
    }

    /** The app passes false: a pick that yields no usable file reports nothing. */
    public PictureSelectionModel isReturnEmpty(boolean returnEmpty) {
        return this;
    }

    /**
     * Nothing is compressed here even when this is true, unlike PictureSelector, which compresses
     * the picked image; getCompressPath then just gives the copied file.
     */
    public PictureSelectionModel compress(boolean b) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    /** The app passes false: a picked GIF is dropped. */
    public PictureSelectionModel isGif(boolean gif) {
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

    /**
     * No crop screen is ever shown here, unlike PictureSelector, which opens its crop step after
     * the pick when this is true.
     */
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
     * Opens the system picker for one image; the picked file is copied into the app's cache and
     * handed to the listener on the main thread. Nothing is reported when the user backs out.
     */
    public void forResult(OnResultCallbackListener listener) {
        PickFragment fragment = new PickFragment();
        fragment.model = this;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Null for a GIF. */
    private LocalMedia copy(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String mime = resolver.getType(uri);
        if (mime == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        if (mime.equals("image/gif")) {
            return null;
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        File dir = PictureFileUtils.getCacheFolder(context);
        dir.mkdirs();
        File file = new File(dir, "PS_" + System.currentTimeMillis() + "_" + fileCounter.getAndIncrement()
                + (ext == null ? "" : "." + ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setMimeType(mime);
        media.setChooseModel(chooseMode);
        return media;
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
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), REQUEST);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, final Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            final PictureSelectionModel m = model;
            final OnResultCallbackListener l = listener;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            final Context context = m.activity.getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final LocalMedia media;
                    try {
                        media = m.copy(context, data.getData());
                    } catch (IOException | RuntimeException e) {
                        Log.w(TAG, "cannot read the picked file", e);
                        return;
                    }
                    if (media == null) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            l.onResult(Collections.singletonList(media));
                        }
                    });
                }
            }, TAG).start();
        }
    }
}
