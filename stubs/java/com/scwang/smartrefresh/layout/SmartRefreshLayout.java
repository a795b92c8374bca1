// Small stand-in for SmartRefreshLayout (com.scwang.smartrefresh), written for this app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh container around one content view. Dragging the content down while it cannot
 * scroll further up reveals a text header; releasing past the header height, or autoRefresh(),
 * starts refreshing and calls the listener. finishRefresh() slides the content back.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    /**
     * The header is a fixed TextView built here, whereas the real SmartRefreshLayout takes a
     * replaceable RefreshHeader and also offers load-more, which this stub lacks.
     */
    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xFF888888);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        applyOffset(0);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (refreshing) {
            header.setText("刷新完成");
        }
        refreshing = false;
        // Here the content starts sliding back at once, while the real layout first keeps its
        // finished header showing for a short delay, which the header's onFinish sets, and only
        // then closes.
        if (!dragging) {
            animateOffset(0);
        }
        return this;
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        animateOffset(headerHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void applyOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.animate().cancel();
            content.setTranslationY(value);
        }
        header.animate().cancel();
        header.setTranslationY(value - headerHeight);
        header.setText(value >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
    }

    private void animateOffset(final float target) {
        View content = content();
        header.animate().cancel();
        header.animate().translationY(target - headerHeight).setDuration(250).start();
        if (content != null) {
            content.animate().cancel();
            content.animate().translationY(target).setDuration(250).start();
        }
        offset = target;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (refreshing || content == null || !isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !canScrollUp(content)) {
                    dragging = true;
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || content() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && !canScrollUp(content())) {
                    dragging = true;
                    downY = ev.getY();
                    dy = 0;
                }
                if (dragging) {
                    // Half the finger distance, capped, feels like resistance.
                    applyOffset(Math.max(0, Math.min(dy / 2, headerHeight * 2.5f)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulledEnough = dragging && offset >= headerHeight
                        && ev.getActionMasked() == MotionEvent.ACTION_UP;
                dragging = false;
                if (pulledEnough) {
                    startRefresh();
                } else {
                    animateOffset(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
