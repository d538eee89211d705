/*
 * Drives the close animation. As the value falls from 1 to 0, the content moves from the starting
 * drag offset down to its full height and the background fades out.
 */
package com.caldazo.walkr.base;

import android.animation.ValueAnimator;

public final class SwipeAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeActivity activity;
    public final int offset;

    public SwipeAnimUpdateListener(SwipeActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SwipeActivity activity = this.activity;
        int offset = this.offset;
        float value = (float) valueAnimator.getAnimatedValue();
        activity.contentView.setTranslationY(offset + (1 - value) * (activity.contentView.getHeight() - offset));
        activity.backgroundView.setAlpha(value);
    }
}
