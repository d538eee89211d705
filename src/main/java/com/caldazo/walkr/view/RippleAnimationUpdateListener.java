/*
 * Turns each animator frame into a ripple radius, the truncated animated float plus startRadius,
 * then asks for a redraw; for example, 12.7 with startRadius 10 gives 22.
 */
package com.caldazo.walkr.view;

import android.animation.ValueAnimator;

class RippleAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RippleAnimation animation;

    RippleAnimationUpdateListener(RippleAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();
        this.animation.currentRadius = (int) animatedValue + this.animation.startRadius;
        // postInvalidate requests the redraw and may be called from any thread.
        this.animation.postInvalidate();
    }
}
