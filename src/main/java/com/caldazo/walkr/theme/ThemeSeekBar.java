package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.caldazo.walkr.R;

/**
 * SeekBar whose progress drawable is tinted with the current theme color.
 */
public class ThemeSeekBar extends AppCompatSeekBar implements ThemeManager.ThemeAware {
    public ThemeSeekBar(Context context) {
        this(context, null);
    }

    public ThemeSeekBar(Context context, AttributeSet attrs) {
        // Uses R.attr.switchStyle as the default style attribute.
        this(context, attrs, R.attr.switchStyle);
    }

    public ThemeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.Holder.INSTANCE.addListener(this);
        updateColorFilter();
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        updateColorFilter();
    }

    @Override
    public void onStyleChanged(String style) {
        updateColorFilter();
    }

    private void updateColorFilter() {
        // MULTIPLY scales the drawable's own colors by the theme color rather than replacing them.
        getProgressDrawable().setColorFilter(ThemeManager.Holder.INSTANCE.getThemeColor(), PorterDuff.Mode.MULTIPLY);
    }
}
