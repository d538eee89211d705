/*
 * Renders a ranked list. setItems first works out each item's share of the total value. It then
 * inflates one row per item, up to maxShowCounts, with icon, name, value, percentage and a
 * proportional bar, separated by divider lines. Every view lookup in a row is optional, so a row
 * layout may omit any of them. setColorMode and setMaxShowCounts only store values that the next
 * setItems uses; they do not rebuild rows already shown.
 */
package com.caldazo.walkr.math;

import com.caldazo.walkr.util.DensityUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeColorView;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class MathRankView extends LinearLayout {
    /**
     * Package-private and stored by setItemClick; each row's click listener is given this view and
     * the row's index.
     */
    ItemClickListener itemClickListener;

    private int itemLayoutResId = R.layout.layout_math_rank_item;

    private int colorMode;

    /**
     * Rows beyond this count are not inflated, though their percentages are still computed.
     */
    private int maxShowCounts = 10;

    private List<RankItem> items = new ArrayList<>();

    public MathRankView(Context context) {
        this(context, null);
    }

    public MathRankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.MathRankView);
        colorMode = typed.getInteger(R.styleable.MathRankView_color_mode, 2);
        typed.recycle();
    }

    public void setItems(List<RankItem> items) {
        itemLayoutResId = R.layout.layout_math_rank_item;
        // The list is kept by reference, and the loop below writes percent into the caller's
        // items.
        this.items = items;

        // Sums every item, not only the shown ones, so shares are of the whole list.
        BigDecimal totalValue = BigDecimal.ZERO;
        for (RankItem item : items) {
            totalValue = totalValue.add(item.value);
        }
        // A total of zero or less skips the division, leaving each percent as it was (zero for a
        // new item). Example: values 30 and 90 give a total of 120 and percents 0.2500 and 0.7500,
        // rounded half-up to four decimals.
        if (totalValue.floatValue() > 0) {
            for (RankItem item : items) {
                item.percent = item.value.divide(totalValue, 4, RoundingMode.HALF_UP);
            }
        }

        removeAllViews();
        for (int i = 0; i < this.items.size() && i < maxShowCounts; i++) {
            final RankItem rankItem = this.items.get(i);

            View v = DensityUtil.inflate(this, itemLayoutResId);
            v.setOnClickListener(new RankClickListener(this, i));

            ThemeIcon icon = v.findViewById(R.id.item_icon);
            // -1 means no icon; the layout's own image is left in place then.
            if (icon != null && rankItem.iconResId != -1) {
                icon.setImageResId(rankItem.iconResId);
            }

            TextView percentView = v.findViewById(R.id.percent);
            if (percentView != null) {
                // A computed percent has four decimals, so times 100 it fits two decimals exactly:
                // 0.2500 shows as 25.00%.
                percentView.setText(rankItem.percent.multiply(new BigDecimal(100)).setScale(2, RoundingMode.UP).toPlainString() + "%");
            }

            TextView nameView = v.findViewById(R.id.name);
            if (nameView != null) {
                nameView.setText(rankItem.name);
            }

            TextView numberView = v.findViewById(R.id.number);
            if (numberView != null) {
                numberView.setText(rankItem.value.toPlainString());
            }

            ThemeRectRelativeLayout progress = v.findViewById(R.id.progress);
            if (progress != null) {
                progress.setColorMode(colorMode);
                // The cast requires the bar's parent to be a LinearLayout, since a weight is set.
                LayoutParams params = (LayoutParams) progress.getLayoutParams();
                // Weight runs from 0.1 at 0% to 1.0 at 100%, so even an empty item shows a stub:
                // percent 0.25 gives 0.1 + 0.225 = 0.325.
                params.weight = 0.1f + (rankItem.percent.floatValue() * 0.9f);
                progress.setLayoutParams(params);
            }

            addView(v);

            // A divider follows every row, the last included; the trailing one is removed after
            // the loop.
            ThemeColorView divider = new ThemeColorView(getContext());
            divider.setColorMode(1);
            LayoutParams lineParams = new LayoutParams(-1, getResources().getDimensionPixelOffset(R.dimen.divider_line_height));
            lineParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.divider_margin);
            lineParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.divider_margin);
            // Indented by the icon background size plus the normal margin.
            lineParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.icon_background) + getResources().getDimensionPixelOffset(R.dimen.margin_normal);
            addView(divider, lineParams);
        }
        // Removes the trailing divider; skipped when no rows were added.
        if (getChildCount() > 0) {
            removeViewAt(getChildCount() - 1);
        }
        invalidate();
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    public void setItemClick(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int index);
    }

    public void setMaxShowCounts(int maxShowCounts) {
        this.maxShowCounts = maxShowCounts;
    }

    /**
     * Data for one row; setItems overwrites percent when the total is positive.
     */
    public static class RankItem {
        public String name;
        public BigDecimal value;
        public BigDecimal percent = BigDecimal.ZERO;
        public int iconResId = -1;
    }
}
