/*
 * An AppCompatSeekBar whose progress drawable is tinted with ThemeManager's current theme color
 * through a PorterDuff MULTIPLY filter, applied at construction and again on each theme or
 * night-mode callback.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.caldazo.walkr.R;

public class ThemeSeekBar extends AppCompatSeekBar implements ThemeManager.ThemeChangeListener {
    public ThemeSeekBar(Context context) {
        this(context, null);
    }

    public ThemeSeekBar(Context context, AttributeSet attrs) {
        // Uses R.attr.seekBarStyle as the default style attribute.
        this(context, attrs, R.attr.seekBarStyle);
    }

    public ThemeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        updateColorFilter();
    }

    @Override
    public void onNightModeChanged(boolean isDark) {
        updateColorFilter();
    }

    @Override
    public void onThemeChanged(String style) {
        updateColorFilter();
    }

    private void updateColorFilter() {
        // MULTIPLY scales the drawable's own colors by the theme color, so white parts take on the
        // theme color and dark parts stay dark; the thumb drawable is not filtered.
        getProgressDrawable().setColorFilter(ThemeManager.getInstance().getThemeColor(), PorterDuff.Mode.MULTIPLY);
    }
}
