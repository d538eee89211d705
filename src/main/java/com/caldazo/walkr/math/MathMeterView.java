/*
 * Draws a circular meter: a faint full ring with a progress arc over it in the theme's normal
 * color, plus thin tick arcs on an outer and a middle circle. The constructor builds the three
 * paints and the three bounding rectangles from radius and padding, and setStart moves the
 * progress arc's start angle and redraws. The view registers itself with ThemeManager when built,
 * so onThemeChanged can recolor all three paints and redraw; night-mode changes are ignored.
 */
package com.caldazo.walkr.math;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.util.DensityUtil;
import com.caldazo.walkr.theme.ThemeManager;

public class MathMeterView extends View implements ThemeManager.ThemeChangeListener {

    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint tickPaint;

    private RectF innerRect;
    private RectF middleRect;
    private RectF outerRect;

    private int startAngle;
    private int sweepAngle;
    private int initialSweep;
    private boolean hasStarted;
    private int radius;
    private int padding;

    public MathMeterView(Context context) {
        this(context, null);
    }

    public MathMeterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathMeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);

        sweepAngle = initialSweep;
        hasStarted = false;
        int color = ThemeManager.getInstance().getNormalColor();
        // Stroke width for the ring and progress paints is radius minus padding minus two
        // density-scaled 1 dp units, so it narrows as padding grows.
        int width = radius - padding - DensityUtil.dpToPx(1, getContext()) * 2;
        if (progressPaint == null) {
            progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        progressPaint.setColor(color);
        progressPaint.setStrokeWidth(width);
        progressPaint.setStyle(Paint.Style.STROKE);
        if (backgroundPaint == null) {
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        backgroundPaint.setColor(color);
        backgroundPaint.setStrokeWidth(width);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        // Alpha 150 of 255 leaves the full background ring about 59% opaque, so the opaque
        // progress arc drawn over it stands out.
        backgroundPaint.setAlpha(150);
        if (tickPaint == null) {
            tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        tickPaint.setColor(color);
        tickPaint.setStrokeWidth(DensityUtil.dpToPx(1, getContext()));
        tickPaint.setStyle(Paint.Style.STROKE);

        // This local padding of 1 dp shadows the field: below, the bare name is the outer
        // rectangle's inset, while this.padding is the field that sizes the middle and inner
        // circles.
        int padding = DensityUtil.dpToPx(1, getContext());
        int outerLeft = padding;
        int outerTop = padding;
        int outerRight = radius * 2 + outerLeft;
        int outerBottom = radius * 2 + outerTop;
        // The middle rectangle is a square of side 2 * this.padding centred on the outer circle's
        // centre; with radius 100, field padding 20 and 1 dp = 3 px, it spans 83 to 123 on both
        // axes around the centre 103.
        int middleLeft = radius + outerLeft - this.padding;
        int middleTop = radius + outerTop - this.padding;
        int middleRight = middleLeft + this.padding * 2;
        int middleBottom = middleTop + this.padding * 2;
        // The inner rectangle is the outer one shrunk by (radius - this.padding) / 2 on every
        // side; with radius 100 and field padding 20 that is 40, so its side is 200 - 80 = 120.
        int innerLeft = outerLeft + (radius - this.padding) / 2;
        int innerTop = outerTop + (radius - this.padding) / 2;
        int innerRight = outerRight - (radius - this.padding) / 2;
        int innerBottom = outerBottom - (radius - this.padding) / 2;
        outerRect = new RectF(outerLeft, outerTop, outerRight, outerBottom);
        middleRect = new RectF(middleLeft, middleTop, middleRight, middleBottom);
        innerRect = new RectF(innerLeft, innerTop, innerRight, innerBottom);
    }

    /**
     * Sets the progress arc's start angle in degrees and requests a redraw; the sweep stays as it
     * is.
     */
    public void setStart(int startValue) {
        startAngle = startValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full 360-degree ring is drawn first so the progress arc on the same rectangle paints
        // over it; drawArc angles start at 3 o'clock and run clockwise.
        canvas.drawArc(innerRect, 0, 360, false, backgroundPaint);
        canvas.drawArc(innerRect, startAngle, sweepAngle, false, progressPaint);
        // The tick arcs use fixed angles: on the outer circle they run from 45 to 180 and from 225
        // to 345 degrees, and on the middle circle from 10 to 90 and from 120 to 300.
        canvas.drawArc(outerRect, 45, 135, false, tickPaint);
        canvas.drawArc(outerRect, 225, 120, false, tickPaint);
        canvas.drawArc(middleRect, 10, 80, false, tickPaint);
        canvas.drawArc(middleRect, 120, 180, false, tickPaint);
    }

    @Override
    public final void onThemeChanged(String theme) {
        // Alpha 150 is reapplied after the new color because setColor replaces the whole ARGB
        // value, including the alpha set earlier.
        int color = ThemeManager.getInstance().getNormalColor();
        progressPaint.setColor(color);
        backgroundPaint.setColor(color);
        tickPaint.setColor(color);
        backgroundPaint.setAlpha(150);
        invalidate();
    }

    @Override
    public final void onNightModeChanged(boolean night) {
    }
}
