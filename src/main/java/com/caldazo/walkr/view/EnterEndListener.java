package com.caldazo.walkr.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Clears the flag set for the enter animation, so the sheet can be dismissed again.
 */
class EnterEndListener extends AnimatorListenerAdapter {
    final BottomDialog dialog;

    EnterEndListener(BottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared only at the end, so no dismiss starts during the enter animation.
        dialog.dismissing = false;
    }
}
