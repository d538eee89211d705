package com.caldazo.walkr.view;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Enter animation of a BottomDialog: slides the content up from below while the background fades
 * in.
 */
public final class ContentSlideListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomDialog dialog;

    public ContentSlideListener(BottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        BottomDialog dialog = this.dialog;
        // Frames before layout, when the height is still 0, are skipped so the sheet starts
        // off-screen.
        if (dialog.contentView.getHeight() != 0) {
            float value = (float) valueAnimator.getAnimatedValue();
            // Value 0 puts the content a full height below rest and 1 puts it at rest: at 0.25
            // with a height of 800 it sits 600 px down.
            dialog.contentView.setTranslationY((1 - value) * dialog.contentView.getHeight());
            dialog.backgroundView.setAlpha(value);
            // The root is shown on the first laid-out frame, after the translation is set, so the
            // sheet never flashes at rest.
            if (dialog.rootView.getVisibility() != View.VISIBLE) {
                dialog.rootView.setVisibility(View.VISIBLE);
            }
        }
    }
}
