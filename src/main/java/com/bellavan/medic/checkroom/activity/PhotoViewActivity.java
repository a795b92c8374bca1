/*
 * Loads the image named by the "url" extra into a zoomable PhotoView with Glide, after ButterKnife
 * has bound mPhotoView.
 */
package com.bellavan.medic.checkroom.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellavan.medic.checkroom.R;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;

/**
 * Shows the picture at the "url" extra, zoomable.
 */
public class PhotoViewActivity extends AppCompatActivity {
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("url");
        // Glide.with(this) ties the load to this activity's lifecycle, so it is cancelled when the
        // activity is destroyed.
        Glide.with(this).load(url).into(mPhotoView);
    }
}
