/*
 * A RelativeLayout with a rounded, pill-shaped themed background and a soft shadow around it. Each
 * rebuild happens on every size change and on theme or night-mode changes. It stacks a shadow-only
 * drawable under a state list of rounded rectangles colored by ThemeColorUtils for the configured
 * color mode, then sets padding equal to the shadow size. onSizeChanged also checks a state field
 * for an open or close target and settles it by setting the layout width to the first recorded
 * width or to the height.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeFloatExtendLayout extends RelativeLayout
        implements ThemeManager.ThemeChangeListener {
    /**
     * CLEAR mode erases every pixel a draw covers; the shadow drawable uses it to remove its own
     * fill.
     */
    private static final Xfermode CLEAR_XFERMODE
            = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public ThemeFloatExtendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ThemeManager.getInstance().addListener(this);
        // shadowSize sets the shadow blur, the shape insets, the corner radius and the padding, so
        // it must be read before any background is built.
        shadowSize = context.getResources().getDimensionPixelOffset(R.dimen.shadow);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.ThemeFloatExtendLayout);
        // color_mode selects the palette passed to ThemeColorUtils and defaults to 0.
        colorMode = array.getInteger(R.styleable.ThemeFloatExtendLayout_color_mode, 0);
        array.recycle();
    }

    public ThemeFloatExtendLayout(Context context) {
        this(context, null);
    }

    public ThemeFloatExtendLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Draws only the shadow of the rounded shape: it fills the rectangle with a shadow-layer
     * paint, then paints the same rectangle in CLEAR mode, which erases the fill and leaves only
     * the shadow spread beyond it.
     */
    private final class ShadowRoundDrawable extends Drawable {
        private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private RectF rect = new RectF();
        private int radius;

        ShadowRoundDrawable() {
            // Switches the whole layout to a software layer, which setShadowLayer on shape drawing
            // needs on older hardware-accelerated canvases.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(ThemeManager.getInstance().getNormalColor());
            clearPaint.setXfermode(CLEAR_XFERMODE);
            // The shadow is left out in the layout editor preview.
            if (!isInEditMode()) {
                fillPaint.setShadowLayer(shadowSize, 0, 0, ThemeManager.getInstance().getShadowColor());
            }
            // The rectangle comes from the view's size when the drawable is built, and a new
            // drawable is built on each size change; a 300 x 60 view with a 6 px shadow gets rect
            // 6,6,294,54 and radius 24, a full half-circle at each end.
            rect = new RectF(
                    shadowSize,
                    shadowSize,
                    getWidth() - shadowSize,
                    getHeight() - shadowSize
            );
            // Half the height minus the shadow gives fully rounded ends, clamped at 0 while the
            // view has no height.
            radius = Math.max(getHeight() / 2 - shadowSize, 0);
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

    /**
     * Ignores the bounds the LayerDrawable gives it and sets its own on every draw, inset by
     * shadowSize from the current view size, so the colored shape lines up with the shadow
     * rectangle.
     */
    private final class BoundsShapeDrawable extends ShapeDrawable {
        BoundsShapeDrawable(Shape shape) {
            super(shape);
        }

        @Override
        public final void draw(Canvas canvas) {
            setBounds(
                    shadowSize,
                    shadowSize,
                    getWidth() - shadowSize,
                    getHeight() - shadowSize
            );
            super.draw(canvas);
        }
    }

    private int fullWidth = 0;
    private int colorMode;
    private int shadowSize;

    private enum State {
        OPENED,
        CLOSED,
        OPENING,
        CLOSING,
        TARGET_OPEN,
        TARGET_CLOSE
    }

    private State state = State.OPENED;

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Records the first width seen as the open width; if that width is 0 it stays unset and is
        // taken again on the next size change.
        if (fullWidth == 0) {
            fullWidth = getWidth();
        }
        // Rebuilt on every size change because the shadow rectangle and the corner radii depend on
        // the current size.
        updateBackground();
        if (state == State.TARGET_OPEN) {
            if (state == State.OPENED || state == State.OPENING || state == State.CLOSING) {
                return;
            }
            // With no height yet the target is kept, so the next size change tries again.
            if (getHeight() == 0) {
                state = State.TARGET_OPEN;
                return;
            }
            state = State.OPENED;
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.width = fullWidth;
            setLayoutParams(layoutParams);
        } else if (state == State.TARGET_CLOSE) {
            if (state == State.CLOSED || state == State.CLOSING || state == State.OPENING) {
                return;
            }
            if (getHeight() == 0) {
                state = State.TARGET_CLOSE;
                return;
            }
            state = State.CLOSED;
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) getLayoutParams();
            // A width equal to the height, together with the half-height radius, turns the pill
            // into a circle.
            layoutParams.width = getHeight();
            setLayoutParams(layoutParams);
        }
    }

    private void updateBackground() {
        LayerDrawable layerDrawable = new LayerDrawable(
                new Drawable[]{
                        new ShadowRoundDrawable(),
                        getCircleBackgroundDrawables()
                }
        );
        setBackgroundDrawable(layerDrawable);
        // Padding equal to shadowSize on every side keeps children inside the shadow margin.
        setPadding(shadowSize, shadowSize, shadowSize, shadowSize);
    }

    private Drawable createRoundBackground(int color) {
        int radius = Math.max(getHeight() / 2 - shadowSize, 0);
        ShapeDrawable shapeDrawable = new BoundsShapeDrawable(new RoundRectShape(
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius},
                null,
                null
        ));
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    private StateListDrawable getCircleBackgroundDrawables() {
        // Pressed uses this mode's alternate color and normal uses its main color; pressed is
        // added first because the first matching state wins and the empty set matches all states.
        int pressedColor = ThemeColorUtils.getThemeAltColor(colorMode, 0);
        int normalColor = ThemeColorUtils.getThemeColor(colorMode);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(
                new int[]{android.R.attr.state_pressed},
                createRoundBackground(pressedColor)
        );
        stateListDrawable.addState(
                new int[]{},
                createRoundBackground(normalColor)
        );
        return stateListDrawable;
    }

    @Override
    public final void onThemeChanged(String theme) {
        updateBackground();
    }

    @Override
    public final void onNightModeChanged(boolean night) {
        // Unlike the other theme views, this one also rebuilds its background on a night-mode
        // change.
        updateBackground();
    }
}
