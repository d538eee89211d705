package com.caldazo.walkr.view;

import android.animation.ValueAnimator;

/**
 * Moves the content of a BottomDialog back from the released drag offset to rest.
 */
public final class DragReleaseListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomDialog.DragLayout layout;
    public final float offset;

    public DragReleaseListener(BottomDialog.DragLayout layout, float offset) {
        this.layout = layout;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Value 0 keeps the released offset and 1 is rest: offset 300 at value 0.5 gives 150.
        float value = (float) valueAnimator.getAnimatedValue();
        // the layout is created with its activity as context
        ((BottomDialog) layout.getContext()).contentView.setTranslationY((1 - value) * offset);
    }
}
