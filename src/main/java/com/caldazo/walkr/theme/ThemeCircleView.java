/*
 * Shows a themed circle as the view's background: a disc in the disabled color underneath and,
 * inset by padding on every side, a disc in the normal color that switches to the pressed color
 * while pressed. The background is rebuilt whenever padding or the theme changes, and each rebuild
 * reads the current colors from ThemeManager. Night-mode changes leave it as it is.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.DensityUtil;

public class ThemeCircleView extends View implements ThemeManager.ThemeChangeListener {
    private int padding;

    public ThemeCircleView(Context context) {
        this(context, null);
    }

    public ThemeCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ThemeManager.getInstance().addListener(this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ThemeCircleView);
        // The ring width in pixels comes from the circle_width attribute and defaults to 2 dp; the
        // inner disc sits this far inside the outer one, so that much of the disabled color shows
        // as a ring.
        padding =
                array.getDimensionPixelOffset(R.styleable.ThemeCircleView_circle_width, DensityUtil.dpToPx(2, context));
        array.recycle();
        rebuildBackground();
    }

    /**
     * Unlike View's four-argument setPadding, this one only changes the ring width and rebuilds
     * the background; the view's content padding is left alone.
     */
    public void setPadding(int padding) {
        this.padding = padding;
        rebuildBackground();
    }

    private void rebuildBackground() {
        LayerDrawable layerDrawable = new LayerDrawable(
                new Drawable[]{
                        createOvalDrawable(ThemeManager.getInstance().getDisabledColor()),
                        getCircleBackgroundDrawables()
                }
        );
        // Layer 1 is the state-list disc, and insetting it on all four sides leaves the layer-0
        // disc visible around it as a ring.
        layerDrawable.setLayerInset(1, padding, padding, padding, padding);
        setBackgroundDrawable(layerDrawable);
    }

    private static Drawable createOvalDrawable(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    private static StateListDrawable getCircleBackgroundDrawables() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed entry must come first: StateListDrawable picks the first entry that matches,
        // and the empty state set matches every state.
        stateListDrawable.addState(
                new int[]{android.R.attr.state_pressed},
                createOvalDrawable(ThemeManager.getInstance().getPressedColor())
        );
        stateListDrawable.addState(
                new int[]{},
                createOvalDrawable(ThemeManager.getInstance().getNormalColor())
        );
        return stateListDrawable;
    }

    @Override
    public final void onThemeChanged(String theme) {
        rebuildBackground();
    }

    @Override
    public final void onNightModeChanged(boolean night) {
    }
}
