/*
 * A text button whose text color follows the theme: the color_mode attribute picks a
 * ThemeColorUtils color at construction and again on every theme or night-mode change. The
 * constructor also sets fixed padding, a 13 dip text size, a drawable background, and either a
 * custom asset font or the default typeface in bold.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.DensityUtil;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeTextButton extends AppCompatButton implements ThemeManager.ThemeChangeListener {
    private int colorMode;

    public ThemeTextButton(Context context) {
        this(context, null);
    }

    public ThemeTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ThemeManager.getInstance().addListener(this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ThemeTextButton);
        // When the attribute is absent, color mode 5 is used.
        colorMode = array.getInteger(R.styleable.ThemeTextButton_color_mode, 5);
        setTextColor(ThemeColorUtils.getThemeColor(colorMode));
        String fontName = array.getString(R.styleable.ThemeTextButton_custom_font);
        // The asset font is used only when the attribute names one and fonts are enabled in
        // ThemeManager; otherwise the default typeface is used in bold.
        if (fontName != null && ThemeManager.getInstance().isFontEnabled()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
        } else {
            setTypeface(null, Typeface.BOLD);
        }
        // Recycled only after both the color mode and the font name have been read.
        array.recycle();
        // The padding is 10 dp on the sides and 5 dp at top and bottom.
        setPadding(DensityUtil.dpToPx(10, context), DensityUtil.dpToPx(5, context),
                DensityUtil.dpToPx(10, context), DensityUtil.dpToPx(5, context));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg));
    }

    @Override
    public final void onThemeChanged(String theme) {
        setTextColor(ThemeColorUtils.getThemeColor(colorMode));
    }

    @Override
    public final void onNightModeChanged(boolean night) {
        setTextColor(ThemeColorUtils.getThemeColor(colorMode));
    }
}
