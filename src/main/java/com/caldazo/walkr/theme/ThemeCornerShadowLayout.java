/*
 * Gives a RelativeLayout a solid background with two rounded corners and a soft shadow, both
 * colored from the app theme. The constructor reads corner radius, color mode, corner side and an
 * optional shadow color from XML attributes, and registers the view with the ThemeManager
 * singleton. The constructor sets no background. onSizeChanged and both theme callbacks build it
 * through updateBackground, which makes a new ShadowDrawable each time so that the current theme
 * colors and size are used.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

/**
 * 主题相关带角和阴影的布局
 */
public class ThemeCornerShadowLayout extends RelativeLayout implements ThemeManager.ThemeChangeListener {

    /**
     * 0 rounds the bottom corners and keeps the shadow strip below the fill. Any other value,
     * including the default 1, rounds the top corners and keeps the strip above.
     */
    private int cornerDirection;
    private int cornerRadius;
    private int colorMode;
    private int shadowOpacity;
    private int shadowRadius;

    public ThemeCornerShadowLayout(Context context) {
        this(context, null);
    }

    public ThemeCornerShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeCornerShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeCornerShadowLayout);
        cornerRadius = typedArray
                .getDimensionPixelSize(R.styleable.ThemeCornerShadowLayout_corner_radius,
                        context.getResources().getDimensionPixelOffset(R.dimen.bottom_tab_corner)
                );
        colorMode = typedArray.getInteger(R.styleable.ThemeCornerShadowLayout_color_mode, 0);
        cornerDirection = typedArray.getInteger(R.styleable.ThemeCornerShadowLayout_corner_direction, 1);
        // -1 means no shadow color was given, and getShadowColor then picks one by corner side.
        shadowOpacity = typedArray.getColor(R.styleable.ThemeCornerShadowLayout_shadow_opacity, -1);
        typedArray.recycle();
        // Used both as the pixel height of the strip left clear for the shadow and as the blur
        // radius of the shadow layer.
        shadowRadius = context.getResources().getDimensionPixelOffset(R.dimen.shadow);
    }

    private void updateBackground() {
        float[] radius;
        // Radii come in x,y pairs starting at the top-left corner and going clockwise. Direction 0
        // therefore fills only the last four entries, which are the bottom-right and bottom-left
        // corners.
        if (cornerDirection == 0) {
            radius = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        } else {
            radius = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        }
        RectF r = new RectF(0, 0, getWidth(), getHeight() - shadowRadius);
        RoundRectShape shape = new RoundRectShape(radius, r, radius);
        ShadowDrawable shadowDrawable = new ShadowDrawable(shape);
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[0], shadowDrawable);
        setBackgroundDrawable(shadowDrawable);
    }

    private int getShadowColor() {
        if (shadowOpacity != -1) {
            return shadowOpacity;
        } else {
            // Bottom-rounded layouts use the fixed black_10_transparency color. Top-rounded ones
            // take the theme's shadow color.
            if (cornerDirection == 0) {
                return getContext().getResources().getColor(R.color.black_10_transparency);
            } else {
                return ThemeManager.getInstance().getShadowColor();
            }
        }
    }

    @Override
    public void onNightModeChanged(boolean isDarkMode) {
        updateBackground();
    }

    @Override
    public void onThemeChanged(String name) {
        updateBackground();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateBackground();
    }

    private class ShadowDrawable extends ShapeDrawable {

        ShadowDrawable(Shape s) {
            super(s);
            // Software layer below API 28 for the shadow layer
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // A drawable has no setLayerType, so this call resolves to the enclosing layout
                // view.
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            // The paint values are fixed when the drawable is built, so theme changes must replace
            // the drawable rather than only redraw it.
            getPaint().setColor(ThemeColorUtils.getThemeColor(colorMode));
            // Zero x and y offsets spread the shadow evenly around the shape.
            getPaint().setShadowLayer(shadowRadius, 0, 0, getShadowColor());
            getPaint().setAntiAlias(true);
        }

        @Override
        public void draw(Canvas canvas) {
            if (cornerDirection == 0) {
                // Bounds are reset on every draw from the view size, leaving a shadowRadius strip
                // on the rounded side. With height 100 and shadowRadius 8, direction 0 fills 0 to
                // 92, and the other direction fills 8 to 100.
                setBounds(0, 0, getWidth(), getHeight() - shadowRadius);
            } else {
                setBounds(0, shadowRadius, getWidth(), getHeight());
            }
            super.draw(canvas);
        }

    }

}
