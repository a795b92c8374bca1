// Small stand-in for the PictureSelector library, written for this app's calls.
package com.luck.picture.lib.entity;

/** One picked image. This selector neither crops, compresses nor keeps an "original" variant. */
public class LocalMedia {
    private String path;
    private String mimeType;
    private int chooseModel;

    /** The picked file: a private copy, or a content:// URI when taken from a raw picker result. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The file to upload: the picked file itself, as nothing is compressed. */
    public String getCompressPath() {
        return path;
    }

    public boolean isCompressed() {
        return false;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    public boolean isOriginal() {
        return false;
    }

    public String getOriginalPath() {
        return null;
    }

    public String getAndroidQToPath() {
        return null;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** One of PictureMimeType.ofImage/ofAudio. */
    public int getChooseModel() {
        return chooseModel;
    }

    public void setChooseModel(int chooseModel) {
        this.chooseModel = chooseModel;
    }

    /** Milliseconds, for audio and video; always 0, as only images are picked. */
    public long getDuration() {
        return 0;
    }
}
