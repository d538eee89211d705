/*
 * Plots up to maxCounts BigDecimal values as a smoothed line with a gradient fill over a grid of
 * dots. setPrimaryPoints keeps only the newest maxCounts values and finds the scale maximum,
 * unless setMaxPoint fixed one. updatePath then turns the values into right-aligned pixel points
 * for CurvePathHelper.buildCurve, and onDraw draws the grid before letting the helper draw the
 * stored curve. onSizeChanged recomputes the point spacing, the gradient and the path, since all
 * three depend on the view's size. Calls made before layout use a zero size and are redone there.
 */
package com.caldazo.walkr.math;

import com.caldazo.walkr.util.DensityUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.theme.ThemeManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MathTrendView extends View implements ThemeManager.ThemeChangeListener {
    private Paint linePaint;
    private Paint fillPaint;
    private Paint gridPaint;

    private List<BigDecimal> primaryPoints;
    private final RectF curveRect;
    /**
     * Holds the built curve between updatePath and onDraw.
     */
    private final CurvePathHelper curvePath;

    /**
     * 1dp: the grid's inset from the edges and the radius of each grid dot.
     */
    private final int padding;
    /**
     * Horizontal distance between neighbouring values; set in onSizeChanged and setMaxCounts.
     */
    private float pointSpacing;

    private int maxCounts = 30;

    /**
     * Value mapped to the full chart height; while hasFixedMax is false it is recomputed from the
     * data on each setPrimaryPoints.
     */
    private BigDecimal maxValue = BigDecimal.ZERO;
    private boolean hasFixedMax = false;

    public MathTrendView(Context context) {
        this(context, null);
    }

    public MathTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);

        padding = DensityUtil.dpToPx(1.0F, context);
        primaryPoints = new ArrayList<>();
        curveRect = new RectF();
        curvePath = new CurvePathHelper();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(2.0F, getContext()));
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(ThemeManager.getInstance().getDividerColor());

        initPaints();
    }

    /**
     * The gradient runs from the primary colour at the top to transparent (colour 0) at the
     * bottom, spanning the view's current height. At height 0, as during construction,
     * onSizeChanged later rebuilds it. The alpha of 140 out of 255 also scales the gradient.
     */
    private void initPaints() {
        linePaint.setColor(ThemeManager.getInstance().getPrimaryColor());

        fillPaint.setColor(ThemeManager.getInstance().getPrimaryColor());
        fillPaint.setAlpha(140);
        fillPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), ThemeManager.getInstance().getPrimaryColor(), 0, Shader.TileMode.CLAMP));
    }

    /**
     * Reuses one RectF and refreshes it to the full view bounds on each call.
     */
    private RectF getCurveRect() {
        curveRect.left = 0;
        curveRect.right = getWidth();
        curveRect.top = 0;
        curveRect.bottom = getHeight();

        return curveRect;
    }

    private void updatePath(List<BigDecimal> data, CurvePathHelper curvePath) {
        List<Float> points = new ArrayList<>();
        RectF rect = getCurveRect();
        float areaHeight = rect.height();
        if (maxValue.floatValue() > 0.0) {
            for (BigDecimal value : data) {
                // The height share is |value / max| rounded half-down to two decimals, then
                // scaled: value 30, max 120 and height 200 give 0.25 * 200 = 50. Negative values
                // plot like their absolute values.
                float pointY = value.divide(maxValue, 2, BigDecimal.ROUND_HALF_DOWN)
                        .multiply(new BigDecimal(areaHeight))
                        .abs()
                        .floatValue();
                points.add(pointY);
            }
        } else {
            // With no positive maximum, every point sits on the bottom edge.
            for (int ii = 0; ii < data.size(); ii++) {
                points.add(0f);
            }
        }

        // Points are aligned to the right edge of the chart
        List<Point> pointList = new ArrayList<>();
        // Count of empty slots on the left, so the newest value lands at the right edge. With
        // maxCounts 30 and 5 values, slots 25 to 29 are used, and the last sits at x = 29 *
        // spacing, the full width.
        int offImage = maxCounts - points.size();
        for (int ii = 0; ii < points.size(); ii++) {
            int x = (int) (rect.left + pointSpacing * (ii + offImage));
            // Screen y grows downward, so a height of 50 in a 200px chart becomes y = 150;
            // intValue drops any fraction first.
            int y = (int) (
                    rect.top
                            + rect.height() - points.get(ii).intValue()
            );
            pointList.add(new Point(x, y));
        }
        // Passes the chart's top and bottom, so the helper straightens any segment whose control
        // points would leave that range.
        curvePath.buildCurve(pointList, (int) rect.top, (int) (rect.top + rect.height()));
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

        RectF rect = getCurveRect();

        int rows = 5;
        int columns = 10;
        // Both loops include their upper bound, giving 6 rows by 11 columns of dots spread over
        // the area inset by padding.
        float rowHeight = (rect.height() - padding * 2) / rows;
        float columnWidth = (rect.width() - padding * 2) / columns;
        for (int ii =0; ii <= rows; ii++) {
            for (int jj = 0; jj <= columns; jj++) {
                canvas.drawCircle(
                        rect.left + jj * columnWidth + padding,
                        rect.top + ii * rowHeight + padding,
                        padding, gridPaint
                );
            }
        }

        curvePath.draw(canvas, linePaint, fillPaint, getCurveRect());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // width / (maxCounts - 1) puts the first slot at x 0 and the last at the right edge; the
        // spacing never drops below 1px.
        pointSpacing = (float) Math.max(getCurveRect().width() / (maxCounts - 1), 1);
        initPaints();
        updatePath(primaryPoints, curvePath);
    }

    public void setMaxCounts(int maxCounts) {
        this.maxCounts = maxCounts;
        // Before layout only the count is stored; onSizeChanged later computes the spacing and
        // path from it.
        if (getWidth() > 0) {
            pointSpacing = (float) Math.max(getCurveRect().width() / (maxCounts - 1), 1);
            updatePath(primaryPoints, curvePath);
            invalidate();
        }
    }

    /**
     * Fixes the scale for all later setPrimaryPoints calls; the current path keeps its old scale
     * until the next setPrimaryPoints or size change.
     */
    public void setMaxPoint(BigDecimal max) {
        hasFixedMax = true;
        this.maxValue = max;
    }

    public void setPrimaryPoints(List<BigDecimal> points) {
        this.primaryPoints = points;

        // Trimming removes the oldest values from the front of the caller's own list, so that list
        // must be mutable: 35 values with maxCounts 30 lose the first 5.
        if (this.primaryPoints.size() > maxCounts) {
            this.primaryPoints.subList(0, this.primaryPoints.size() - maxCounts).clear();
        }
        if (!hasFixedMax) {
            maxValue = BigDecimal.ZERO;
            for (BigDecimal value : primaryPoints) {
                // Takes the largest absolute value, matching the abs used when plotting.
                if (value.abs().compareTo(maxValue) > 0) {
                    maxValue = value.abs();
                }
            }
        }

        updatePath(primaryPoints, curvePath);

        invalidate();
    }
}
