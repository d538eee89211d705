/*
 * Draws a filled pie wedge of radius radius around the view's center, covering the circle
 * clockwise from end_degree round to start_degree, with degrees counted from the top. The
 * constructor converts the XML degrees to canvas angles and builds a 300 ms animator that moves
 * the wedge's start edge from startAngleFrom to endAngle while its far edge stays fixed; onDraw
 * only reads startAngle and sweepAngle. The color follows colorMode and is reapplied on theme and
 * night-mode changes.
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

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemePieView extends View implements ThemeManager.ThemeChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds;
    private ValueAnimator animator;
    private int radius;
    private int colorMode;

    private int startAngle = 0;
    private int sweepAngle = 0;
    private int endAngle = 0;
    private int extraSweep = 0;
    private int startAngleFrom = 0;

    public ThemePieView(Context context) {
        this(context, null);
    }

    public ThemePieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemePieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThemePieView);
        colorMode = ta.getInteger(R.styleable.ThemePieView_color_mode, 0);
        radius = ta.getDimensionPixelOffset(R.styleable.ThemePieView_radius, 0);
        int sa = ta.getInteger(R.styleable.ThemePieView_start_degree, 0);
        int ea = ta.getInteger(R.styleable.ThemePieView_end_degree, 0);
        ta.recycle();

        startAngleFrom = endAngle;
        // Canvas angles start at three o'clock, so subtracting 90 makes 0 the top; start_degree 30
        // and end_degree 120 give endAngle 30 and extraSweep 270, so the wedge ends at canvas 300,
        // which is 30 from the top.
        endAngle = ea - 90;
        extraSweep = 360 - ea + sa;
        startAngle = endAngle;
        sweepAngle = extraSweep;

        paint.setColor(ThemeColorUtils.getThemeColor(colorMode));

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only the start edge moves; sweep gains what start loses so the far edge stays at
                // endAngle + extraSweep, e.g. from 0 to 30 at fraction 0.5 start is 15 and sweep
                // 285. The cast truncates toward zero.
                startAngle = (int) (startAngleFrom + (float) animation.getAnimatedValue() * (endAngle - startAngleFrom));
                sweepAngle = endAngle - startAngle + extraSweep;
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Snaps to the exact final angles, which the truncated interpolation may miss.
                startAngle = endAngle;
                sweepAngle = extraSweep;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onNightModeChanged(boolean isDark) {
        paint.setColor(ThemeColorUtils.getThemeColor(colorMode));
        invalidate();
    }

    @Override
    public void onThemeChanged(String color) {
        paint.setColor(ThemeColorUtils.getThemeColor(colorMode));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rectangle is built on the first draw, once the view has a size, and reused
        // afterwards.
        if (bounds == null) {
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            bounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        }

        // Sweep is 0 when end_degree is exactly 360 more than start_degree, and then nothing is
        // drawn.
        if (sweepAngle != 0) {
            canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
        }
    }
}
