/*
 * Copies each animated value into the loading view's scale field. The animator must produce float
 * values, since the unboxing cast fails on any other type.
 */
package com.caldazo.walkr.theme;

import android.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final ThemeLoadingView loadingView;

    ScaleUpdateListener(ThemeLoadingView view) {
        this.loadingView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        loadingView.scale = (float) animation.getAnimatedValue();
    }
}
