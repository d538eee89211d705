/*
 * A RelativeLayout with a flat background color: a fixed color from XML when one is given,
 * otherwise a theme color looked up by color mode and pie index. getBackgroundColor makes that
 * choice, and the constructor, the ThemeManager callbacks and both setters all pass its result to
 * setBackgroundColor.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeRelativeLayout extends RelativeLayout implements ThemeManager.ThemeChangeListener {
    private int colorMode;
    private int fixedColor;
    private int pieIndex = 0;

    public ThemeRelativeLayout(Context context) {
        this(context, null);
    }

    public ThemeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThemeRelativeLayout);
        colorMode = ta.getInteger(R.styleable.ThemeRelativeLayout_color_mode, 0);
        fixedColor = ta.getColor(R.styleable.ThemeRelativeLayout_fixed_color, -1024);
        ta.recycle();
        // Registered after the attributes are read, so the fields a callback uses are already set.
        ThemeManager.getInstance().addListener(this);
        setBackgroundColor(getBackgroundColor());
    }

    private int getBackgroundColor() {
        // -1024 marks "no fixed color set"
        if (fixedColor != -1024) {
            return fixedColor;
        }
        return ThemeColorUtils.getThemeColorByType(colorMode, pieIndex);
    }

    @Override
    public void onNightModeChanged(boolean isDark) {
        setBackgroundColor(getBackgroundColor());
    }

    @Override
    public void onThemeChanged(String style) {
        setBackgroundColor(getBackgroundColor());
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackgroundColor(getBackgroundColor());
    }

    /**
     * When a fixed color came from XML, changing the index leaves the color unchanged, because
     * getBackgroundColor returns the fixed color first.
     */
    public void setPieIndex(int index) {
        this.pieIndex = index;
        setBackgroundColor(getBackgroundColor());
    }
}
