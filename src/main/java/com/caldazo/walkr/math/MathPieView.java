/*
 * Draws a circular pie gauge: a full disc in the background paint and, on top of it, a wedge inset
 * by 2dp that starts at `start` degrees and sweeps `currentAngle` degrees. Its drawn size comes
 * only from the radius attribute, which fixes both bounding rectangles at construction, not from
 * the measured view size. setAngle animates currentAngle toward a new target over 300 ms and
 * redraws on each frame. The view registers for theme changes when built and recolors both paints
 * when the theme changes.
 */
package com.caldazo.walkr.math;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.util.DensityUtil;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeManager;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class MathPieView extends View implements ThemeManager.ThemeChangeListener {

    private Paint piePaint;
    private Paint backgroundPaint;
    /**
     * Target sweep in degrees; onDraw uses currentAngle instead, which trails this value while an
     * animation runs and is set to it when one ends.
     */
    private int angle;
    private int start;
    private int currentAngle;
    private int strokeInset;
    private int radius;
    private RectF outerRect;
    private RectF innerRect;
    private boolean animating;
    private ValueAnimator angleAnimator;

    public MathPieView(Context context) {
        this(context, null);
    }

    public MathPieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MathPieView);
        angle = a.getInteger(R.styleable.MathPieView_pie_angle, 0);
        start = a.getInteger(R.styleable.MathPieView_pie_start, 0);
        radius = a.getDimensionPixelOffset(R.styleable.MathPieView_radius, 0);
        a.recycle();

        // The 2dp inset leaves a ring of background around the wedge; for example, radius 50px at
        // density 2 gives an outer box of 0..100 and an inner box of 4..96.
        strokeInset = DensityUtil.dpToPx(2.0f, context);
        // Starting at the target means the first draw shows the full wedge without animating.
        currentAngle = this.angle;
        animating = false;

        piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        piePaint.setColor(ThemeManager.getInstance().getThemeColor());
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ThemeManager.getInstance().getSecondaryColor());

        outerRect = new RectF(0, 0, 2 * radius, 2 * radius);
        innerRect = new RectF(strokeInset, strokeInset, 2 * radius - strokeInset, 2 * radius - strokeInset);
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {

    }

    @Override
    public void onThemeChanged(String theme) {
        int color = ThemeManager.getInstance().getThemeColor();
        piePaint.setColor(color);
        backgroundPaint.setColor(color);
        // Both paints get the theme color here, so the disc is told apart only by its alpha of 150
        // out of 255 under the opaque wedge.
        backgroundPaint.setAlpha(150);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 360-degree sweep with useCenter true fills the whole disc.
        canvas.drawArc(outerRect, 0, 360, true, backgroundPaint);
        // Canvas angles run clockwise in degrees from 3 o'clock, so a start of 270 begins the
        // wedge at 12 o'clock.
        canvas.drawArc(innerRect, start, currentAngle, true, piePaint);
    }

    public void setAngle(int angle) {
        // Setting the same target again returns early and restarts no animation.
        if (this.angle == angle) {
            return;
        }
        this.angle = angle;
        if (animating && angleAnimator != null) {
            angleAnimator.cancel();
            animating = false;
        }
        // Interpolates whole degrees from the sweep drawn now to the target, for example from 90
        // to 270 over 300 ms.
        angleAnimator = ValueAnimator.ofInt(currentAngle, angle);
        angleAnimator.setDuration(300);
        angleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame copies the interpolated value into currentAngle and requests a
                // redraw.
                currentAngle = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        angleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // At the end, the drawn sweep snaps to the stored target.
                currentAngle = MathPieView.this.angle;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        angleAnimator.start();
    }

    public void setStart(int start) {
        // The new start angle takes effect on the next draw, without animation.
        this.start = start;
        invalidate();
    }
}
