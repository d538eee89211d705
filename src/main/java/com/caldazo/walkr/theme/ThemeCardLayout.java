/*
 * Relative layout that draws itself as a filled rounded card with a soft shadow, using a
 * CardDrawable that is rebuilt each time the theme, night mode, size, or a color or shadow setting
 * changes. The constructor registers the layout with ThemeManager, reads its attributes, then
 * builds the first background. Padding is set to shadow radius plus card padding on every side, so
 * children stay inside the drawn card.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeCardLayout extends RelativeLayout implements ThemeManager.ThemeChangeListener {

    protected int colorMode;
    private int cardPadding;
    private int shadowRadius;
    private int cornerRadius;
    /**
     * -1024 marks that no fixed color is set; the theme color for colorMode is then used.
     */
    private int fixedColor = -1024;
    /**
     * Read from an attribute as a color; -1 means unset, and the theme manager's shadow color is
     * used instead.
     */
    private int shadowOpacity;

    public ThemeCardLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        updateBackground();
    }

    @Override
    public void onThemeChanged(String theme) {
        updateBackground();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground();
    }

    private void updateBackground() {
        setBackground(new CardDrawable());
        setPadding(shadowRadius + cardPadding, shadowRadius + cardPadding,
                shadowRadius + cardPadding, shadowRadius + cardPadding);
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        updateBackground();
    }

    public void setFixedColor(int fixedColor) {
        this.fixedColor = fixedColor;
        updateBackground();
    }

    public void setShadowOpacity(int opacity) {
        shadowOpacity = opacity;
        updateBackground();
    }

    private int getShadowColor() {
        if (shadowOpacity != -1) {
            return shadowOpacity;
        }
        return ThemeManager.getInstance().getShadowColor();
    }

    public ThemeCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ThemeManager.getInstance().addListener(this);

        initAttrs(context, attrs);

        updateBackground();
    }

    /**
     * Reads the card attributes; subclasses may override it to adjust values after they are read.
     */
    protected void initAttrs(Context context, AttributeSet attrs) {
        // Called from the base constructor before any subclass field initializers run, so an
        // override cannot rely on its own fields' initial values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeCardLayout);
        colorMode = typedArray.getInteger(R.styleable.ThemeCardLayout_color_mode, 0);
        cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.ThemeCardLayout_corner_radius,
                context.getResources().getDimensionPixelOffset(R.dimen.card_corner_normal));
        shadowRadius = typedArray.getDimensionPixelOffset(R.styleable.ThemeCardLayout_shadow_radius,
                context.getResources().getDimensionPixelOffset(R.dimen.shadow));
        cardPadding = typedArray.getDimensionPixelOffset(R.styleable.ThemeCardLayout_card_padding, 0);
        shadowOpacity = typedArray.getColor(R.styleable.ThemeCardLayout_shadow_opacity, -1);
        fixedColor = typedArray.getColor(R.styleable.ThemeCardLayout_fixed_color, -1024);
        typedArray.recycle();
    }

    private class CardDrawable extends Drawable {
        private Paint paint;
        private RectF bounds;

        CardDrawable() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            if (fixedColor != -1024) {
                paint.setColor(fixedColor);
            } else {
                paint.setColor(ThemeColorUtils.getThemeColor(colorMode));
            }
            paint.setShadowLayer(shadowRadius, 0, 0, getShadowColor());
            // The card is inset by shadowRadius on each side so the blurred shadow has room inside
            // the view; for example, width 200 and shadowRadius 8 give left 8 and right 192.
            bounds = new RectF(shadowRadius, shadowRadius,
                    getWidth() - shadowRadius, getHeight() - shadowRadius);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }

        /**
         * Alpha and color filter requests are ignored, so they do not change the card's look.
         */
        @Override
        public void setAlpha(int alpha) {
            // ignore
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // ignore
        }

        @Override
        public int getOpacity() {
            // 0 is PixelFormat.UNKNOWN.
            return 0;
        }
    }
}
