/*
 * Draws a circular check indicator entirely as a background drawable. A filled inner dot switches
 * to the press color while pressed, and it sits inset by outerWidth inside an outer circle that is
 * filled only when checked. Colors and ring width are read from XML attributes once, at
 * construction. updateBackground rebuilds the whole layered drawable from those stored values
 * whenever setCheck is called or the theme manager reports a theme change.
 */
package com.caldazo.walkr.view;

import com.caldazo.walkr.util.DensityUtil;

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
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class CircleCheckView extends View implements ThemeManager.ThemeChangeListener {

    private int innerColor;
    private int outerColor;
    private int pressColor;
    private int outerWidth;
    private boolean checked = false;

    public CircleCheckView(Context context) {
        this(context, null);
    }

    public CircleCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers with the ThemeManager singleton so that theme changes rebuild the background.
        ThemeManager.getInstance().addListener(this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleCheckView);
        // Ring width defaults to 2 dp converted to pixels.
        outerWidth = attributes.getDimensionPixelOffset(
                R.styleable.CircleCheckView_outer_width, DensityUtil.dpToPx(2, context));
        innerColor = attributes.getColor(R.styleable.CircleCheckView_inner_color, 0);
        // The outer color defaults to the inner color at 0.3 alpha, and the press color defaults
        // to the inner color. Both defaults therefore follow whatever inner color was read just
        // above.
        outerColor = attributes.getColor(
                R.styleable.CircleCheckView_outer_color, ThemeColorUtils.withAlpha(innerColor, 0.3f));
        pressColor = attributes.getColor(R.styleable.CircleCheckView_press_color, innerColor);
        attributes.recycle();
        updateBackground();
    }

    /**
     * Colors are not reread on a theme change; only the drawable is rebuilt from the stored
     * fields.
     */
    @Override
    public void onThemeChanged(String key) {
        updateBackground();
    }

    /**
     * Night mode changes are ignored.
     */
    @Override
    public void onNightModeChanged(boolean isNight) {
    }

    private Drawable createCircle(int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        return circle;
    }

    private void updateBackground() {
        // When unchecked, the outer circle uses the transparent color resource, so only the inner
        // dot is visible.
        int backgroundColor = checked ? outerColor : getResources().getColor(R.color.transparent);
        Drawable backgroundDrawable = createCircle(backgroundColor);
        StateListDrawable stateDrawable = new StateListDrawable();
        // The pressed entry must be added before the empty state set. StateListDrawable picks the
        // first matching entry, and an empty set matches every state.
        stateDrawable.addState(new int[] {android.R.attr.state_pressed}, createCircle(pressColor));
        stateDrawable.addState(new int[] {}, createCircle(innerColor));
        LayerDrawable drawables = new LayerDrawable(new Drawable[] {backgroundDrawable, stateDrawable});
        // Layer 1, the dot, is inset by outerWidth on every side, so the outer layer shows as a
        // ring of that width. For example, a 40 px view with outerWidth 4 px gives a 32 px dot.
        drawables.setLayerInset(1, outerWidth, outerWidth, outerWidth, outerWidth);

        setBackgroundDrawable(drawables);
    }

    /**
     * Rebuilds the background even when the value is unchanged.
     */
    public void setCheck(boolean check) {
        checked = check;
        updateBackground();
    }
}
