/*
 * Fills the view with a vertical linear gradient of two or three colors. Each color comes from an
 * XML attribute or, when the attribute is absent, from ThemeManager, and a matching FromTheme flag
 * records which. Theme changes refresh only the flagged colors, while the setters pin a color by
 * clearing its flag. Every change drops the cached paint and invalidates, and onDraw then rebuilds
 * the paint at the current size.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.R;

/**
 * 带主题渐变色的布局
 */
public class ThemeGradientView extends View implements ThemeManager.ThemeChangeListener {

    private int beginColor;
    private int endColor;
    private int middleColor;
    /**
     * Fraction of the height at which the gradient starts; the default 0.5 starts it halfway down.
     */
    private Float beginOffset;

    private boolean useMiddleColor;
    private Paint gradientPaint = null;

    private boolean beginFromTheme;
    private boolean middleFromTheme;
    private boolean endFromTheme;

    public ThemeGradientView(Context context) {
        this(context, null);
    }

    public ThemeGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeGradientView);
        beginColor = typedArray.getColor(R.styleable.ThemeGradientView_begin_color,
                ThemeManager.getInstance().getThemeColor()
        );
        middleColor = typedArray.getColor(R.styleable.ThemeGradientView_middle_color,
                ThemeManager.getInstance().getColorTrans()
        );
        endColor = typedArray.getColor(R.styleable.ThemeGradientView_end_color,
                ThemeManager.getInstance().getThemeColor()
        );
        beginOffset = typedArray.getFloat(R.styleable.ThemeGradientView_begin_offset, 0.5f);
        useMiddleColor = typedArray.getBoolean(R.styleable.ThemeGradientView_use_middle, true);
        // hasValue must be read before recycle. Only the attributes actually set in XML stay fixed
        // across theme changes.
        beginFromTheme = !typedArray.hasValue(R.styleable.ThemeGradientView_begin_color);
        middleFromTheme = !typedArray.hasValue(R.styleable.ThemeGradientView_middle_color);
        endFromTheme = !typedArray.hasValue(R.styleable.ThemeGradientView_end_color);
        typedArray.recycle();
    }

    private void refreshThemeColors() {
        if (beginFromTheme) beginColor = ThemeManager.getInstance().getThemeColor();
        if (middleFromTheme) middleColor = ThemeManager.getInstance().getColorTrans();
        if (endFromTheme) endColor = ThemeManager.getInstance().getThemeColor();
    }

    @Override
    public void onNightModeChanged(boolean isDarkMode) {
        // Night mode only forces a rebuild with the current colors and does not re-read the theme
        // colors.
        gradientPaint = null;
        this.invalidate();
    }

    @Override
    public void onThemeChanged(String name) {
        refreshThemeColors();
        gradientPaint = null;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint is built lazily at draw time, once the size is known. Setting it to null, as
        // the setters and theme callbacks do, forces a rebuild. If the size is zero it stays null,
        // and nothing is drawn.
        if (gradientPaint == null && getWidth() != 0 && getHeight() != 0){
            int [] colors = useMiddleColor
                    ? new int[] {beginColor, middleColor, endColor}
                    : new int[] {beginColor, endColor};
            // Positions are null, so the colors are spaced evenly. With height 200 and offset 0.5,
            // the gradient runs from y 100 to y 200 with the middle color at y 150, and CLAMP
            // paints the top half in the begin color.
            LinearGradient gradient = new LinearGradient(0, beginOffset * getHeight(), 0, getHeight(), colors, null, Shader.TileMode.CLAMP);
            gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gradientPaint.setShader(gradient);
        }
        if (gradientPaint != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
        }
    }

    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
        // Clearing the flag stops later theme changes from overwriting this color.
        beginFromTheme = false;
        gradientPaint = null;
        this.invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        endFromTheme = false;
        gradientPaint = null;
        this.invalidate();
    }

    public void setMiddleColor(int middleColor) {
        this.middleColor = middleColor;
        middleFromTheme = false;
        gradientPaint = null;
        this.invalidate();
    }

}
