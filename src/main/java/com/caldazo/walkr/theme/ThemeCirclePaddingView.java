/*
 * View whose background is two stacked ovals: a translucent outer disc and a solid inner disc
 * inset by circlePadding, which reads as a ring around a filled circle. The background is rebuilt
 * on theme or night-mode change and by each setter. It is first built at the end of the
 * constructor, once the attributes are read.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.DensityUtil;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeCirclePaddingView extends View implements ThemeManager.ThemeChangeListener {
    private int circlePadding;
    private int colorMode;
    private int fixedColor;

    public ThemeCirclePaddingView(Context context) {
        this(context, null);
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        updateBackground();
    }

    @Override
    public void onThemeChanged(String theme) {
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
     * Sets the ring width, not the view's padding; it differs from View.setPadding only by taking
     * one argument.
     */
    public void setPadding(int padding) {
        circlePadding = padding;
        updateBackground();
    }

    private void updateBackground() {
        // The theme color is always computed first, then replaced when fixedColor is not the -1024
        // marker.
        int color = ThemeColorUtils.getThemeColor(colorMode);
        if (fixedColor != -1024) {
            color = fixedColor;
        }

        Drawable[] drawables = new Drawable[2];

        // The outer layer uses ThemeColorUtils.withAlpha(color, 0.3F) and is drawn beneath the
        // solid inner layer.
        int altColor = ThemeColorUtils.withAlpha(color, 0.3F);

        OvalShape shape1 = new OvalShape();
        ShapeDrawable drawable1 = new ShapeDrawable(shape1);
        drawable1.getPaint().setColor(altColor);
        drawables[0] = drawable1;

        OvalShape shape2 = new OvalShape();
        ShapeDrawable drawable2 = new ShapeDrawable(shape2);
        drawable2.getPaint().setColor(color);
        drawables[1] = drawable2;

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // Only the inner layer is inset, so a circlePadding of 4 on a 40 px view leaves a 32 px
        // inner circle inside a 4 px ring.
        layerDrawable.setLayerInset(1, circlePadding, circlePadding, circlePadding, circlePadding);
        setBackgroundDrawable(layerDrawable);
    }

    public ThemeCirclePaddingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeCirclePaddingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ThemeManager.getInstance().addListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeCirclePaddingView);
        // Ring width defaults to 2 dp converted to pixels; color mode defaults to 2.
        circlePadding = typedArray.getDimensionPixelOffset(R.styleable.ThemeCirclePaddingView_circle_width,
                DensityUtil.dpToPx(2.0F, context));
        colorMode = typedArray.getInteger(R.styleable.ThemeCirclePaddingView_color_mode, 2);
        fixedColor = typedArray.getColor(R.styleable.ThemeCirclePaddingView_fixed_color, -1024);
        typedArray.recycle();

        updateBackground();
    }
}
