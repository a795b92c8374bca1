// Small stand-in for the PictureSelector library, written for this app's calls.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int CHOOSE_REQUEST = 909;

    private PictureConfig() {
    }
}
