/*
 * Builds a vertical legend with exactly maxCounts rows, 5 unless the max_counts attribute sets
 * another. Rows follow item order, and placeholder rows fill in when there are fewer items.
 * setItems inflates every row from scratch and keeps each row's colour dot in colorViews; theme
 * and night-mode callbacks only recolour those dots from the current items. Items beyond maxCounts
 * get no row.
 */
package com.caldazo.walkr.math;

import com.caldazo.walkr.util.DensityUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.view.CircleColorView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class MathPieHintView extends LinearLayout implements ThemeManager.ThemeChangeListener {
    /**
     * One dot per row, placeholder rows included, in row order.
     */
    private List<CircleColorView> colorViews = new ArrayList<>();
    private List<RankItem> items = new ArrayList<>();
    private int maxCounts = 5;

    public MathPieHintView(Context context) {
        this(context, null);
    }

    public MathPieHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathPieHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);

        setOrientation(VERTICAL);
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.MathPieHintView);
        maxCounts = typed.getInteger(R.styleable.MathPieHintView_max_counts, 5);
        typed.recycle();
    }

    /**
     * Row i takes item i's rank colour; rows past the end of items take the surface colour,
     * matching the placeholders set in setItems.
     */
    private void refreshColors() {
        for (int i=0; i < colorViews.size(); i++) {
            if (i < items.size()) {
                colorViews.get(i).setColor(ThemeColorPalette.getThemeColor(items.get(i).rank));
            } else {
                colorViews.get(i).setColor(ThemeManager.getInstance().getSurfaceColor());
            }
        }
    }

    @Override
    public void onNightModeChanged(boolean dark) {
        refreshColors();
    }

    @Override
    public void onThemeChanged(String style) {
        refreshColors();
    }

    public List<RankItem> getItems() {
        return items;
    }

    @SuppressLint("SetTextI18n")
    public void setItems(List<RankItem> items) {
        this.items = items;
        // Clears old rows and dots so repeated calls replace rather than append.
        colorViews.clear();
        removeAllViews();

        for (int i=0; i < maxCounts; i++) {
            // Inflated with attachToRoot false and added below, so each row gets this layout's
            // params and the spacer can follow it.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.math_pie_hint_item, this, false);

            CircleColorView colorView = view.findViewById(R.id.hint_color);
            ThemeTextView keyText = view.findViewById(R.id.hint_name);
            ThemeTextView valueText = view.findViewById(R.id.hint_value);

            if (i < items.size()) {
                colorView.setColor(ThemeColorPalette.getThemeColor(items.get(i).rank));
                keyText.setText(items.get(i).name);
                // Shows change as a percentage rounded away from zero to two decimals: 0.12341
                // becomes 12.341, shown as 12.35%.
                valueText.setText(items.get(i).change.multiply(new BigDecimal(100)).setScale(2, RoundingMode.UP).toPlainString() + "%");
            } else {
                colorView.setColor(ThemeManager.getInstance().getSurfaceColor());
                keyText.setText("----");
                keyText.setColorMode(6);
                valueText.setText("0.00%");
                valueText.setColorMode(6);
            }
            addView(view);
            // A full-width 8dp spacer separates rows; none follows the last row.
            if (i != maxCounts - 1) {
                addView(new View(getContext()), new LayoutParams(-1, DensityUtil.dpToPx(8.0F, getContext())));
            }

            colorViews.add(colorView);
        }
    }
}
