package com.caldazo.walkr.view;

import android.view.animation.Animation;

/**
 * Marks an ExpandableLayout as animating while its expand or collapse animation runs, so a new
 * toggle waits for it to end.
 */
class ExpandAnimListener implements Animation.AnimationListener {
    final ExpandableLayout layout;

    ExpandAnimListener(ExpandableLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set when the animation starts, and kept until it ends.
        layout.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
