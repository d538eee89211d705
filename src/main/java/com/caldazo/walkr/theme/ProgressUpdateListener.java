/*
 * Copies each animated value into the loading view's progress field. The animator must produce
 * float values, since the unboxing cast fails on any other type.
 */
package com.caldazo.walkr.theme;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final ThemeLoadingView loadingView;

    ProgressUpdateListener(ThemeLoadingView view) {
        this.loadingView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        loadingView.progress = (float) animation.getAnimatedValue();
    }
}
