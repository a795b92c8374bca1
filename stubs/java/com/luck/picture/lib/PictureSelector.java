// Small stand-in for the PictureSelector library, written for this app's calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.Collections;
import java.util.List;

/** Picks media through the system picker. */
public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** The app passes PictureMimeType.ofImage(); the picker always offers images. */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode);
    }

    /** The picked item of a raw picker result; its path is the content URI as a string. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        LocalMedia media = new LocalMedia();
        media.setPath(data.getData().toString());
        return Collections.singletonList(media);
    }
}
