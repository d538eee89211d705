/*
 * Draws up to two line series over a dotted grid and scales both to one shared maximum so they can
 * be compared. Setters store a series, trim it to the last maxCounts values, recompute the shared
 * maximum, and rebuild both CurvePathHelper paths from pixel points. onDraw then paints the grid,
 * the optional axis labels and each visible series. Layout comes from getCurveRect, which rewrites
 * one shared RectF from the current size and axis flag on every call. Colours are read from
 * ThemeManager at construction, on resize, and on theme or night-mode callbacks.
 */
package com.caldazo.walkr.math;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.util.DensityUtil;
import com.caldazo.walkr.ui.DateUtils;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.ui.ThemeColorUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MathCurveView extends View implements ThemeManager.ThemeChangeListener {

    /**
     * Number of grid columns. Series are right-aligned into the last columns, so a short series
     * leaves empty columns on the left.
     */
    private int maxCounts = 30;
    /**
     * Shared vertical scale for both series. It is the largest absolute visible value unless
     * setMaxPoint fixes it, and zero flattens every point onto the baseline.
     */
    private BigDecimal maxPoint = BigDecimal.ZERO;
    private List<BigDecimal> primaryPoints;
    private List<BigDecimal> secondaryPoints;
    private RectF curveRect;
    private CurvePathHelper primaryCurve;
    private CurvePathHelper secondaryCurve;
    private Paint primaryPaint;
    private Paint secondaryPaint;
    private Paint primaryFillPaint;
    private Paint secondaryFillPaint;
    /**
     * Horizontal pixel gap between columns. It is computed once a width is known and stays 0
     * before the first resize.
     */
    private float pointSpacing;
    private int dotRadius;
    private Paint gridPaint;
    private Paint labelPaint;
    private boolean showAxis = true;

    public MathCurveView(Context context) {
        this(context, null);
    }

    public MathCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers with the ThemeManager singleton, which then calls onNightModeChanged and
        // onThemeChanged.
        ThemeManager.getInstance().addListener(this);

        primaryPoints = new ArrayList<>();
        secondaryPoints = new ArrayList<>();
        dotRadius = DensityUtil.dpToPx(1, context);
        axisPadding = DensityUtil.dpToPx(6, context);

        curveRect = new RectF();
        primaryCurve = new CurvePathHelper();
        secondaryCurve = new CurvePathHelper();

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setStrokeWidth(DensityUtil.dpToPx(2, getContext()));
        primaryPaint.setStrokeCap(Paint.Cap.ROUND);
        primaryFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setStrokeWidth(DensityUtil.dpToPx(2, getContext()));
        secondaryPaint.setStrokeCap(Paint.Cap.ROUND);
        secondaryFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTypeface(ThemeColorUtils.loadTypeface(getContext(), "fonts/marvel.ttf"));
        labelPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.text_size_small));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        // The height is still 0 here, so onSizeChanged rebuilds the fill gradients with the real
        // height.
        applyThemeColors();
    }

    private boolean showFullAxis = false;
    private boolean maxPointFixed = false;
    private int axisOffset = 0;
    private int axisPadding;

    public void setAxisOffset(int offset) {
        axisOffset = offset;
        invalidate();
    }

    /**
     * Converts values to pixel points and rebuilds the given path. Each value becomes
     * value/maxPoint rounded to two decimals, times the rect height, then made absolute. For
     * example, 50 with maxPoint 200 and height 300 gives 0.25 × 300 = 75 px above the bottom.
     * Negative values plot at their magnitude, and the two-decimal step moves heights in 1% steps
     * of the rect.
     */
    private void updateCurve(List<BigDecimal> points, CurvePathHelper curve) {
        List<Float> distance = new ArrayList<>();
        RectF curveRect = getCurveRect();
        float max = curveRect.height();
        if (maxPoint.floatValue() > 0) {
            for (BigDecimal point : points) {
                float value = point
                        .divide(maxPoint, 2, BigDecimal.ROUND_HALF_DOWN)
                        .multiply(new BigDecimal(max))
                        .abs()
                        .floatValue();
                distance.add(value);
            }
        } else {
            for (int i = 0; i < points.size(); i++) {
                distance.add(0f);
            }
        }

        List<Point> pointList = new ArrayList<>();
        // Right-aligns the series: with maxCounts 30 and 10 values, the values occupy columns 20
        // to 29.
        int startPosition = maxCounts - distance.size();
        for (int i = 0; i < distance.size(); i++) {
            int x = (int) ((i + startPosition) * pointSpacing + curveRect.left);
            // Screen y grows downward, so the distance is subtracted from the rect's bottom edge.
            int y = (int) (curveRect.top + curveRect.height() - distance.get(i).intValue());
            pointList.add(new Point(x, y));
        }

        curve.buildCurve(pointList, (int) curveRect.top, (int) (curveRect.top + curveRect.height()));
    }

    public void setMaxCounts(int maxCounts) {
        this.maxCounts = maxCounts;
        if (getWidth() > 0) {
            // Spreads maxCounts columns across the width with the first and last on the edges, so
            // 290 px over 30 columns gives 10 px, with a floor of 1 px. Before layout the width is
            // 0, so onSizeChanged computes the spacing instead.
            pointSpacing = Math.max(getCurveRect().width() / (maxCounts - 1), 1f);
            updateCurve(primaryPoints, primaryCurve);
            updateCurve(secondaryPoints, secondaryCurve);
            invalidate();
        }
    }

    public void setMaxPoint(BigDecimal maxPoint) {
        // Once the scale is fixed, updateMaxPoint stops recomputing it. The new value only shows
        // after a later setter or resize rebuilds the curves.
        maxPointFixed = true;
        this.maxPoint = maxPoint;
    }

    public void setPrimaryPoints(List<BigDecimal> primaryPoints) {
        this.primaryPoints = primaryPoints;
        // Trimming changes the caller's list, because the field holds the same reference.
        trimToMaxCounts(this.primaryPoints);
        updateMaxPoint();
        updateCurve(this.primaryPoints, primaryCurve);
        // Both paths are rebuilt because a new maximum also changes the scale of the other series.
        updateCurve(secondaryPoints, secondaryCurve);
        invalidate();
    }

    public void setSecondaryPoints(List<BigDecimal> secondaryPoints) {
        this.secondaryPoints = secondaryPoints;
        trimToMaxCounts(this.secondaryPoints);
        updateMaxPoint();
        updateCurve(primaryPoints, primaryCurve);
        updateCurve(this.secondaryPoints, secondaryCurve);
        invalidate();
    }

    public void setShowAxis(boolean showAxis) {
        this.showAxis = showAxis;
    }

    public void setShowFullAxis(boolean showFullAxis) {
        this.showFullAxis = showFullAxis;
    }

    private boolean showPrimary = true;
    private boolean showSecondary = true;

    public boolean isShowPrimary() {
        return showPrimary;
    }

    public void setShowPrimary(boolean showPrimary) {
        this.showPrimary = showPrimary;
        // A hidden series is left out of the maximum, so the remaining one is rescaled to fill the
        // height. For example, peaks of 80 and 120 scale to 120, and hiding the second rescales to
        // 80.
        updateMaxPoint();
        updateCurve(primaryPoints, primaryCurve);
        updateCurve(secondaryPoints, secondaryCurve);
        invalidate();
    }

    public boolean isShowSecondary() {
        return showSecondary;
    }

    public void setShowSecondary(boolean showSecondary) {
        this.showSecondary = showSecondary;
        updateMaxPoint();
        updateCurve(primaryPoints, primaryCurve);
        updateCurve(secondaryPoints, secondaryCurve);
        invalidate();
    }

    private void trimToMaxCounts(List<BigDecimal> points) {
        if (points.size() > maxCounts) {
            // Drops the oldest values at the front so the newest maxCounts remain.
            points.subList(0, points.size() - maxCounts).clear();
        }
    }

    private void updateMaxPoint() {
        if (maxPointFixed)
            return;
        // Restarts from zero so a smaller data set can lower the scale. Comparisons use absolute
        // values.
        maxPoint = BigDecimal.ZERO;
        if (showPrimary) {
            for (BigDecimal value : primaryPoints) {
                if (showPrimary && value.abs().compareTo(maxPoint) > 0) {
                    maxPoint = value.abs();
                }
            }
        }
        if (showSecondary) {
            for (BigDecimal value : secondaryPoints) {
                if (showSecondary && value.abs().compareTo(maxPoint) > 0) {
                    maxPoint = value.abs();
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Spacing and both paths depend on the view size, and the gradients depend on the height,
        // so all of them are redone here.
        pointSpacing = Math.max(getCurveRect().width() / (maxCounts - 1), 1f);
        applyThemeColors();
        updateCurve(primaryPoints, primaryCurve);
        updateCurve(secondaryPoints, secondaryCurve);
    }

    private void applyThemeColors() {
        primaryPaint.setColor(ThemeManager.getInstance().getPrimaryLightColor());
        primaryFillPaint.setColor(ThemeManager.getInstance().getPrimaryLightColor());
        primaryFillPaint.setAlpha(140);
        // The fill fades vertically from the theme colour to fully transparent over the whole view
        // height, with alpha 140 of 255 applied on top.
        primaryFillPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), ThemeManager.getInstance().getPrimaryLightColor(), 0, Shader.TileMode.CLAMP));
        secondaryPaint.setColor(ThemeManager.getInstance().getTextPrimaryColor());
        secondaryFillPaint.setColor(ThemeManager.getInstance().getTextPrimaryColor());
        secondaryFillPaint.setAlpha(140);
        secondaryFillPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), ThemeManager.getInstance().getTextPrimaryColor(), 0, Shader.TileMode.CLAMP));
        gridPaint.setColor(ThemeManager.getInstance().getTextPrimaryColor());
        labelPaint.setColor(ThemeManager.getInstance().getTextPrimaryColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF curveRect = getCurveRect();
        // Eleven rows of dots at ten equal intervals cover the rect from its top edge to its
        // bottom edge.
        float yInterval = curveRect.height() / 10;
        for (int i = 0; i < 11; i++) {
            for (int j = 0; j < maxCounts; j++) {
                canvas.drawCircle(j * pointSpacing + curveRect.left, i * yInterval + curveRect.top, dotRadius, gridPaint);
            }
        }
        if (showAxis) {
            for (int j = 0; j < maxCounts; j++) {
                // Labels appear on every fifth column (j = 4, 9, 14, ...) unless showFullAxis
                // turns on labels for all columns.
                if ((j + 1) % 5 == 0 || showFullAxis) {
                    // Labels count from 1 and wrap at maxCounts after axisOffset is added: offset
                    // 3 and j 4 give 8, which DateUtils.padTwoDigits formats. The baseline sits in
                    // the 16 dp strip that getCurveRect reserves below the grid.
                    canvas.drawText(DateUtils.padTwoDigits((j + axisOffset) % maxCounts + 1),
                            j * pointSpacing + curveRect.left, (float) getHeight() - dotRadius, labelPaint);
                }
            }
        }

        if (showPrimary) {
            primaryCurve.draw(canvas, primaryPaint, primaryFillPaint, getCurveRect());
        }
        if (showSecondary) {
            secondaryCurve.draw(canvas, secondaryPaint, secondaryFillPaint, getCurveRect());
        }
    }

    /**
     * Updates and returns the shared curveRect field instead of a new object, so any caller
     * holding it sees it change on the next call. Each edge is inset by dotRadius so edge dots
     * stay inside the view. With the axis shown, 16 dp is reserved at the bottom for labels and
     * axisPadding on each side.
     */
    private RectF getCurveRect() {
        curveRect.left = dotRadius;
        curveRect.right = getWidth() - dotRadius;
        curveRect.top = dotRadius;
        curveRect.bottom = getHeight() - dotRadius;
        if (showAxis) {
            curveRect.bottom -= DensityUtil.dpToPx(16, getContext());
            curveRect.left += axisPadding;
            curveRect.right -= axisPadding;
        }
        return curveRect;
    }

    @Override
    public void onNightModeChanged(boolean isDark) {
        applyThemeColors();
        invalidate();
    }

    @Override
    public void onThemeChanged(String fontName) {
        applyThemeColors();
        invalidate();
    }
}
