/*
 * Moves a FloatingView's window in a straight line, reading the animator's value as a percentage
 * from 0 to 100 of the way from the start point to the end point.
 */
package com.caldazo.walkr.view;

import android.animation.ValueAnimator;
import android.view.WindowManager;

class WindowMoveAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingView view;
    final int startX;
    final int endX;
    final int startY;
    final int endY;

    WindowMoveAnimatorListener(FloatingView view, int startX, int endX, int startY, int endY) {
        this.view = view;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animationValue = (float) animation.getAnimatedValue();

        WindowManager.LayoutParams layoutParams = view.layoutParams;
        // For example, startX 0, endX 200 and value 25 give x = 50; the int cast truncates toward
        // zero, so 50.9 becomes 50.
        layoutParams.x = (int) (startX + (endX - startX) * (animationValue / 100f));
        layoutParams.y = (int) (startY + (endY - startY) * (animationValue / 100f));
        view.updateWindowLayout();
    }
}
