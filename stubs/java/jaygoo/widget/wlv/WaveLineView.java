// Small stand-in for WaveLineView (jaygoo.widget.wlv), written for this app's calls.
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a horizontal sine line whose height follows the last volume (0..100). While animating the
 * wave moves along; when stopped it settles to a flat line.
 */
public class WaveLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private int volume;
    private float phase;

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF2196F3);
    }

    public void startAnim() {
        running = true;
        postInvalidate();
    }

    public void stopAnim() {
        running = false;
        volume = 0;
        postInvalidate();
    }

    /** 0 to 100: higher values (the app passes up to 200) are capped; lower ones show a low wave. */
    public void setVolume(int volume) {
        this.volume = Math.min(100, volume);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float mid = h / 2f;
        float level = running ? Math.max(volume, 5) : 0;
        float amplitude = (mid - paint.getStrokeWidth()) * level / 100f;
        path.reset();
        path.moveTo(0, mid);
        for (int x = 0; x <= w; x += 4) {
            // The ends stay pinned to the middle so the wave looks like a vibrating string.
            double envelope = Math.sin(Math.PI * x / Math.max(1, w));
            double y = mid + amplitude * envelope * Math.sin(x * 0.03 + phase);
            path.lineTo(x, (float) y);
        }
        canvas.drawPath(path, paint);
        if (running) {
            phase += 0.25f;
            postInvalidateOnAnimation();
        }
    }
}
