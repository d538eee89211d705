/*
 * Draws a rounded shape as a faded outer layer with a solid inner layer inset inside it. Both
 * layers take either a fixed color or the theme color for the view's mode. updateBackground stacks
 * the two layers in a LayerDrawable and sets it as the background. It runs at construction, on
 * ThemeManager theme and night-mode callbacks, and after each setter changes the color mode, fixed
 * color or inset.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.util.DensityUtil;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeRectPaddingView extends View implements ThemeManager.ThemeChangeListener {
    private int radius;
    private int colorMode;
    private int fixedColor;
    private int innerPadding;

    public ThemeRectPaddingView(Context context) {
        this(context, null);
    }

    public ThemeRectPaddingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRectPaddingView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        ThemeManager.getInstance().addListener(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThemeRectPaddingView);
        // The ring thickness comes from the circle_width attribute, defaulting to 2 converted
        // through DensityUtil.dpToPx.
        innerPadding = ta.getDimensionPixelOffset(R.styleable.ThemeRectPaddingView_circle_width, DensityUtil.dpToPx(2.0F, context));
        // Defaults to 0, giving square corners unless the attribute is set.
        radius = ta.getDimensionPixelOffset(R.styleable.ThemeRectPaddingView_radius, 0);
        colorMode = ta.getInteger(R.styleable.ThemeRectPaddingView_color_mode, 2);
        fixedColor = ta.getColor(R.styleable.ThemeRectPaddingView_fixed_color, -1024);
        ta.recycle();

        updateBackground();
    }
    private void updateBackground() {
        int solidColor = ThemeColorUtils.getThemeColor(colorMode);
        // -1024 marks "no fixed color set"
        if (fixedColor != -1024) {
            solidColor = fixedColor;
        }
        // The outer layer uses the same color passed through withAlpha with 0.3, so it shows as a
        // lighter band around the solid center.
        int modeAColor = ThemeColorUtils.withAlpha(solidColor, 0.3f);
        int modeBColor = solidColor;
        Drawable[] drawables = new Drawable[2];
        drawables[0] = createDrawable(modeAColor);
        drawables[1] = createDrawable(modeBColor);
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // Only layer 1 is inset, so a band innerPadding wide on each side shows just layer 0: a
        // 100 by 100 view with padding 6 gets an 88 by 88 solid center.
        layerDrawable.setLayerInset(1, innerPadding, innerPadding, innerPadding, innerPadding);
        setBackgroundDrawable(layerDrawable);
    }

    private Drawable createDrawable(int color) {
        float[] outerRadius = {radius, radius, radius, radius, radius, radius, radius, radius};
        // A null inset means no inner cutout, so each layer is filled completely.
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerRadius, null, outerRadius));
        Paint paint = drawable.getPaint();
        paint.setColor(color);
        return drawable;
    }

    @Override
    public void onNightModeChanged(boolean isDark) {
        updateBackground();
    }

    @Override
    public void onThemeChanged(String style) {
        updateBackground();
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        updateBackground();
    }

    public void setFixedColor(int color) {
        fixedColor = color;
        updateBackground();
    }

    /**
     * This single-argument overload changes the ring inset, not the view's own padding.
     */
    public void setPadding(int padding) {
        innerPadding = padding;
        updateBackground();
    }
}
