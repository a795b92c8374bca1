/*
 * Image view that fades in and out without end while its voice clip plays. Start and stop are
 * driven from outside, and the held animation lets a repeat start call leave a running pulse
 * alone.
 */
package com.bellavan.medic.checkroom.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Voice icon that pulses while its audio is playing.
 */
public class CCPAnimImageView extends AppCompatImageView {
    /**
     * The pulse in progress, or null once stopped; compared with getAnimation to tell whether it
     * is still attached.
     */
    private AlphaAnimation mAnimation;

    public CCPAnimImageView(Context context) {
        super(context);
    }

    public CCPAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startVoiceAnimation() {
        // Already pulsing: keep going rather than restart on every rebind
        if (mAnimation != null && getAnimation() == mAnimation) {
            return;
        }
        // Fades from full to 20% opacity over 500 ms and back, so one full pulse takes 1 s.
        mAnimation = new AlphaAnimation(1f, 0.2f);
        mAnimation.setDuration(500);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setRepeatCount(Animation.INFINITE);
        startAnimation(mAnimation);
    }

    public void stopVoiceAnimation() {
        clearAnimation();
        // Clearing the reference makes the next start build a new animation instead of returning
        // early.
        mAnimation = null;
    }
}
