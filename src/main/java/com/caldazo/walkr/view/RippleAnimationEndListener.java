/*
 * Marks a RippleAnimation as no longer running when its animator ends, then hands it to
 * RippleAnimation.handleAnimationEnd.
 */
package com.caldazo.walkr.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.Objects;

class RippleAnimationEndListener extends AnimatorListenerAdapter {
    final RippleAnimation animation;

    RippleAnimationEndListener(RippleAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        RippleAnimation animation = this.animation;
        Objects.requireNonNull(animation);
        // The flag is cleared before handleAnimationEnd runs, so that call sees the animation as
        // stopped.
        this.animation.isAnimating = false;
        RippleAnimation.handleAnimationEnd(this.animation);
    }
}
