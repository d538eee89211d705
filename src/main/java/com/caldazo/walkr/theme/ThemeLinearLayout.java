/*
 * Keeps a LinearLayout's background filled with the theme color for its color_mode attribute,
 * which defaults to 0. The color is applied once at construction and again on every theme or
 * night-mode change after the constructor registers the view with ThemeManager.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

/**
 * 主题相关背景布局
 */
public class ThemeLinearLayout extends LinearLayout implements ThemeManager.ThemeChangeListener {

    private int colorMode;

    public ThemeLinearLayout(Context context) {
        this(context, null);
    }

    public ThemeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeLinearLayout);
        colorMode = typedArray.getInteger(R.styleable.ThemeLinearLayout_color_mode, 0);
        typedArray.recycle();
        ThemeManager.getInstance().addListener(this);
        // setBackgroundColor replaces any background drawable given in XML with a plain color.
        setBackgroundColor(ThemeColorUtils.getThemeColor(colorMode));
    }

    @Override
    public void onNightModeChanged(boolean isDarkMode) {
        setBackgroundColor(ThemeColorUtils.getThemeColor(colorMode));
    }

    @Override
    public void onThemeChanged(String name) {
        setBackgroundColor(ThemeColorUtils.getThemeColor(colorMode));
    }

}
