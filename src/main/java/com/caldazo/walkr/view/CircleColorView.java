/*
 * Shows a solid colored circle as its background. The color comes from the color XML attribute or,
 * when that is absent, from the theme manager's current theme color. setColor swaps in a new oval
 * drawable.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeManager;

public class CircleColorView extends View {

    private int color;

    public CircleColorView(Context context) {
        this(context, null);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        // The theme color is read once here, so a later theme change does not recolor a view that
        // already exists.
        color = attributes.getColor(R.styleable.CircleView_color, ThemeManager.getInstance().getThemeColor());
        attributes.recycle();
        setBackground(createOvalDrawable());
    }

    /**
     * Replaces the background with a fresh oval rather than repainting the old one.
     */
    public void setColor(int color) {
        this.color = color;
        setBackground(createOvalDrawable());
    }

    private Drawable createOvalDrawable() {
        OvalShape ovalShape = new OvalShape();
        // In the constructor the view is not laid out yet, so width and height are 0 here. The
        // oval takes its real size from the bounds the view gives its background.
        ovalShape.resize(getWidth(), getHeight());
        ShapeDrawable drawable = new ShapeDrawable(ovalShape);
        drawable.getPaint().setColor(color);
        return drawable;
    }
}
