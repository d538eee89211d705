/*
 * Draws a horizontal row of theme-colored dots and bounces one dot at a time, moving the bounce
 * one dot to the right on each cycle and wrapping at the end of the row. startAnimation drives
 * progress and jumpCount from a repeating animator, onDraw reads both fields to place the dots,
 * and stopAnimation resets them. The paint color comes from ThemeManager and is refreshed on theme
 * changes through the listener registered here.
 */
package com.caldazo.walkr.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.DensityUtil;

public class ThemeLoadingJumpView extends View implements ThemeManager.ThemeChangeListener {

    private Paint paint;
    private ValueAnimator animator;
    /**
     * Folded fraction in [0, 0.5]: 0 leaves the jumping dot on the center line and 0.5 lifts it
     * highest.
     */
    private float progress = 0f;
    private float radius;
    /**
     * Completed cycles, taken modulo the dot count in onDraw to pick the jumping dot.
     */
    private int jumpCount = 0;

    public ThemeLoadingJumpView(Context context) {
        this(context, null);
    }

    public ThemeLoadingJumpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeLoadingJumpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThemeLoadingJumpView);
        // The radius attribute defaults to the result of DensityUtil.dpToPx(8.0F, context) when
        // it is not set in XML.
        radius = ta.getDimensionPixelOffset(R.styleable.ThemeLoadingJumpView_radius, DensityUtil.dpToPx(8.0F, context));
        ta.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ThemeManager.getInstance().getThemeColor());
    }

    public void startAnimation() {
        // Stopping any earlier animator first keeps two animators from updating progress and
        // jumpCount at once.
        stopAnimation();

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(400L);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                progress = (float) animator.getAnimatedValue();
                // fold the second half back so the dot rises and falls within one cycle
                if (progress > 0.5) {
                    progress = 1 - progress;
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Advancing here moves the lift to the next dot each cycle, for example from dot 2
                // back to dot 0 in a row of three.
                jumpCount++;
            }
        });
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            clearAnimation();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
            // Resetting both fields puts every dot back on the center line and restarts the jump
            // at the first dot.
            progress = 0f;
            jumpCount = 0;
        }
    }

    @Override
    public void onNightModeChanged(boolean isDark) {

    }

    @Override
    public void onThemeChanged(String color) {
        // The passed color is unused; the manager's current color is read instead.
        paint.setColor(ThemeManager.getInstance().getThemeColor());
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        // Each dot gets a slot four radii wide; with radius 8 px and width 100 px, slots are 32
        // px, count is 3 and centers lie at 16, 48 and 80.
        float unit = radius * 4;
        // A width below one slot gives count 0, so the loop draws nothing and the modulo is never
        // reached.
        int count = (int) (width / unit);

        // only the dot at the current jump index is lifted
        for (int i = 0; i < count; i++) {
            if (i == jumpCount % count) {
                // The lift is half the height times progress, so at 0.5 the dot sits a quarter of
                // the height above center.
                canvas.drawCircle(unit / 2 + i * unit, getHeight() / 2.0F - getHeight() / 2.0F * progress, radius, paint);
            } else {
                canvas.drawCircle(unit / 2 + i * unit, getHeight() / 2, radius, paint);
            }
        }

    }

}
