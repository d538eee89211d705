package com.caldazo.walkr.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Clears the animating flag of a WalkrSwipeLayout when its dismiss animation ends.
 */
final class DismissAnimListener extends AnimatorListenerAdapter {
    final WalkrSwipeLayout layout;

    DismissAnimListener(WalkrSwipeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared only at the end, so drags stay blocked for the whole dismiss.
        layout.animating = false;
    }
}
