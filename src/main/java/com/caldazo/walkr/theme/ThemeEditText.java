/*
 * A single-line text field that takes its text color from the theme, and a themed font when fonts
 * are enabled. Styling, listener registration and the Done-key behaviour all happen in
 * initAttributes. Only the constructors that take an AttributeSet call initAttributes. Theme and
 * night-mode changes, like setColorMode, reset only the text color; the hint color and typeface
 * stay as set at creation.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeEditText extends AppCompatEditText implements ThemeManager.ThemeChangeListener {

    private int colorMode;

    public ThemeEditText(Context context) {
        super(context);
    }

    public ThemeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ThemeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        ThemeManager.getInstance().addListener(this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeEditText);
        colorMode = a.getInteger(R.styleable.ThemeEditText_color_mode, 5);
        boolean supportFont = a.getBoolean(R.styleable.ThemeEditText_support_font, true);
        setTextColor(ThemeColorUtils.getThemeColor(colorMode));
        setHintTextColor(ThemeManager.getInstance().getHintColor());
        // A themed font needs both the global font switch and this view's support_font attribute,
        // which defaults to true. Otherwise the default typeface is used in bold.
        if (ThemeManager.getInstance().isFontEnabled() && supportFont) {
            String customFont = a.getString(R.styleable.ThemeEditText_custom_font);
            if (customFont == null) {
                // Asset path used when no custom_font attribute is given. It is passed to
                // ThemeColorUtils.loadTypeface.
                customFont = "fonts/marvel.ttf";
            }
            Typeface face = ThemeColorUtils.loadTypeface(context, customFont);
            setTypeface(face);
        } else {
            setTypeface(null, Typeface.BOLD);
        }
        setIncludeFontPadding(false);
        a.recycle();
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    clearFocus();
                }
                // Returning false leaves the action unconsumed, so TextView's own handling of it
                // still runs after focus is cleared.
                return false;
            }
        });
    }

    @Override
    public void onNightModeChanged(boolean isDarkMode) {
        setTextColor(ThemeColorUtils.getThemeColor(colorMode));
    }

    @Override
    public void onThemeChanged(String name) {
        setTextColor(ThemeColorUtils.getThemeColor(colorMode));
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setTextColor(ThemeColorUtils.getThemeColor(colorMode));
    }

}
