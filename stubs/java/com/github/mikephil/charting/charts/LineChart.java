// Small stand-in for MPAndroidChart (com.github.mikephil.charting), written for this app's calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;

/**
 * Line chart view: keeps the data and axis settings it is given and draws every data set as a
 * polyline with points, grid, axis labels (through the axis formatters) and a legend. Touch, drag,
 * zoom and grid background switches are ignored; the description is never drawn (the app turns
 * it off).
 */
public class LineChart extends View {
    private static final int Y_LABELS = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final DecimalFormat valueFormat = new DecimalFormat("#.##");
    private final float density;
    private LineData data;
    private String noDataText = "No chart data available.";
    private float phaseX = 1f;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    /**
     * These touch, drag, scale, pinch and highlight setters have empty bodies in this stub, so the
     * chart never reacts to gestures, unlike MPAndroidChart, where these switches turn panning,
     * zooming and highlighting on or off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    /** The app always passes false, the default, so no background is drawn. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** Reveals the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // No interpolator is set, so ValueAnimator's default accelerate-then-decelerate curve
        // drives the reveal, whereas MPAndroidChart's animateX(int) reveals at a linear rate.
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 81));
            textPaint.setTextSize(12 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, w / 2, h / 2, textPaint);
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (maxX == minX) {
            minX -= 1;
            maxX += 1;
        }
        float spanY = maxY - minY == 0 ? Math.max(1f, Math.abs(maxY)) : maxY - minY;
        minY -= spanY * 0.1f;
        maxY += spanY * 0.1f;

        float pad = 8 * density;
        // Only one y axis is drawn: the left one if it is enabled, otherwise the right one.
        // MPAndroidChart draws each enabled axis, so both sides get labels there.
        YAxis yAxis = axisLeft.isEnabled() ? axisLeft : axisRight.isEnabled() ? axisRight : null;
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP
                || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        boolean legendTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float legendH = legend.isEnabled() ? legend.getTextSize() * density * 2f : 0;
        float xLabelH = xAxis.isEnabled() ? xAxis.getTextSize() * density * 1.8f : 0;
        float yLabelW = 0;
        if (yAxis != null) {
            textPaint.setTextSize(yAxis.getTextSize() * density);
            for (int i = 0; i < Y_LABELS; i++) {
                String label = yAxis.getValueFormatter().getFormattedValue(yTick(i, minY, maxY), yAxis);
                yLabelW = Math.max(yLabelW, textPaint.measureText(label) + 6 * density);
            }
        }
        float left = pad + (yAxis == axisLeft ? yLabelW : 0);
        float right = w - pad - (yAxis == axisRight ? yLabelW : 0);
        float top = pad + (legendTop ? legendH : 0) + (xTop ? xLabelH : 0);
        float bottom = h - pad - (legendTop ? 0 : legendH) - (xTop ? 0 : xLabelH);
        if (right <= left || bottom <= top) {
            return;
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);

        if (yAxis != null) {
            textPaint.setColor(yAxis.getTextColor());
            textPaint.setTextAlign(yAxis == axisLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float labelX = yAxis == axisLeft ? left - 3 * density : right + 3 * density;
            for (int i = 0; i < Y_LABELS; i++) {
                float value = yTick(i, minY, maxY);
                float y = toPx(value, minY, maxY, bottom, top);
                if (yAxis.isDrawGridLinesEnabled()) {
                    linePaint.setColor(Color.LTGRAY);
                    canvas.drawLine(left, y, right, y, linePaint);
                }
                String label = yAxis.getValueFormatter().getFormattedValue(value, yAxis);
                canvas.drawText(label, labelX, y + textPaint.getTextSize() / 3, textPaint);
            }
            if (yAxis.isDrawAxisLineEnabled()) {
                linePaint.setColor(Color.GRAY);
                float x = yAxis == axisLeft ? left : right;
                canvas.drawLine(x, top, x, bottom, linePaint);
            }
        }

        if (xAxis.isEnabled()) {
            textPaint.setTextSize(xAxis.getTextSize() * density);
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            // X labels fall only on whole numbers, stepped so that each gets at least about 48 dp.
            // MPAndroidChart does not limit labels to whole numbers unless granularity is enabled.
            int first = (int) Math.ceil(minX);
            int last = (int) Math.floor(maxX);
            int maxLabels = Math.max(1, (int) ((right - left) / (48 * density)));
            int step = Math.max(1, (int) Math.ceil((last - first + 1) / (double) maxLabels));
            float labelY = xTop ? top - xLabelH / 3 : bottom + xLabelH * 0.75f;
            for (int x = first; x <= last; x += step) {
                float px = toPx(x, minX, maxX, left, right);
                if (xAxis.isDrawGridLinesEnabled()) {
                    linePaint.setColor(Color.LTGRAY);
                    canvas.drawLine(px, top, px, bottom, linePaint);
                }
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x, xAxis), px, labelY, textPaint);
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                linePaint.setColor(Color.GRAY);
                float y = xTop ? top : bottom;
                canvas.drawLine(left, y, right, y, linePaint);
            }
        }

        float limitX = minX + (maxX - minX) * phaseX;
        textPaint.setTextSize(data.getValueTextSize() * density);
        textPaint.setColor(data.getValueTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (ILineDataSet set : data.getDataSets()) {
            path.reset();
            boolean started = false;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() > limitX) {
                    continue;
                }
                float px = toPx(e.getX(), minX, maxX, left, right);
                float py = toPx(e.getY(), minY, maxY, bottom, top);
                if (started) {
                    path.lineTo(px, py);
                } else {
                    path.moveTo(px, py);
                    started = true;
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
            linePaint.setStyle(Paint.Style.FILL);
            float radius = set.getCircleRadius() * density;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() > limitX) {
                    continue;
                }
                float px = toPx(e.getX(), minX, maxX, left, right);
                float py = toPx(e.getY(), minY, maxY, bottom, top);
                linePaint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, radius, linePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    linePaint.setColor(Color.WHITE);
                    canvas.drawCircle(px, py, radius / 2, linePaint);
                }
                if (data.isDrawValuesEnabled()) {
                    canvas.drawText(valueFormat.format(e.getY()), px, py - radius - 2 * density, textPaint);
                }
            }
        }

        if (legend.isEnabled()) {
            drawLegend(canvas, w, legendTop ? pad + legendH * 0.7f : h - pad - legendH * 0.3f);
        }
    }

    private void drawLegend(Canvas canvas, float w, float baseline) {
        float size = legend.getTextSize() * density;
        float gap = 6 * density;
        textPaint.setTextSize(size);
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        float total = 0;
        for (ILineDataSet set : data.getDataSets()) {
            total += size + gap + textPaint.measureText(String.valueOf(set.getLabel())) + 2 * gap;
        }
        float x = 8 * density;
        if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
            x = (w - total) / 2;
        } else if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            x = w - 8 * density - total;
        }
        linePaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : data.getDataSets()) {
            linePaint.setColor(set.getColor());
            canvas.drawRect(x, baseline - size * 0.8f, x + size * 0.8f, baseline, linePaint);
            x += size + gap;
            String label = String.valueOf(set.getLabel());
            canvas.drawText(label, x, baseline, textPaint);
            x += textPaint.measureText(label) + 2 * gap;
        }
    }

    /**
     * Y labels are always five values evenly spaced across the padded range, not the rounded
     * intervals MPAndroidChart computes for its label count.
     */
    private static float yTick(int i, float min, float max) {
        return min + i * (max - min) / (Y_LABELS - 1);
    }

    private static float toPx(float value, float min, float max, float pxMin, float pxMax) {
        return pxMin + (value - min) / (max - min) * (pxMax - pxMin);
    }
}
