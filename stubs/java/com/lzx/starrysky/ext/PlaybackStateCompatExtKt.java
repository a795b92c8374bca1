// Small stand-in for the StarrySky music library, written for this app's calls.
package com.lzx.starrysky.ext;

/** Repeat modes for PlayerControl.setRepeatMode. */
public final class PlaybackStateCompatExtKt {
    /** Single-song mode: play the chosen song once, then stop. */
    private static final int SINGLE_MODE_ONE = 100;

    private PlaybackStateCompatExtKt() {
    }

    public static int getSINGLE_MODE_ONE() {
        return SINGLE_MODE_ONE;
    }
}
