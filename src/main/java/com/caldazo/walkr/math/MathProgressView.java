/*
 * Draws a ring progress indicator. A disc in the ring colour comes first, then a primary-coloured
 * wedge starting at 3 o'clock and sweeping clockwise by the progress fraction of a full turn. A
 * ring-coloured disc and a centre disc then hollow it out. setProgress stores the fraction and
 * requests a redraw; theme and night-mode callbacks rebuild all three paints. The view registers
 * itself with ThemeManager at construction.
 */
package com.caldazo.walkr.math;

import com.caldazo.walkr.util.DensityUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeManager;

public class MathProgressView extends View implements ThemeManager.ThemeChangeListener {
    private Paint progressPaint;
    private Paint ringPaint;
    private Paint centerPaint;
    private RectF arcRect;

    /**
     * Fraction of a full turn; the default 0.5 shows a half ring until setProgress is called.
     */
    private float progress = 0.5f;
    /**
     * 1dp in pixels; it insets the wedge from the outer edge and forms the band between the wedge
     * and the centre.
     */
    private int gapWidth;

    private int innerRadius;
    private int outerRadius;

    /**
     * 1 (the default) gives a surface ring and a background centre; any other value swaps them.
     */
    private int colorMode;

    public MathProgressView(Context context) {
        this(context, null);
    }

    public MathProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);

        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.MathProgressView);
        innerRadius = typed.getDimensionPixelOffset(R.styleable.MathProgressView_inner_radius, 0);
        outerRadius = typed.getDimensionPixelOffset(R.styleable.MathProgressView_outer_radius, 0);
        colorMode = typed.getInteger(R.styleable.MathProgressView_color_mode, 1);
        typed.recycle();

        gapWidth = DensityUtil.dpToPx(1.0F, context);

        initPaints();
    }

    /**
     * Creates new paints on each call, so the theme callbacks pick up the current colours.
     */
    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        progressPaint.setColor(ThemeManager.getInstance().getPrimaryColor());

        if (colorMode == 1) {
            ringPaint.setColor(ThemeManager.getInstance().getSurfaceColor());
            centerPaint.setColor(ThemeManager.getInstance().getBackgroundColor());
        } else {
            ringPaint.setColor(ThemeManager.getInstance().getBackgroundColor());
            centerPaint.setColor(ThemeManager.getInstance().getSurfaceColor());
        }
    }

    @Override
    public void onNightModeChanged(boolean dark) {
        initPaints();
        invalidate();
    }

    @Override
    public void onThemeChanged(String style) {
        initPaints();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Built once on the first draw, after layout has given the view a size.
        if (arcRect == null) {
            int x = getWidth() / 2;
            int y = getHeight() / 2;
            arcRect = new RectF(
                    x - outerRadius + gapWidth,
                    y - outerRadius + gapWidth,
                    x + outerRadius - gapWidth,
                    y + outerRadius - gapWidth
            );
        }
        int x = getWidth() / 2;
        int y = getHeight() / 2;

        canvas.drawCircle(x, y, outerRadius, ringPaint);

        // Draw progress arc
        float startAngle = 0;
        // Example: setProgress(75) stores 0.75, giving a 270° sweep. A value of 100 or more draws
        // the full ring, and a negative value sweeps counter-clockwise.
        float sweepAngle = progress * 360;
        canvas.drawArc(arcRect, startAngle, sweepAngle, true, progressPaint);
        // These two discs cover the inner part of the wedge, so progress shows only in the band
        // between innerRadius + gapWidth and outerRadius - gapWidth.
        canvas.drawCircle(x, y, innerRadius + gapWidth, ringPaint);
        canvas.drawCircle(x, y, innerRadius, centerPaint);
    }

    /**
     * The value is a percentage; it is stored as a turn fraction for the next draw.
     */
    public void setProgress(int value) {
        // Float division, so 33 gives 0.33 rather than 0.
        this.progress = value / 100f;
        invalidate();
    }
}
