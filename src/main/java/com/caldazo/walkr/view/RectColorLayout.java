/*
 * Draws a RelativeLayout's background as a solid rounded rectangle whose top and bottom corners
 * can have different radii. The colour and the two radii come from XML attributes, falling back to
 * green_primary and card_corner_normal. The constructor and setColor rebuild the drawable from the
 * current fields, so the latest colour always takes effect.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caldazo.walkr.R;

public class RectColorLayout extends RelativeLayout {
    private int topRadius;
    private int bottomRadius;
    private int backgroundColor;

    public RectColorLayout(Context context) {
        this(context, null);
    }

    public RectColorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectColorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RectColorLayout);
        // Attribute values override these defaults; a layout that sets none gets the green colour
        // with equal corners all round.
        backgroundColor = a.getColor(R.styleable.RectColorLayout_background_color, getResources().getColor(R.color.green_primary));
        topRadius = a.getDimensionPixelOffset(R.styleable.RectColorLayout_top_radius,
                context.getResources().getDimensionPixelOffset(R.dimen.card_corner_normal));
        bottomRadius = a.getDimensionPixelOffset(R.styleable.RectColorLayout_bottom_radius,
                context.getResources().getDimensionPixelOffset(R.dimen.card_corner_normal));
        a.recycle();
        setBackgroundDrawable(buildBackground());
    }

    private Drawable buildBackground() {
        // RoundRectShape reads x/y pairs clockwise from top-left. The first four values round the
        // top-left and top-right corners, the last four the bottom-right and bottom-left. For
        // example, topRadius 12 with bottomRadius 0 gives a card rounded only on top.
        float[] radius = new float[]{
                topRadius, topRadius, topRadius, topRadius,
                bottomRadius, bottomRadius, bottomRadius, bottomRadius
        };
        // No inset or inner radii are passed, so no inner hole is cut and the shape stays solid.
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radius, null, null));
        drawable.getPaint().setColor(backgroundColor);
        return drawable;
    }

    public void setColor(int color) {
        backgroundColor = color;
        // The drawable is rebuilt rather than recoloured, so the radii read in the constructor are
        // kept while the colour changes.
        setBackgroundDrawable(buildBackground());
    }
}
