/*
 * A RelativeLayout with a rounded background in which the top corners share one radius and the
 * bottom corners another. The fill is either a fixed color or a theme color chosen by color mode
 * and pie index. When the click_able attribute is set, the background becomes a state list whose
 * pressed state uses the theme's alt color. createBackgroundDrawable rebuilds it at construction,
 * on ThemeManager callbacks and after setColorMode or setPieIndex.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeRectRelativeLayout extends RelativeLayout implements ThemeManager.ThemeChangeListener {
    private int colorMode;
    /**
     * Overwritten in the constructor by fixed_color, which uses the same marker as its default.
     */
    private int fixedColor = -1024;
    /**
     * Passed as the second argument to the ThemeColorUtils lookups; stays 0 until setPieIndex is
     * called.
     */
    private int pieIndex = 0;

    private int topRadius;
    private int bottomRadius;
    /**
     * Only decides whether a pressed state is added; it does not call setClickable, so the view's
     * own clickable flag is separate.
     */
    private boolean clickable;

    public ThemeRectRelativeLayout(Context context) {
        this(context, null);
    }

    public ThemeRectRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThemeRectRelativeLayout);
        colorMode = ta.getInteger(R.styleable.ThemeRectRelativeLayout_color_mode, 0);
        fixedColor = ta.getColor(R.styleable.ThemeRectRelativeLayout_fixed_color, -1024);
        topRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectRelativeLayout_top_radius, getResources().getDimensionPixelOffset(R.dimen.card_corner_normal));
        bottomRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectRelativeLayout_bottom_radius, getResources().getDimensionPixelOffset(R.dimen.card_corner_normal));
        clickable = ta.getBoolean(R.styleable.ThemeRectRelativeLayout_click_able, false);
        ta.recycle();
        setBackgroundDrawable(createBackgroundDrawable());
    }

    private Drawable createBackgroundDrawable() {
        float[] outerRadius = {topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius};
        // Created from the current size, which is 0 by 0 during the constructor.
        RectF r = new RectF(0, 0, getWidth(), getHeight());

        RoundRectShape shape = new RoundRectShape(outerRadius, r, outerRadius);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        Paint paint = drawable.getPaint();
        // -1024 marks "no fixed color set"
        if (fixedColor == -1024) {
            paint.setColor(ThemeColorUtils.getThemeColorByType(colorMode, pieIndex));
        } else {
            paint.setColor(fixedColor);
        }

        if (!clickable) {
            return drawable;
        }

        // The pressed drawable takes the theme alt color even when fixedColor is set, so a
        // fixed-color layout switches to a theme color while pressed.
        RoundRectShape pressedShape = new RoundRectShape(outerRadius, r, outerRadius);
        ShapeDrawable pressedDrawable = new ShapeDrawable(pressedShape);
        Paint pressedPaint = pressedDrawable.getPaint();
        pressedPaint.setColor(ThemeColorUtils.getThemeAltColor(colorMode, pieIndex));

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed entry must come before the empty catch-all, because the first matching state
        // wins.
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[] {}, drawable);
        return stateListDrawable;
    }

    @Override
    public void onNightModeChanged(boolean isDark) {
        setBackgroundDrawable(createBackgroundDrawable());
    }

    @Override
    public void onThemeChanged(String style) {
        setBackgroundDrawable(createBackgroundDrawable());
    }

    public int getColorMode() {
        return colorMode;
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackgroundDrawable(createBackgroundDrawable());
    }

    public int getPieIndex() {
        return pieIndex;
    }

    public void setPieIndex(int index) {
        this.pieIndex = index;
        setBackgroundDrawable(createBackgroundDrawable());
    }
}
