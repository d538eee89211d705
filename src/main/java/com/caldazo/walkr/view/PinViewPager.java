/*
 * A ViewPager that ignores all touch input until setCanScroll(true) is called; canScroll starts
 * false, so by default pages change only from code.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PinViewPager extends ViewPager {
    private boolean canScroll = false;

    public PinViewPager(Context context) {
        this(context, null);
    }

    public PinViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without calling super leaves the touches to the child pages.
        if (!canScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
