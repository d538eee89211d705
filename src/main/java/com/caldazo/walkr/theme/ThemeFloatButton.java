/*
 * A circular image button with a drop shadow, sized from its circle radius plus shadow margins
 * rather than from its content. updateBackground builds the whole look as a LayerDrawable. The
 * bottom layer is a shadowed circle, the next is a state list of plain circles for the disabled,
 * pressed and normal colors, and the icon, if there is one, is centered as a third layer. The
 * background is rebuilt on construction, on each theme or night-mode change, on setColor and when
 * the icon changes.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

/**
 * 主题内的 Float 按钮
 */
public class ThemeFloatButton extends AppCompatImageButton implements ThemeManager.ThemeChangeListener {

    public static final int DEFAULT_ZERO = 0;

    private int shadowColor;
    private int shadowRadius;
    private int shadowXOffset;
    private int shadowYOffset;
    private int colorMode;
    private int circleRadius;
    private Drawable imageDrawable;
    /**
     * -1024 means no custom color. Any other value replaces the theme colors for the normal state,
     * the pressed state and the shadowed circle.
     */
    private int fillColor = -1024;  // 自定义颜色

    public ThemeFloatButton(Context context) {
        this(context, null);
    }

    public ThemeFloatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeFloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeFloatButton);
        circleRadius = typedArray
                .getDimensionPixelSize(R.styleable.ThemeFloatButton_circle_radius,
                        context.getResources().getDimensionPixelOffset(R.dimen.float_circle_radius)
                );
        colorMode = typedArray.getInteger(R.styleable.ThemeFloatButton_color_mode, 2);
        // -1 means the attribute was not set, and getShadowColor then falls back to the
        // black_30_transparency color. An opaque white attribute also reads as -1, so it falls
        // back the same way.
        shadowColor = typedArray.getColor(R.styleable.ThemeFloatButton_shadow_opacity, -1);
        shadowRadius = typedArray
                .getDimensionPixelSize(R.styleable.ThemeFloatButton_shadow_radius,
                        context.getResources().getDimensionPixelOffset(R.dimen.shadow)
                );
        shadowXOffset = typedArray.getDimensionPixelSize(R.styleable.ThemeFloatButton_shadow_x_offset, DEFAULT_ZERO);
        shadowYOffset = typedArray.getDimensionPixelSize(R.styleable.ThemeFloatButton_shadow_y_offset, DEFAULT_ZERO);
        typedArray.recycle();
        updateBackground();
    }

    @Override
    public void onNightModeChanged(boolean isDarkMode) {
        updateBackground();
    }

    @Override
    public void onThemeChanged(String name) {
        updateBackground();
    }

    public void updateBackground() {
        Drawable circleBackground = new CircleBackgroundDrawable();
        int normalColor = ThemeColorUtils.getThemeColor(colorMode);
        int pressedColor = ThemeColorUtils.getThemeAltColor(colorMode, 0);
        if (fillColor != -1024) {
            normalColor = fillColor;
            pressedColor = fillColor;
        }

        StateListDrawable listDrawable = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches. Disabled therefore wins over
        // pressed, and the empty state set catches every other case.
        listDrawable.addState(new int[]{-android.R.attr.state_enabled}, createCircleDrawable(normalColor));
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, createCircleDrawable(pressedColor));
        listDrawable.addState(new int[0], createCircleDrawable(normalColor));
        LayerDrawable layerDrawable = new LayerDrawable(imageDrawable == null
                ? new Drawable[]{circleBackground, listDrawable}
                : new Drawable[]{circleBackground, listDrawable, imageDrawable});
        if (imageDrawable != null) {
            // The icon is a third layer, at its own size in the middle of the circle.
            int insetX = getShadowX() + circleRadius - Math.max(imageDrawable.getIntrinsicWidth(), 0) / 2;
            int insetY = getShadowY() + circleRadius - Math.max(imageDrawable.getIntrinsicHeight(), 0) / 2;
            layerDrawable.setLayerInset(2, insetX, insetY, insetX, insetY);
        }
        setBackgroundDrawable(layerDrawable);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so layout params cannot change the size; it comes only
        // from circleRadius and the shadow margins.
        setMeasuredDimension(getTotalWidth(this), getTotalHeight(this));
    }

    private Drawable createCircleDrawable(int fillColor) {
        ShadowShapeDrawable shadowShapeDrawable = new ShadowShapeDrawable(new OvalShape());
        shadowShapeDrawable.getPaint().setColor(fillColor);
        return shadowShapeDrawable;
    }

    static int getTotalWidth(ThemeFloatButton targetView) {
        // Radius 28, shadowRadius 4 and x offset -2 give (28 + 4 + 2) * 2 = 68. Using the absolute
        // offset reserves the same room on both sides.
        return (targetView.circleRadius + targetView.getShadowX()) * 2;
    }

    static int getTotalHeight(ThemeFloatButton targetView) {
        return (targetView.circleRadius + targetView.getShadowY()) * 2;
    }

    private int getShadowColor() {
        if (shadowColor != -1) {
            return shadowColor;
        } else {
            return getContext().getResources().getColor(R.color.black_30_transparency);
        }
    }

    private int getShadowX() {
        return shadowRadius + Math.abs(shadowXOffset);
    }

    private int getShadowY() {
        return shadowRadius + Math.abs(shadowYOffset);
    }

    public void setColor(int color) {
        fillColor = color;
        updateBackground();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (imageDrawable == drawable) return;
        // The drawable is not passed to the superclass, so the ImageButton's own image stays unset
        // and the icon shows only as the background's third layer.
        imageDrawable = drawable;
        updateBackground();
    }

    @Override
    public void setImageResource(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        if (drawable == imageDrawable) return;
        imageDrawable = drawable;
        updateBackground();
    }

    private class ShadowShapeDrawable extends ShapeDrawable {

        private int shadowLeft;
        private int shadowTop;

        ShadowShapeDrawable(Shape shape) {
            super(shape);
            // These margins equal getShadowX and getShadowY, the space left around the colored
            // circle for the shadow.
            shadowLeft = shadowRadius + Math.abs(shadowXOffset);
            shadowTop = shadowRadius + Math.abs(shadowYOffset);
        }

        @Override
        public void draw(Canvas canvas) {
            int width = getTotalWidth(ThemeFloatButton.this);
            int height = getTotalHeight(ThemeFloatButton.this);
            // Bounds are forced on every draw, overriding the ones LayerDrawable assigns. This
            // keeps the state circle inside the shadow margins of the full button size.
            setBounds(shadowLeft, shadowTop, width - shadowLeft, height - shadowTop);
            super.draw(canvas);
        }

    }

    private class CircleBackgroundDrawable extends Drawable {

        private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CircleBackgroundDrawable() {
            // Software layer below API 28 for the shadow layer
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Inside this inner drawable, setLayerType resolves to the button itself.
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            circlePaint.setStyle(Paint.Style.FILL);
            if (fillColor != -1024) {
                circlePaint.setColor(fillColor);
            } else {
                circlePaint.setColor(ThemeColorUtils.getThemeColor(colorMode));
            }
            // Unlike the shadow in the corner layout, this shadow can be shifted by the x and y
            // offset attributes.
            circlePaint.setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset, getShadowColor());
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, circleRadius, circlePaint);
        }

        /**
         * Alpha and color filters are ignored, and this layer always draws with its own paint.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }

}
