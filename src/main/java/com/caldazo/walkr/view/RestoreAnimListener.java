package com.caldazo.walkr.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Clears the animating flag of a WalkrSwipeLayout when its restore animation ends, so drags are
 * taken again.
 */
final class RestoreAnimListener extends AnimatorListenerAdapter {
    final WalkrSwipeLayout layout;

    RestoreAnimListener(WalkrSwipeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared only at the end, so no drag is taken during the restore.
        layout.animating = false;
    }
}
