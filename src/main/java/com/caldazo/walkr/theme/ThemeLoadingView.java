/*
 * Draws an animated loading ring in the theme colour. Attaching to the window builds and starts
 * two endless animators and posts a delayed runnable, each handed this view. Detaching stops all
 * three. Between those calls, tick, the two animated fields and theme callbacks feed onDraw, which
 * reads the step, scale, progress and paint.
 */
package com.caldazo.walkr.theme;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Ring of dots in the theme color turning around the center. The ring turns with progress, the
 * dots pulse with scale, and every tick moves the highlighted dot one place on and redraws.
 */
public class ThemeLoadingView extends View implements ThemeManager.ThemeChangeListener {
    /**
     * Dots sit 360/8 = 45 degrees apart, and step wraps at this count.
     */
    private static final int DOT_COUNT = 8;

    float scale = 1f;
    float progress = 0f;
    /**
     * Delay before loadingRunnable first runs after attach.
     */
    long interval = 100L;
    private int step = 0;
    private Paint paint;
    private ValueAnimator scaleAnimator;
    private ValueAnimator progressAnimator;
    private final LoadingRunnable loadingRunnable = new LoadingRunnable(this);

    public ThemeLoadingView(Context context) {
        this(context, null);
    }

    public ThemeLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ThemeManager.getInstance().getThemeColor());
    }

    /**
     * One step of the loading animation: the next dot is highlighted and the view redrawn.
     */
    static void tick(ThemeLoadingView view) {
        // The modulo keeps step a valid dot index: 7 goes back to 0.
        view.step = (view.step + 1) % DOT_COUNT;
        view.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both animators are created on every attach because detach cancels them. Scale runs 0.6
        // to 1 and back over 600 ms each way.
        scaleAnimator = ValueAnimator.ofFloat(0.6f, 1f);
        scaleAnimator.setDuration(600L);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimator.addUpdateListener(new ScaleUpdateListener(this));
        scaleAnimator.start();

        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.setDuration(2000L);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
        progressAnimator.start();

        postDelayed(loadingRunnable, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detach relies on the animators that attach created. It cancels them and the pending
        // runnable so nothing redraws a view that is no longer in the window.
        removeCallbacks(loadingRunnable);
        scaleAnimator.cancel();
        progressAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onNightModeChanged(boolean night) {
        invalidate();
    }

    @Override
    public void onThemeChanged(String theme) {
        // Only the paint colour follows the theme; night-mode changes just redraw with the current
        // colour.
        paint.setColor(ThemeManager.getInstance().getThemeColor());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 100x60 view, min(cx, cy) is 30, so the ring radius is 21 and the dot radius 4.5.
        // The highlighted dot pulses between 2.7 and 4.5, and the others stay at 2.25.
        float ringRadius = Math.min(cx, cy) * 0.7f;
        float dotRadius = Math.min(cx, cy) * 0.15f;
        canvas.save();
        // A progress of 0.25 turns the whole ring 90 degrees about the centre.
        canvas.rotate(360f * progress, cx, cy);
        for (int i = 0; i < DOT_COUNT; i++) {
            double angle = 2 * Math.PI * i / DOT_COUNT;
            float x = cx + (float) (ringRadius * Math.cos(angle));
            float y = cy + (float) (ringRadius * Math.sin(angle));
            // The highlighted dot pulses with scale; the others stay at half size.
            float r = i == step ? dotRadius * scale : dotRadius * 0.5f;
            canvas.drawCircle(x, y, r, paint);
        }
        canvas.restore();
    }
}
