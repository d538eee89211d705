/*
 * Clears a DragLayout's closing flag when its snap-back animation ends, which lets touch moves
 * drag the content again.
 */
package com.caldazo.walkr.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetDragFlagListener extends AnimatorListenerAdapter {
    final SwipeActivity.DragLayout layout;

    ResetDragFlagListener(SwipeActivity.DragLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.closing = false;
    }
}
