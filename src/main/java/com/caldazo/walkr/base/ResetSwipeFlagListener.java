/*
 * Clears SwipeActivity's animating flag once the opening animation ends, so a later back press or
 * background tap can start the close animation.
 */
package com.caldazo.walkr.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetSwipeFlagListener extends AnimatorListenerAdapter {
    final SwipeActivity activity;

    ResetSwipeFlagListener(SwipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.activity.animating = false;
    }
}
