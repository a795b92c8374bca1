// Small stand-in for the StarrySky music library, written for this app's calls.
package com.lzx.starrysky;

public final class StarrySky {
    private static PlayerControl control;

    private StarrySky() {
    }

    public static synchronized PlayerControl with() {
        if (control == null) {
            control = new PlayerControl();
        }
        return control;
    }
}
