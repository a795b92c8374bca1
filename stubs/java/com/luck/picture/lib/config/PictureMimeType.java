// Small stand-in for the PictureSelector library, written for this app's calls.
package com.luck.picture.lib.config;

/** Media kinds the selector can open, and MIME type tests. */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofAudio() {
        return 3;
    }

    public static boolean eqVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }
}
