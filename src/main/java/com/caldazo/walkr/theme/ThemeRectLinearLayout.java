/*
 * A LinearLayout with a rounded, theme-colored background in which both top corners share one
 * radius and both bottom corners share another. The background drawable is recreated from
 * colorMode and the two radii at construction, whenever setColorMode or setCorner changes them,
 * and on every ThemeManager theme or night-mode callback.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeRectLinearLayout extends LinearLayout implements ThemeManager.ThemeChangeListener {
    private int colorMode;

    private int topRadius;
    private int bottomRadius;

    public ThemeRectLinearLayout(Context context) {
        this(context, null);
    }

    public ThemeRectLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRectLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThemeRectLinearLayout);
        // color_mode defaults to 0 here.
        colorMode = ta.getInteger(R.styleable.ThemeRectLinearLayout_color_mode, 0);
        topRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectLinearLayout_top_radius, getResources().getDimensionPixelOffset(R.dimen.card_corner_normal));
        bottomRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectLinearLayout_bottom_radius, getResources().getDimensionPixelOffset(R.dimen.card_corner_normal));
        ta.recycle();
        setBackgroundDrawable(createBackgroundDrawable());
    }

    private Drawable createBackgroundDrawable() {
        // The first four values are the x/y radii for top-left and top-right, the last four for
        // bottom-right and bottom-left.
        float[] outerRadius = {topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius};
        RectF r = new RectF(0, 0, getWidth(), getHeight());

        RoundRectShape shape = new RoundRectShape(outerRadius, r, outerRadius);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        Paint paint = drawable.getPaint();
        paint.setColor(ThemeColorUtils.getThemeColor(colorMode));
        return drawable;
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackgroundDrawable(createBackgroundDrawable());
    }

    /**
     * Both radii are in pixels, like the values read from the dimension attributes.
     */
    public void setCorner(int topRadius, int bottomRadius) {
        this.topRadius = topRadius;
        this.bottomRadius = bottomRadius;
        setBackgroundDrawable(createBackgroundDrawable());
    }

    @Override
    public void onNightModeChanged(boolean isDark) {
        setBackgroundDrawable(createBackgroundDrawable());
    }

    @Override
    public void onThemeChanged(String style) {
        setBackgroundDrawable(createBackgroundDrawable());
    }
}
