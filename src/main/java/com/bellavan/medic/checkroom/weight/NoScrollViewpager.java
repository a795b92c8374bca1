/*
 * Page switching that ignores swipes and changes pages only from code, without a sliding
 * animation.
 */
package com.bellavan.medic.checkroom.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止滑动的ViewPager,只能通过setCurrentItem切换页面
 */
public class NoScrollViewpager extends ViewPager {

    public NoScrollViewpager(Context context) {
        super(context);
    }

    public NoScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swipes are not consumed, so touches fall through to the page content and to the parents.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // It never intercepts, so child views still receive their own taps and scrolls.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Jumps straight to the page without a sliding animation. The two-argument overload is not
        // overridden and still animates when asked to.
        super.setCurrentItem(item, false);
    }
}
