// Small stand-in for the PictureSelector library, written for this app's calls.
package com.luck.picture.lib.listener;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/** Receives the picked media on the main thread. Not generic, so the app can use it unparameterised. */
public interface OnResultCallbackListener {
    void onResult(List<LocalMedia> result);
}
