// Small stand-in for the PictureSelector library, written for this app's calls.
package com.luck.picture.lib.entity;

/** One picked file. This selector neither crops nor keeps an "original" variant. */
public class LocalMedia {
    private String path;
    private String realPath;
    private String compressPath;
    private String mimeType;
    private int chooseModel;
    private boolean compressed;
    private long duration;
    private long size;

    /** The picked file: a private copy, or a content:// URI when taken from a raw picker result. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    /** The file to upload: the compressed copy, or the picked file when it needed no compressing. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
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

    /** One of PictureMimeType.ofAll/ofImage/ofVideo/ofAudio. */
    public int getChooseModel() {
        return chooseModel;
    }

    public void setChooseModel(int chooseModel) {
        this.chooseModel = chooseModel;
    }

    /** Milliseconds, for audio and video. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
