/*
 * Text view that takes its color, line spacing and font from layout attributes and ThemeManager.
 * It recolors itself on theme or night-mode changes unless a fixed color is set. A fixed color
 * comes from the fixed_color attribute or from setColor; without one, the color is looked up from
 * colorMode through ThemeColorUtils.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeTextView extends AppCompatTextView implements ThemeManager.ThemeChangeListener {

    private int colorMode;
    private int fixedColor;

    public ThemeTextView(Context context) {
        this(context, null);
    }

    public ThemeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeTextView);
        colorMode = a.getInteger(R.styleable.ThemeTextView_color_mode, 5);
        boolean supportFont = a.getBoolean(R.styleable.ThemeTextView_support_font, true);
        int lineSpace = a.getDimensionPixelOffset(R.styleable.ThemeTextView_line_space, 0);
        // -1024 marks "no fixed color": the text follows the theme
        fixedColor = a.getColor(R.styleable.ThemeTextView_fixed_color, -1024);
        if (fixedColor == -1024) {
            setTextColor(ThemeColorUtils.getThemeColor(colorMode));
        } else {
            setTextColor(fixedColor);
        }
        setIncludeFontPadding(false);
        // An explicit line_space adds that many pixels with multiplier 1; otherwise spacing is 1.3
        // times the line height.
        if (lineSpace != 0) {
            setLineSpacing(lineSpace, 1f);
        } else {
            setLineSpacing(0, 1.3f);
        }

        // The custom font applies only when the manager enables fonts and the support_font
        // attribute, true by default, allows it; otherwise the default typeface is used in bold.
        if (ThemeManager.getInstance().isFontEnabled() && supportFont) {
            String fontPath = a.getString(R.styleable.ThemeTextView_custom_font);
            if (fontPath == null) {
                fontPath = "fonts/marvel.ttf";
            }
            setTypeface(ThemeColorUtils.loadTypeface(getContext(), fontPath));
        } else {
            setTypeface((Typeface) null, Typeface.BOLD);
        }
        // Recycled last because the custom_font string is read from the array above.
        a.recycle();
    }

    @Override
    public void onNightModeChanged(boolean nightModeEnable) {
        if (fixedColor == -1024) {
            setTextColor(ThemeColorUtils.getThemeColor(colorMode));
        }
    }

    @Override
    public void onThemeChanged(String theme) {
        if (fixedColor == -1024) {
            setTextColor(ThemeColorUtils.getThemeColor(colorMode));
        }
    }

    /**
     * Pins the color: fixedColor no longer equals -1024, so later theme changes leave the text
     * color alone.
     */
    public void setColor(int color) {
        fixedColor = color;
        setTextColor(color);
    }

    public int getColorMode() {
        return colorMode;
    }

    /**
     * Applies the mode's color at once even when a fixed color is set. Later theme changes still
     * skip recoloring while fixedColor is pinned.
     */
    public void setColorMode(int mode) {
        colorMode = mode;
        setTextColor(ThemeColorUtils.getThemeColor(colorMode));
    }

}
