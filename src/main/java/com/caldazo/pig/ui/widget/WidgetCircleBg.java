/*
 * A RelativeLayout whose background is a filled oval in a theme color. The oval is created only
 * when setColorMode is called, not when the view is constructed.
 */
package com.caldazo.pig.ui.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caldazo.walkr.ui.ThemeColorUtils;

public class WidgetCircleBg extends RelativeLayout {

    private int colorMode;

    public WidgetCircleBg(Context context) {
        this(context, null);
    }

    public WidgetCircleBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetCircleBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the mode and replaces the background with a new ShapeDrawable on each call. The oval
     * is sized from the view's current width and height. Its color comes from ThemeColorUtils for
     * the given mode.
     */
    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        OvalShape oval = new OvalShape();
        oval.resize(getWidth(), getHeight());
        ShapeDrawable drawable = new ShapeDrawable(oval);
        drawable.getPaint().setColor(ThemeColorUtils.getThemeColor(colorMode));
        setBackgroundDrawable(drawable);
    }
}
