/*
 * Switch whose thumb and track tints follow ThemeManager: it registers as a listener when
 * constructed and recomputes both tint lists on every night-mode or theme change. The checked
 * state uses the manager's theme and track colors, and the unchecked colors depend on night mode.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.caldazo.walkr.R;

public class ThemeSwitch extends SwitchCompat implements ThemeManager.ThemeChangeListener {

    public ThemeSwitch(Context context) {
        this(context, null);
    }

    public ThemeSwitch(Context context, AttributeSet attributeSet) {
        // Defaults to the switchStyle attribute so the platform switch styling still applies.
        this(context, attributeSet, R.attr.switchStyle);
    }

    public ThemeSwitch(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        ThemeManager.getInstance().addListener(this);

        applyTint();
    }

    /**
     * ColorStateList takes the first state set that matches, so the empty set must stay last as
     * the catch-all for the unchecked state. In night mode the unchecked thumb uses the manager's
     * hint color.
     */
    private void applyTint() {
        int colorNormal;
        int backgroundNormal;
        if (ThemeManager.getInstance().isNightMode()) {
            colorNormal = ThemeManager.getInstance().getTextHintColor();
            backgroundNormal = 0x4C999999;
        } else {
            colorNormal = 0xFFF1F1F1;
            backgroundNormal = 0xFFC6C5C5;
        }
        getThumbDrawable().setTintList(new ColorStateList(
                new int[][] {
                        new int[]{android.R.attr.state_checked},
                        new int[]{},
                },
                new int[] {
                        ThemeManager.getInstance().getThemeColor(),
                        colorNormal,
                }
        ));

        getTrackDrawable().setTintList(new ColorStateList(
                new int[][] {
                        new int[]{android.R.attr.state_checked},
                        new int[]{},
                },
                new int[] {
                        ThemeManager.getInstance().getTrackColor(),
                        backgroundNormal,
                }
        ));
    }

    @Override
    public void onNightModeChanged(boolean nightModeEnable) {
        applyTint();
    }

    @Override
    public void onThemeChanged(String themeName) {
        applyTint();
    }

}
