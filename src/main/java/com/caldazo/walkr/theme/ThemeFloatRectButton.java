/*
 * An image button drawn as a floating pill: a fixed-size rounded rectangle with a shadow offset
 * down and right, a state-list fill for disabled, pressed and normal, and the icon centered in the
 * left round end. onMeasure always reports calcWidth by calcHeight, which come from radius,
 * rectWidth and the shadow margins, whatever the layout asks for. All background layers use the
 * same insets. updateBackground rebuilds the whole stack whenever the icon or the theme changes,
 * so the icon lives in the background rather than in the usual image slot.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import androidx.appcompat.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.DensityUtil;

/**
 * Simple floating round button
 */
public class ThemeFloatRectButton extends AppCompatImageButton
        implements ThemeManager.ThemeChangeListener {
    private static final Xfermode CLEAR_XFERMODE
            = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public ThemeFloatRectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ThemeManager.getInstance().addListener(this);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.ThemeFloatRectButton);
        // radius is the corner radius, so the pill is 2 * radius tall inside its shadow; radius
        // and rectWidth both fall back to dimension resources.
        radius = array.getDimensionPixelSize(R.styleable.ThemeFloatRectButton_rect_circle_radius,
                context.getResources().getDimensionPixelOffset(R.dimen.float_rect_radius));
        rectWidth = array.getDimensionPixelSize(R.styleable.ThemeFloatRectButton_rect_width,
                context.getResources().getDimensionPixelOffset(R.dimen.float_rect_width));
        array.recycle();
        shadowSize = context.getResources().getDimensionPixelOffset(R.dimen.shadow);
        // The shadow is offset 1 dp right and 2 dp down; each inset adds the blur size to the
        // absolute offset so there is room for the shadow on that axis.
        shadowDx = DensityUtil.dpToPx(1, getContext());
        shadowDy = DensityUtil.dpToPx(2, getContext());
        iconSize = context.getResources().getDimensionPixelOffset(R.dimen.icon_normal);
        // With a 4 px shadow and offsets of 2 and 4 px, shadowInsetX is 6 and shadowInsetY is 8,
        // the same values getShadowX and getShadowY return.
        shadowInsetX = shadowSize + Math.abs(shadowDx);
        shadowInsetY = shadowSize + Math.abs(shadowDy);
        // Runs last because it reads every value set above.
        updateBackground();
    }

    /**
     * Uses the same shadow-only technique: fill the rounded rectangle with a shadow-layer paint,
     * then erase the fill in CLEAR mode so only the offset shadow remains.
     */
    private final class ShadowRectDrawable extends Drawable {
        private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private RectF rect = new RectF();

        ShadowRectDrawable() {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(ThemeManager.getInstance().getNormalColor());
            clearPaint.setXfermode(CLEAR_XFERMODE);
            if (!isInEditMode()) {
                fillPaint.setShadowLayer(shadowSize, shadowDx, shadowDy,
                        ThemeManager.getInstance().getShadowColor());
            }
            // Uses calcWidth and calcHeight rather than the view's current size, so the rectangle
            // is already correct when updateBackground runs from the constructor, before layout.
            rect = new RectF(
                    shadowInsetX,
                    shadowInsetY,
                    calcWidth() - shadowInsetX,
                    calcHeight() - shadowInsetY
            );
        }

        @Override
        public final void draw(Canvas canvas) {
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            canvas.drawRoundRect(rect, radius, radius, clearPaint);
        }

        @Override
        public final void setAlpha(int alpha) {
        }

        @Override
        public final void setColorFilter(ColorFilter cf) {
        }

        @Override
        public final int getOpacity() {
            return 0;
        }
    }

    private final class BoundsShapeDrawable extends ShapeDrawable {
        BoundsShapeDrawable(Shape shape) {
            super(shape);
        }

        @Override
        public final void draw(Canvas canvas) {
            // Bounds are forced on every draw to the same inset rectangle as the shadow, replacing
            // whatever the LayerDrawable assigned.
            setBounds(
                    shadowInsetX,
                    shadowInsetY,
                    calcWidth() - shadowInsetX,
                    calcHeight() - shadowInsetY
            );
            super.draw(canvas);
        }
    }

    private int radius;
    private int rectWidth;
    private int shadowInsetX;
    private int shadowInsetY;
    private int shadowSize;
    private int shadowDx;
    private int shadowDy;
    private int iconSize;
    private Drawable icon;

    public ThemeFloatRectButton(Context context) {
        this(context, null);
    }

    public ThemeFloatRectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The drawable becomes the icon layer of the background instead of going through the usual
     * image handling, and the background is rebuilt only when the drawable object differs.
     */
    @Override
    public void setImageResource(int resId) {
        Drawable d = getResources().getDrawable(resId);
        if (d != icon) {
            icon = d;
            updateBackground();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (this.icon != drawable) {
            this.icon = drawable;
            updateBackground();
        }
    }

    /**
     * The width covers both round ends, the straight middle and the shadow on both sides; with
     * radius 20, rectWidth 60 and shadow margin 6, it is (20 + 6) * 2 + 60 = 112.
     */
    private int calcWidth() {
        return (radius + getShadowX()) * 2 + rectWidth;
    }

    private int calcHeight() {
        // The height covers only the two radii and the vertical shadow margins; with radius 20 and
        // shadow margin 8, it is (20 + 8) * 2 = 56.
        return (radius + getShadowY()) * 2;
    }

    private int getShadowX() {
        return shadowSize + Math.abs(shadowDx);
    }

    private int getShadowY() {
        return shadowSize + Math.abs(shadowDy);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the button always takes this fixed size, whatever its
        // layout params say.
        setMeasuredDimension(calcWidth(), calcHeight());
    }

    private void updateBackground() {
        LayerDrawable layerDrawable = new LayerDrawable(
                new Drawable[]{
                        new ShadowRectDrawable(),
                        getCircleBackgroundDrawables(),
                        getIconDrawable()
                }
        );
        // The icon size is the larger intrinsic side; the transparent ColorDrawable used when
        // there is no icon reports -1, so the icon_normal dimension is used instead.
        int iconSize = (getIconDrawable() != null) ?
                Math.max(getIconDrawable().getIntrinsicWidth(), getIconDrawable().getIntrinsicHeight())
                : -1;
        if (iconSize <= 0) iconSize = this.iconSize;
        // The icon is centered in the left cap of diameter 2 * radius, not across the whole width,
        // and the right inset also takes in the straight middle so the icon keeps its width.
        int inset = radius - iconSize / 2;
        layerDrawable.setLayerInset(2,
                inset + shadowInsetX,
                inset + shadowInsetY,
                inset + shadowInsetX + rectWidth,
                inset + shadowInsetY);
        setBackgroundDrawable(layerDrawable);
    }

    private Drawable getIconDrawable() {
        // With no icon, a transparent ColorDrawable fills the third layer, so the stack always has
        // three layers and index 2 is always the icon.
        return (icon != null) ? icon : new ColorDrawable(Color.TRANSPARENT);
    }

    private Drawable createRoundRectDrawable(int color) {
        ShapeDrawable shapeDrawable = new BoundsShapeDrawable(new RoundRectShape(
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius},
                null,
                null
        ));
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    private StateListDrawable getCircleBackgroundDrawables() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Order matters because the first matching entry wins: not-enabled comes before pressed,
        // and the empty set last catches every other state.
        stateListDrawable.addState(
                new int[]{-android.R.attr.state_enabled},
                createRoundRectDrawable(ThemeManager.getInstance().getDisabledColor())
        );
        stateListDrawable.addState(
                new int[]{android.R.attr.state_pressed},
                createRoundRectDrawable(ThemeManager.getInstance().getPressedColor())
        );
        stateListDrawable.addState(
                new int[]{},
                createRoundRectDrawable(ThemeManager.getInstance().getNormalColor())
        );
        return stateListDrawable;
    }

    @Override
    public final void onThemeChanged(String theme) {
        updateBackground();
    }

    @Override
    public final void onNightModeChanged(boolean night) {
    }
}
