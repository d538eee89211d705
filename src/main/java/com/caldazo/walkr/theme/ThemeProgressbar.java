/*
 * Draws a horizontal pill-shaped progress bar: a full-width rounded background with a rounded
 * progress segment on top. Both are colored from ThemeColorUtils by color mode and recolored when
 * ThemeManager reports a theme or night-mode change. setProgress stores the value and, once the
 * view has a width, moves the right edge of progressRect; onDraw sizes the rectangles on first
 * draw and paints them. Progress set before layout is kept and applied by a one-shot global layout
 * listener. The animator's listeners compute the same right edge from a value interpolated between
 * lastProgress and progress.
 */
package com.caldazo.walkr.theme;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeProgressbar extends View implements ThemeManager.ThemeChangeListener {
    private Paint backgroundPaint;
    private RectF backgroundRect;
    /**
     * Set to 1 in the constructor; only setBackgroundColorMode changes it afterwards.
     */
    private int backgroundColorMode;

    private Paint progressPaint;
    private RectF progressRect;
    private int colorMode;

    // progress
    private int progress = 0;
    /**
     * Value held before the latest setProgress; the animator's update listener interpolates from
     * it.
     */
    private int lastProgress = 0;

    // default max: 100
    private int max = 100;

    public ThemeProgressbar(Context context) {
        this(context, null);
    }

    public ThemeProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ValueAnimator animator;

    public ThemeProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThemeProgressbar);
        // The color_mode attribute picks the progress color and defaults to 2; it is read before
        // progressPaint is colored below.
        colorMode = ta.getInteger(R.styleable.ThemeProgressbar_color_mode, 2);
        backgroundColorMode = 1;
        ta.recycle();
        ThemeManager.getInstance().addListener(this);

        // progress bar
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(ThemeColorUtils.getThemeColor(colorMode));
        // background
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(ThemeColorUtils.getThemeColor(backgroundColorMode));

        // draw rects
        progressRect = new RectF();
        backgroundRect = new RectF();

        // animator
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // 300 ms run whose animated fraction goes from 0 to 1.
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Interpolates in progress units, not as a fraction: lastProgress 20, progress 60
                // and fraction 0.5 give 40, which the next line divides by max to get a width.
                float percent = lastProgress + (float) animation.getAnimatedValue() * (progress - lastProgress);
                // Clamped to at least the view height so the segment is never narrower than its
                // round ends; unlike onAnimationEnd, zero progress is not special-cased here.
                progressRect.right = Math.max(getWidth() * percent / max, getHeight());
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Zero progress collapses the segment entirely instead of leaving the height-wide
                // minimum.
                if (progress == 0) {
                    progressRect.right = 0;
                } else {
                    progressRect.right = Math.max((float) (getWidth() * progress) / max, getHeight());
                }
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Same end position as onAnimationEnd but without invalidate, so the view redraws
                // only when something else requests it.
                if (progress == 0) {
                    progressRect.right = 0;
                } else {
                    progressRect.right = Math.max((float) (getWidth() * progress) / max, getHeight());
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Lets progress set before the first layout still reach progressRect once the view has a
        // width.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Waits for a layout pass with nonzero width, then removes itself so it runs once;
            // reapplying progress also sets lastProgress to that same value.
            if (ThemeProgressbar.this.getWidth() != 0) {
                ThemeProgressbar.this.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                ThemeProgressbar.this.setProgress(progress);
            }
        }
    };

    @Override
    public void onNightModeChanged(boolean isDark) {
        progressPaint.setColor(ThemeColorUtils.getThemeColor(colorMode));
        backgroundPaint.setColor(ThemeColorUtils.getThemeColor(backgroundColorMode));
        invalidate();
    }

    @Override
    public void onThemeChanged(String style) {
        progressPaint.setColor(ThemeColorUtils.getThemeColor(colorMode));
        backgroundPaint.setColor(ThemeColorUtils.getThemeColor(backgroundColorMode));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // right == 0 marks the rects as not yet sized; they take the view size on the first draw
        // with a nonzero width and keep it afterwards.
        if (backgroundRect.right == 0) {
            backgroundRect.right = getWidth();
            backgroundRect.bottom = getHeight();
            progressRect.bottom = getHeight();
        }
        // draw
        float round = backgroundRect.height() / 2;
        canvas.drawRoundRect(backgroundRect, round, round, backgroundPaint);
        canvas.drawRoundRect(progressRect, round, round, progressPaint);
    }

    public void setBackgroundColorMode(int backgroundColorMode) {
        this.backgroundColorMode = backgroundColorMode;
        backgroundPaint.setColor(ThemeColorUtils.getThemeColor(this.backgroundColorMode));
        invalidate();
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        progressPaint.setColor(ThemeColorUtils.getThemeColor(this.colorMode));
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        // Reapplies the current progress so the segment width reflects the new max; this also
        // overwrites lastProgress with the current value.
        setProgress(progress);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        lastProgress = this.progress;
        this.progress = progress;
        // Before layout the value is only stored; the layout listener applies it later.
        if (getWidth() == 0) return;
        if (this.progress == 0) {
            progressRect.right = 0;
        } else {
            // Example: with width 400, height 20 and max 100, progress 50 gives 200, and progress
            // 3 gives 12, which is raised to 20.
            progressRect.right = Math.max((float) this.progress / max * getWidth(), getHeight());
        }
        invalidate();
    }
}
