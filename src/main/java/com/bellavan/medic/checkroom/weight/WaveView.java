/*
 * Scrolling level meter: each sample added becomes one vertical bar, centred on a midline, with
 * its height proportional to the sample's magnitude. addData trims the oldest samples so the bars
 * just fill the width, and onDraw lays them out right-aligned.
 */
package com.bellavan.medic.checkroom.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * 录音波形: one vertical bar per sample added, newest on the right, older ones scrolling off
 * to the left.
 */
public class WaveView extends View {
    private final LinkedList<Short> mData = new LinkedList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar spacing of 2 dp in pixels.
     */
    private final float mStep;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mStep = 2 * density;
        mPaint.setColor(Color.parseColor("#6592E5"));
        mPaint.setStrokeWidth(density);
    }

    public void addData(short data) {
        mData.add(data);
        // Holds one bar more than fit across the width, so the left edge stays filled; before
        // layout, when the width is 0, the cap is 1000. For example, a 1080 px width at density 3
        // keeps 181 samples.
        int max = getWidth() > 0 ? (int) (getWidth() / mStep) + 1 : 1000;
        while (mData.size() > max) {
            mData.removeFirst();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        canvas.drawLine(0, mid, getWidth(), mid, mPaint);
        // Start x is chosen so the newest bar lands at width minus one step; with few samples the
        // bars begin partway across.
        float x = getWidth() - mData.size() * mStep;
        for (Short value : mData) {
            // The height is the magnitude scaled to half the view's height, at least 1 px. For
            // example, 16384 with mid 100 gives bars 50 px above and below the midline.
            float h = Math.max(1f, Math.abs(value) * mid / 32768f);
            canvas.drawLine(x, mid - h, x, mid + h, mPaint);
            x += mStep;
        }
    }
}
