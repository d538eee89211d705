/*
 * A ViewPager that, when it has more than one child, stops its parent from taking over the gesture
 * from the first down until the finger lifts. A release at exactly the down coordinates is treated
 * as a tap: it is consumed without reaching the ViewPager. Every other event is passed on, and the
 * method reports it as handled whatever the ViewPager returns.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.graphics.PointF;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WalkrViewPager extends ViewPager {

    PointF downPoint = new PointF();
    PointF curPoint = new PointF();

    public WalkrViewPager(Context context) {
        super(context);
    }

    public WalkrViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // With zero or one page there is nothing to swipe, so the default handling applies and the
        // parent may intercept.
        if (getChildCount() <= 1)
            return super.onTouchEvent(ev);

        curPoint.x = ev.getX();
        curPoint.y = ev.getY();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();

            // From the down onward the parent must not intercept, so horizontal paging isn't
            // stolen by a scrolling parent.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            // Exact float equality: any movement, even a fraction of a pixel, counts as a drag and
            // reaches the ViewPager.
            if (downPoint.x == curPoint.x && downPoint.y == curPoint.y) {
                return true;
            }
        }

        // The result is ignored; returning true keeps this view receiving the rest of the gesture.
        super.onTouchEvent(ev);

        return true;
    }
}
