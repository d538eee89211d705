/*
 * Relative layout with an oval background in a theme color, rebuilt on theme or night-mode change
 * and whenever the color mode, fixed color or pie index is set. When the click_able attribute is
 * true, the background becomes a state list that shows an alternate theme color while pressed. The
 * constructor registers the layout with ThemeManager and then reads the attributes once.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeCircleLayout extends RelativeLayout implements ThemeManager.ThemeChangeListener {
    /**
     * Index passed to the theme color lookups together with colorMode; it defaults to 0.
     */
    private int pieIndex = 0;
    private int colorMode;
    private int fixedColor;
    private boolean clickable;

    public ThemeCircleLayout(Context context) {
        this(context, null);
    }

    private Drawable createBackground() {
        OvalShape circle = new OvalShape();
        circle.resize(getWidth(), getHeight());
        
        ShapeDrawable unclick = new ShapeDrawable(circle);
        // -1024 means no fixed color, so the color comes from colorMode and pieIndex.
        if (fixedColor == -1024) {
            unclick.getPaint().setColor(ThemeColorUtils.getThemeColorByType(colorMode, pieIndex));
        } else {
            unclick.getPaint().setColor(fixedColor);
        }

        if (!clickable) {
            return unclick;
        }
        // The pressed color always comes from the theme's alternate color, even when a fixed color
        // is set. Both drawables share one oval shape.
        ShapeDrawable clicked = new ShapeDrawable(circle);
        clicked.getPaint().setColor(ThemeColorUtils.getThemeAltColor(colorMode, pieIndex));

        StateListDrawable drawable = new StateListDrawable();
        // The pressed state must be added before the empty state set, because a state list uses
        // the first matching entry and the empty set matches every state.
        drawable.addState(new int[] { android.R.attr.state_pressed }, clicked);
        drawable.addState(new int[] {}, unclick);
        return drawable;
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        setBackgroundDrawable(createBackground());
    }

    @Override
    public void onThemeChanged(String theme) {
        setBackgroundDrawable(createBackground());
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackgroundDrawable(createBackground());
    }

    public void setFixedColor(int color) {
        fixedColor = color;
        setBackgroundDrawable(createBackground());
    }

    public int getPieIndex() {
        return pieIndex;
    }

    public void setPieIndex(int index) {
        pieIndex = index;
        setBackgroundDrawable(createBackground());
    }

    public ThemeCircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeCircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ThemeManager.getInstance().addListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeCircleLayout);
        // Defaults are color mode 1, not clickable, and no fixed color.
        colorMode = typedArray.getInteger(R.styleable.ThemeCircleLayout_color_mode, 1);
        clickable = typedArray.getBoolean(R.styleable.ThemeCircleLayout_click_able, false);
        fixedColor = typedArray.getColor(R.styleable.ThemeCircleLayout_fixed_color, -1024);
        typedArray.recycle();

        setBackgroundDrawable(createBackground());
    }
}
