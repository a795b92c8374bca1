/*
 * Collects finger strokes into one Path, draws it live, and can render it into a bitmap. Touch
 * events extend the path from the previous point, onDraw and getSignatureBitmap both paint that
 * same path with the shared paint, and clear empties it. A listener hears when each stroke ends
 * and when the pad is cleared.
 */
package com.bellavan.medic.checkroom.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写板: draws the finger's strokes and hands them back as a bitmap.
 */
public class SignatureView extends View {
    /**
     * A 3 dp round-capped stroke, set in the constructor and reused for both the screen and the
     * exported bitmap.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * The previous touch point, which is the anchor for the next curve segment.
     */
    private float mLastX, mLastY;
    private OnSignedListener mOnSignedListener;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture partway through a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // 二次贝塞尔曲线让笔迹更平滑
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                // Closes the gap between the last midpoint and where the finger lifted; the
                // listener is told after every stroke, not just the first.
                mPath.lineTo(x, y);
                if (mOnSignedListener != null) {
                    mOnSignedListener.onSigned();
                }
                break;
            default:
                // Other actions, such as cancel, are not handled, and the last point and the view
                // are left as they were.
                return false;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    public void clear() {
        // Empties the path, so the next getSignatureBitmap returns a blank image.
        mPath.reset();
        invalidate();
        if (mOnSignedListener != null) {
            mOnSignedListener.onClear();
        }
    }

    /**
     * The strokes on a transparent bitmap of the view's size.
     */
    public Bitmap getSignatureBitmap() {
        // Clamped to at least 1×1, because createBitmap rejects a zero size, which is what a view
        // reports before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawPath(mPath, mPaint);
        return bitmap;
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.mOnSignedListener = listener;
    }

    public interface OnSignedListener {
        void onSigned();

        void onClear();
    }
}
