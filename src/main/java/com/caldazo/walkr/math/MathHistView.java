/*
 * Shows a bar chart built from child views rather than canvas drawing. Each value becomes an
 * inflated item whose bar is sized inside pointsContainer, and optional labels are placed in
 * axisContainer by left margin. setPoints stores the data, keeps the last maxCounts values,
 * recomputes the maximum and tries a layout. layoutBars does nothing until the container has a
 * height and the view has a width, so onLayout posts a retry after each layout pass. The
 * layoutDone flag limits the build to once per setPoints call.
 */
package com.caldazo.walkr.math;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caldazo.walkr.util.DensityUtil;
import com.caldazo.walkr.ui.DateUtils;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeRectColorView;
import com.caldazo.walkr.theme.ThemeTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MathHistView extends FrameLayout {

    private int maxCounts = 30;
    private BigDecimal maxPoint = BigDecimal.ZERO;
    private ViewGroup pointsContainer;
    private ViewGroup axisContainer;
    private List<BigDecimal> points;
    private List<Integer> barHeights;
    private TextPaint labelPaint = new TextPaint();
    private float columnWidth;
    private int barWidth;
    private int colorMode;
    private boolean showAxis = true;
    private boolean showFullAxis = false;
    /**
     * setPoints clears this flag and layoutBars sets it at the end, so repeated layout passes
     * don't rebuild the children.
     */
    private boolean layoutDone = false;
    private int axisOffset = 0;
    private int minBlankWidth;
    private int labelTextSize;

    public MathHistView(Context context) {
        this(context, null);
    }

    public MathHistView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathHistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MathHistView);
        // Colour mode defaults to 2 when the attribute is absent and is passed to every bar view.
        colorMode = a.getInteger(R.styleable.MathHistView_color_mode, 2);
        a.recycle();

        points = new ArrayList<>();
        barHeights = new ArrayList<>();

        LayoutInflater.from(getContext()).inflate(R.layout.layout_math_hist_view, this, true);

        this.labelTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_small);
        this.minBlankWidth = DensityUtil.dpToPx(5, getContext());
        pointsContainer = (ViewGroup) findViewById(R.id.points_container);
        axisContainer = (ViewGroup) findViewById(R.id.axis_container);
    }

    public void setAxisOffset(int offset) {
        axisOffset = offset;
        invalidate();
    }

    public void setMaxCounts(int maxCounts) {
        this.maxCounts = maxCounts;
    }

    public void setMaxPoint(BigDecimal maxPoint) {
        // setPoints recomputes maxPoint, so the next setPoints replaces a value set here.
        this.maxPoint = maxPoint;
    }

    public void setMinBlankWidth(int minBlankWidth) {
        this.minBlankWidth = minBlankWidth;
    }

    public void setPoints(List<BigDecimal> points) {
        this.points = points;
        layoutDone = false;
        if (this.points.size() > maxCounts) {
            // Removes the oldest values from the front of the caller's list and keeps the newest
            // maxCounts.
            this.points.subList(0, this.points.size() - maxCounts).clear();
        }
        // The largest absolute value becomes the scale. All-zero data leaves it at zero, and every
        // bar then gets height 0.
        maxPoint = BigDecimal.ZERO;
        for (BigDecimal value : this.points) {
            if (value.abs().compareTo(maxPoint) > 0) {
                maxPoint = value.abs();
            }
        }
        layoutBars();
        invalidate();
    }

    public void setShowAxis(boolean showAxis) {
        this.showAxis = showAxis;
        if (!showAxis) {
            axisContainer.setVisibility(GONE);
        } else {
            axisContainer.setVisibility(VISIBLE);
        }
    }

    public void setShowFullAxis(boolean showFullAxis) {
        this.showFullAxis = showFullAxis;
    }

    public interface AxisLabelProvider {
        String getAxisLabel(int position, int maxCounts);
    }

    private AxisLabelProvider axisProvider;

    public void setAxisProvider(AxisLabelProvider axisProvider) {
        this.axisProvider = axisProvider;
    }

    private void layoutBars() {
        if (layoutDone)
            return;

        // Returns early until there is data and both the container height and the view width are
        // non-zero. The post in onLayout calls this method again later.
        if (points.isEmpty() || getPointHeight() == 0 || getWidth() == 0) {
            return;
        }

        // Columns are sized by the actual number of values, so the bars fill the full width
        // whatever maxCounts is.
        columnWidth = (float) getWidth() / points.size();
        barWidth = DensityUtil.dpToPx(12, getContext());
        // Bars shrink to keep at least minBlankWidth between them: a 10 px column with a 12 px bar
        // and a 5 px gap gives a 5 px bar.
        if (columnWidth < barWidth + minBlankWidth) {
            barWidth = (int) (columnWidth - minBlankWidth);
        }

        int maxBarHeight = getPointHeight();

        barHeights.clear();
        if (maxPoint.floatValue() > 0) {
            for (BigDecimal point : points) {
                // Height is value/maxPoint rounded to two decimals, times the container height,
                // truncated and made absolute. For example, 50 of 100 with height 200 gives 100.
                BigDecimal barHeight = point
                        .divide(maxPoint, 2, BigDecimal.ROUND_HALF_DOWN)
                        .multiply(new BigDecimal(maxBarHeight))
                        .setScale(0, BigDecimal.ROUND_DOWN)
                        .abs();
                barHeights.add(barHeight.intValue());
            }
        } else {
            for (int i = 0; i < points.size(); i++) {
                barHeights.add(0);
            }
        }

        pointsContainer.removeAllViews();
        axisContainer.removeAllViews();
        for (int i = 0; i < barHeights.size(); i++) {
            View barItem = DensityUtil.inflate(getContext(), R.layout.layout_math_hist_item);

            ThemeRectColorView barView = (ThemeRectColorView) barItem.findViewById(R.id.item_content);
            barView.setColorMode(colorMode);

            // Any non-zero bar is at least barWidth tall, because the scaled height is mapped onto
            // the range from barWidth to full height. For example, 12 + (200 − 12) × 100/200 =
            // 106.
            int barHeight = barHeights.get(i) > 0 ? (int) (barWidth + (float) (getPointHeight() - barWidth) * barHeights.get(i) / getPointHeight()) : 0;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) barView.getLayoutParams();
            params.width = barWidth;
            params.height = barHeight;
            barView.setLayoutParams(params);

            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            pointParams.weight = 1f;
            pointsContainer.addView(barItem, pointParams);

            // When a provider is set, it supplies a label for every bar and overrides showAxis,
            // showFullAxis and the offset numbering.
            if (axisProvider != null) {
                addAxisLabel(axisProvider.getAxisLabel(i, maxCounts), i);
            } else if (showAxis && ((i + 1) % 5 == 0 || showFullAxis)) {
                // Default labels count from 1 and wrap at maxCounts after axisOffset is added.
                // They show on every fifth bar unless showFullAxis is set.
                addAxisLabel(DateUtils.padTwoDigits((i + axisOffset) % maxCounts + 1), i);
            }
        }

        layoutDone = true;
    }

    private int getPointHeight() {
        return pointsContainer.getHeight();
    }

    private void addAxisLabel(String label, int position) {
        ThemeTextView labelView = new ThemeTextView(getContext());
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        labelView.setText(label);
        labelView.setSingleLine();

        RelativeLayout.LayoutParams labelViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        labelPaint.setTextSize(labelTextSize);
        float dateWidth = labelPaint.measureText(label);
        // Centres the label under its column, using a width measured at the same text size, then
        // caps the margin so the text ends inside the view. For example, column width 10, position
        // 4 and text width 14 give 40 + (10 − 14)/2 = 38.
        labelViewParams.leftMargin = (int) (columnWidth * position + (columnWidth - dateWidth) / 2);
        labelViewParams.leftMargin = Math.min(labelViewParams.leftMargin, (int) (getWidth() - dateWidth));
        labelViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        axisContainer.addView(labelView, labelViewParams);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Child sizes are only final after this layout pass, so the build is posted to run
        // afterwards.
        post(new Runnable() {
            @Override
            public void run() {
                layoutBars();
            }
        });
    }
}
