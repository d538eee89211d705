package com.caldazo.walkr.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Lets a BottomDialog take drags again once the snap-back has ended.
 */
class DragReleaseEndListener extends AnimatorListenerAdapter {
    final BottomDialog.DragLayout layout;

    DragReleaseEndListener(BottomDialog.DragLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared only when the snap-back ends, so no drag is taken while it runs.
        layout.dismissing = false;
    }
}
