/*
 * Maps small integer colour codes to colours from the ThemeManager singleton or ThemeColorPalette,
 * some with reduced alpha. Also caches fonts loaded from assets by path. getThemeColorByType gives
 * the main colour for a code, and getThemeAltColor gives a paired alternate for the same code.
 */
package com.caldazo.walkr.ui;

import android.content.Context;
import android.graphics.Typeface;

import com.caldazo.walkr.math.ThemeColorPalette;
import com.caldazo.walkr.theme.ThemeManager;

import java.util.HashMap;
import java.util.Map;

public class ThemeColorUtils {

    public static int withAlpha(int color, float alpha) {
        // Keeps the RGB bits and replaces the alpha byte with alpha × 255, clamped to 0..255, so
        // 0.3 gives 76 (0x4C). Adding works because the masked colour has an empty top byte.
        int baseColor = color & 0xffffff;
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        return a + baseColor;
    }

    public static int getThemeColor(int color) {
        return getThemeColorByType(color, 0);
    }

    /**
     * Codes 0 to 11 select theme colours. The index is read only for codes 10 and 11, which look
     * up ThemeColorPalette, and any other code falls back to the main colour.
     */
    public static int getThemeColorByType(int color, int index) {
        if (color == 0) {
            return ThemeManager.getInstance().getMainColor();
        } else if (color == 1) {
            return ThemeManager.getInstance().getPrimaryColor();
        } else if (color == 2) {
            return ThemeManager.getInstance().getPrimaryLightColor();
        } else if (color == 3) {
            return ThemeManager.getInstance().getPrimaryDarkColor();
        } else if (color == 4) {
            return ThemeManager.getInstance().getBlackWhiteColor();
        } else if (color == 5) {
            return ThemeManager.getInstance().getTextPrimaryColor();
        } else if (color == 6) {
            return ThemeManager.getInstance().getContrastTextColor();
        } else if (color == 7) {
            return ThemeManager.getInstance().getContrastInverseTextColor();
        } else if (color == 8) {
            // Codes 8, 9 and 11 are the 30% alpha variants of codes 2, 5 and 10.
            return withAlpha(ThemeManager.getInstance().getPrimaryLightColor(), 0.3f);
        } else if (color == 9) {
            return withAlpha(ThemeManager.getInstance().getTextPrimaryColor(), 0.3f);
        } else if (color == 10) {
            return ThemeColorPalette.getThemeColor(index);
        } else if (color == 11) {
            return withAlpha(ThemeColorPalette.getThemeColor(index), 0.3f);
        } else {
            return ThemeManager.getInstance().getMainColor();
        }
    }

    /**
     * Gives the alternate colour for the same codes, with 50% alpha for codes 8, 9 and 11. Code 7
     * has no branch here, so like unknown codes it returns the black-white colour.
     */
    public static int getThemeAltColor(int color, int index) {
        if (color == 0) {
            return ThemeManager.getInstance().getPrimaryColor();
        } else if (color == 1) {
            return ThemeManager.getInstance().getPrimaryLightColor();
        } else if (color == 2) {
            return ThemeManager.getInstance().getBlackWhiteColor();
        } else if (color == 3) {
            return ThemeManager.getInstance().getPrimaryLightColor();
        } else if (color == 4) {
            return ThemeManager.getInstance().getPrimaryLightColor();
        } else if (color == 5) {
            return ThemeManager.getInstance().getContrastTextColor();
        } else if (color == 6) {
            return ThemeManager.getInstance().getTextPrimaryColor();
        }  else if (color == 8) {
            return withAlpha(ThemeManager.getInstance().getPrimaryLightColor(), 0.5f);
        } else if (color == 9) {
            return withAlpha(ThemeManager.getInstance().getTextPrimaryColor(), 0.5f);
        } else if (color == 10) {
            return ThemeColorPalette.getThemeColor(index);
        } else if (color == 11) {
            return withAlpha(ThemeColorPalette.getThemeColor(index), 0.5f);
        } else {
            return ThemeManager.getInstance().getBlackWhiteColor();
        }
    }

    private static Map<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * The first request for a path creates the font from assets and stores it. Later requests for
     * the same path return the stored instance.
     */
    public static Typeface loadTypeface(Context context, String typefaceName) {
        Typeface typeface = typefaceCache.get(typefaceName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
            typefaceCache.put(typefaceName, typeface);
        }
        return typeface;
    }
}
