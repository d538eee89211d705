/*
 * Slides a SwipeActivity's content back from a drag offset to rest: as the value goes from 0 to 1,
 * the translation goes from offset to 0.
 */
package com.caldazo.walkr.base;

import android.animation.ValueAnimator;

public final class DragAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeActivity.DragLayout layout;
    public final float offset;

    public DragAnimUpdateListener(SwipeActivity.DragLayout layout, float offset) {
        this.layout = layout;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SwipeActivity.DragLayout layout = this.layout;
        float offset = this.offset;
        // Example: offset 80 and value 0.5 give a translation of 40.
        float value = (float) valueAnimator.getAnimatedValue();
        // the layout is created with its activity as context
        ((SwipeActivity) layout.getContext()).contentView.setTranslationY((1 - value) * offset);
    }
}
