/*
 * A plain View whose background is a single rounded rectangle filled with a theme color from
 * ThemeColorUtils, with a separate radius for each of the four corners taken from XML. The
 * drawable is rebuilt from the stored color mode and radii in the constructor, on ThemeManager
 * theme and night-mode callbacks, and in setColorMode.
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
import android.view.View;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeRectColorView extends View implements ThemeManager.ThemeChangeListener {
    private int colorMode;

    /**
     * topRadius and bottomRadius hold the left-hand corners; the right-hand corners have their own
     * fields.
     */
    private int topRadius;
    private int bottomRadius;
    private int topRightRadius;
    private int bottomRightRadius;

    public ThemeRectColorView(Context context) {
        this(context, null);
    }

    public ThemeRectColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRectColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThemeRectColorView);
        colorMode = ta.getInteger(R.styleable.ThemeRectColorView_color_mode, 2);
        // The side attributes seed both corners on that side and default to card_corner_normal;
        // the per-corner attributes below override them, so view_top_radius 8 with
        // view_top_right_radius 0 gives top-left 8 and top-right 0.
        topRadius = topRightRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectColorView_view_top_radius, getResources().getDimensionPixelOffset(R.dimen.card_corner_normal));
        bottomRadius = bottomRightRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectColorView_view_bottom_radius, getResources().getDimensionPixelOffset(R.dimen.card_corner_normal));
        topRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectColorView_view_top_left_radius, topRadius);
        bottomRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectColorView_view_bottom_left_radius, bottomRadius);
        topRightRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectColorView_view_top_right_radius, topRightRadius);
        bottomRightRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectColorView_view_bottom_right_radius, bottomRightRadius);
        ta.recycle();
        setBackgroundDrawable(createBackgroundDrawable());
    }

    private Drawable createBackgroundDrawable() {
        // Pairs follow RoundRectShape order: top-left, top-right, bottom-right, bottom-left.
        float[] outerRadius = {topRadius, topRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomRadius, bottomRadius};
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        RoundRectShape shape = new RoundRectShape(outerRadius, r, outerRadius);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        Paint paint = drawable.getPaint();
        paint.setColor(ThemeColorUtils.getThemeColor(colorMode));
        return drawable;
    }

    @Override
    public void onNightModeChanged(boolean isDark) {
        setBackgroundDrawable(createBackgroundDrawable());
    }

    @Override
    public void onThemeChanged(String style) {
        setBackgroundDrawable(createBackgroundDrawable());
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackgroundDrawable(createBackgroundDrawable());
    }
}
