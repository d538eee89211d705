/*
 * View filled with a flat theme color that follows theme and night-mode changes, recomputed from
 * colorMode and pieIndex whenever either is set.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeColorView extends View implements ThemeManager.ThemeChangeListener {
    /**
     * Passed with colorMode to getThemeColorByType for every recolor after construction.
     */
    private int pieIndex = 0;
    private int colorMode;

    public ThemeColorView(Context context) {
        this(context, null);
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        setBackgroundColor(ThemeColorUtils.getThemeColorByType(colorMode, pieIndex));
    }

    @Override
    public void onThemeChanged(String theme) {
        setBackgroundColor(ThemeColorUtils.getThemeColorByType(colorMode, pieIndex));
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackgroundColor(ThemeColorUtils.getThemeColorByType(colorMode, pieIndex));
    }

    public int getPieIndex() {
        return pieIndex;
    }

    public void setPieIndex(int index) {
        pieIndex = index;
        setBackgroundColor(ThemeColorUtils.getThemeColorByType(colorMode, pieIndex));
    }

    public ThemeColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ThemeManager.getInstance().addListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeColorView);
        // Color mode defaults to 2 when the attribute is absent.
        colorMode = typedArray.getInteger(R.styleable.ThemeColorView_color_mode, 2);
        typedArray.recycle();
        
        // The first color comes from getThemeColor(colorMode), which takes no pie index; pieIndex
        // is still 0 at this point, and theme changes or setters switch to getThemeColorByType.
        setBackgroundColor(ThemeColorUtils.getThemeColor(colorMode));
    }
}
