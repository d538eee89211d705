package com.caldazo.walkr.view;

import android.animation.ValueAnimator;

import androidx.core.view.ViewCompat;

/**
 * Dismiss animation of a WalkrSwipeLayout: moves the slide view on from the released offset to its
 * full height and fades the fade view out from the released alpha.
 */
final class DismissUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WalkrSwipeLayout layout;
    final float startTransY;
    final float startAlpha;

    DismissUpdateListener(WalkrSwipeLayout layout, float startTransY, float startAlpha) {
        this.layout = layout;
        this.startTransY = startTransY;
        this.startAlpha = startAlpha;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // The height is read on every frame, so the end point follows a resize.
        int height = layout.slideView.getHeight();
        // Linear from startTransY to height: released at 200 of 1000, it is at 600 halfway.
        layout.setTargetTransY(startTransY + (height - startTransY) * value);
        // fadeView is optional; without one only the slide moves.
        if (layout.fadeView != null) {
            ViewCompat.setAlpha(layout.fadeView, startAlpha * (1 - value));
        }
    }
}
