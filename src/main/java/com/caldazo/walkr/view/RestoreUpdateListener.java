package com.caldazo.walkr.view;

import android.animation.ValueAnimator;

import androidx.core.view.ViewCompat;

/**
 * Restore animation of a WalkrSwipeLayout: moves the slide view back from the released offset to
 * rest and fades the fade view back in to full alpha.
 */
final class RestoreUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WalkrSwipeLayout layout;
    final float startTransY;
    final float startAlpha;

    RestoreUpdateListener(WalkrSwipeLayout layout, float startTransY, float startAlpha) {
        this.layout = layout;
        this.startTransY = startTransY;
        this.startAlpha = startAlpha;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Linear back to 0: released at 400, the offset is 300 at value 0.25.
        layout.setTargetTransY(startTransY * (1 - value));
        if (layout.fadeView != null) {
            // Alpha rises linearly to 1: from 0.2 it is 0.6 halfway.
            ViewCompat.setAlpha(layout.fadeView, startAlpha + (1 - startAlpha) * value);
        }
    }
}
