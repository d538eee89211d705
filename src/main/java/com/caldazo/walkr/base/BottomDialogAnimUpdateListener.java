/*
 * Drives the opening animation of a SwipeActivity's bottom dialog. As the animated value rises
 * from 0 to 1, the content slides up from one content height below its place and the background
 * fades in.
 */
package com.caldazo.walkr.base;

import android.animation.ValueAnimator;
import android.view.View;

public final class BottomDialogAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeActivity activity;

    public BottomDialogAnimUpdateListener(SwipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SwipeActivity activity = this.activity;
        // Frames are skipped until the content has a measured height, and the dialog stays
        // invisible until then. Example: height 600 and value 0.25 give a translation of 450.
        if (activity.contentView.getHeight() != 0) {
            float value = (float) valueAnimator.getAnimatedValue();
            activity.contentView.setTranslationY((1 - value) * activity.contentView.getHeight());
            activity.backgroundView.setAlpha(value);
            if (activity.dialogView.getVisibility() != View.VISIBLE)
                activity.dialogView.setVisibility(View.VISIBLE);
        }
    }
}
