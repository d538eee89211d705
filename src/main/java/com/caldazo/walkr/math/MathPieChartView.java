/*
 * Draws a ring chart in three layers: a full disc in the ring colour, then pie wedges for each
 * item laid clockwise from the 3 o'clock position, then a ring-coloured disc and a centre disc
 * that cut out the middle. setItems stores the list and rebuilds slicePaints, one paint per item
 * in the same order, which onDraw reads by index. Theme and night-mode callbacks rebuild every
 * paint and redraw. The view registers itself with ThemeManager when constructed.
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

import java.util.ArrayList;
import java.util.List;

public class MathPieChartView extends View implements ThemeManager.ThemeChangeListener {
    private Paint ringPaint;
    private Paint centerPaint;

    private RectF arcRect;
    /**
     * Inset of the wedges inside the outer disc, and also the width of the band left between the
     * wedges and the centre disc.
     */
    private int gapWidth;

    private int innerRadius;
    private int outerRadius;

    /**
     * 1 (the default) gives a surface-coloured ring and a background-coloured centre; any other
     * value swaps the two.
     */
    private int colorMode;

    private List<RankItem> items = new ArrayList<>();
    /**
     * Parallel to items: index i colours the wedge of item i, so it must be rebuilt whenever items
     * changes.
     */
    private List<Paint> slicePaints = new ArrayList<>();

    public MathPieChartView(Context context) {
        this(context, null);
    }

    public MathPieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathPieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);

        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.MathPieChartView);
        innerRadius = typed.getDimensionPixelOffset(R.styleable.MathPieChartView_inner_radius, 0);
        outerRadius = typed.getDimensionPixelOffset(R.styleable.MathPieChartView_outer_radius, 0);
        colorMode = typed.getInteger(R.styleable.MathPieChartView_color_mode, 1);
        typed.recycle();

        // 4dp converted to pixels once, at construction.
        gapWidth = DensityUtil.dpToPx(4.0F, context);

        initPaints();
    }

    private void initPaints() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (colorMode == 1) {
            ringPaint.setColor(ThemeManager.getInstance().getSurfaceColor());
            centerPaint.setColor(ThemeManager.getInstance().getBackgroundColor());
        } else {
            ringPaint.setColor(ThemeManager.getInstance().getBackgroundColor());
            centerPaint.setColor(ThemeManager.getInstance().getSurfaceColor());
        }
    }

    private void updateSlicePaints() {
        slicePaints.clear();
        for (RankItem pieItem : items) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ThemeColorPalette.getThemeColor(pieItem.rank));
            slicePaints.add(paint);
        }
    }

    public void setRadius(int innerRadius, int outerRadius) {
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
    }

    @Override
    public void onNightModeChanged(boolean dark) {
        updateSlicePaints();
        initPaints();
        invalidate();
    }

    @Override
    public void onThemeChanged(String style) {
        updateSlicePaints();
        initPaints();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Built lazily because width and height are only known after layout; once built it is kept
        // for all later draws.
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

        // Draw slices
        float startAngle = 0;
        for (int i = 0; i < items.size(); i++) {
            // change is taken as a fraction of a full turn: 0.25 gives a 90° wedge, and the next
            // wedge starts where this one ends. Fractions summing to 1 close the circle.
            float sweepAngle = items.get(i).change.floatValue() * 360;
            // useCenter true draws filled wedges to the centre; the centre is then hidden by the
            // two discs drawn below.
            canvas.drawArc(arcRect, startAngle, sweepAngle, true, slicePaints.get(i));
            startAngle += sweepAngle;
        }

        // This disc of radius innerRadius + gapWidth leaves a gapWidth band in the ring colour
        // between the wedges and the centre disc drawn next.
        canvas.drawCircle(x, y, innerRadius + gapWidth, ringPaint);
        canvas.drawCircle(x, y, innerRadius, centerPaint);
    }

    public List<RankItem> getItems() {
        // Returns the stored list itself, so changes to it affect later draws.
        return items;
    }

    /**
     * Keeps the caller's list and recolours the wedges from each item's rank before redrawing.
     */
    public void setItems(List<RankItem> items) {
        this.items = items;
        updateSlicePaints();
        invalidate();
    }
}
