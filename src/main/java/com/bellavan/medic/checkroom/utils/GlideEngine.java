/*
 * Adapts Glide to PictureSelector's image-loading interface through one shared instance, loading
 * each url straight into the given view.
 */
package com.bellavan.medic.checkroom.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Lets PictureSelector load its pictures with Glide.
 */
public class GlideEngine implements ImageEngine {
    /**
     * Holds no state, so one instance serves every caller.
     */
    private static final GlideEngine INSTANCE = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Glide ties the request to the context's lifecycle and handles caching and decoding.
        Glide.with(context).load(url).into(imageView);
    }
}
