/*
 * Draws a horizontal row of evenly spaced filled dots, centered vertically, in a theme color. The
 * color mode, gap and radius come from XML attributes. updatePaint recolors the one shared paint
 * and invalidates the view; it runs on creation, on theme or night-mode changes, and on
 * setColorMode.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.DensityUtil;
import com.caldazo.walkr.ui.ThemeColorUtils;

/**
 * 圆点分隔线
 */
public class ThemeDotLine extends View implements ThemeManager.ThemeChangeListener {

    private Paint dotPaint;
    private int dotRadius;
    private int dotBlank;
    private int colorMode;

    public ThemeDotLine(Context context) {
        this(context, null);
    }

    public ThemeDotLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeDotLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeDotLine);
        colorMode = typedArray.getInteger(R.styleable.ThemeDotLine_color_mode, 6);
        dotBlank = typedArray
                .getDimensionPixelOffset(R.styleable.ThemeDotLine_dot_blank, DensityUtil.dpToPx(4.0F, context));
        // The fallback of 2 is in raw pixels, unlike the gap default, which is converted from dp.
        dotRadius = typedArray.getDimensionPixelOffset(R.styleable.ThemeDotLine_dot_radius, 2);
        typedArray.recycle();
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        updatePaint();
    }

    private void updatePaint() {
        dotPaint.setColor(ThemeColorUtils.getThemeColor(colorMode));
        invalidate();
    }

    @Override
    public void onNightModeChanged(boolean isDarkMode) {
        updatePaint();
    }

    @Override
    public void onThemeChanged(String name) {
        updatePaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each dot takes one step of gap plus diameter, and a partial step at the end is dropped.
        // Width 100, gap 4 and radius 2 give a step of 8 and 12 dots, with centers at 2, 10 and so
        // on up to 90.
        int dotCount = width / (dotBlank + dotRadius * 2);
        for (int i = 0; i < dotCount; i++) {
            canvas.drawCircle(dotRadius + (dotBlank + dotRadius * 2) * i, height / 2, dotRadius, dotPaint);
        }
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        updatePaint();
    }

    public void setDotRadius(int dotRadius) {
        // Only an invalidate is needed, because onDraw works out the dot count and spacing from
        // the current radius.
        this.dotRadius = dotRadius;
        invalidate();
    }
}
