/*
 * A clickable rounded-rectangle button: a RelativeLayout holding one centered ThemeTextView, with
 * its text and size taken from XML attributes. The text sits over a state-list background built
 * from ThemeColorUtils colors for the button's color mode. The background is rebuilt at
 * construction and on every ThemeManager theme or night-mode callback. setText only forwards to
 * the inner text view.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caldazo.walkr.util.DensityUtil;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

public class ThemeRectButton extends RelativeLayout implements ThemeManager.ThemeChangeListener {
    /**
     * Field initializers run after the View super constructor, so getContext is available here;
     * this 4 dp default is replaced by corner_radius when that attribute is set.
     */
    private int cornerRadius = DensityUtil.dpToPx(4.0F, getContext());

    private ThemeTextView textView;

    private int colorMode;

    public ThemeRectButton(Context context) {
        this(context, null);
    }

    public ThemeRectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThemeRectButton);
        cornerRadius = ta.getDimensionPixelOffset(R.styleable.ThemeRectButton_corner_radius, cornerRadius);
        // Defaults to the text_size_normal dimension and is applied in pixels below, so no further
        // scaling is added.
        int textSize = ta.getDimensionPixelOffset(R.styleable.ThemeRectButton_text_size, getResources().getDimensionPixelOffset(R.dimen.text_size_normal));
        String text = ta.getString(R.styleable.ThemeRectButton_text);
        colorMode = ta.getInteger(R.styleable.ThemeRectButton_color_mode, 2);
        // create content view
        textView = new ThemeTextView(context, null);
        // The text uses color mode 0 regardless of the button's own colorMode.
        textView.setColorMode(0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        addView(textView, textParams);

        // Runs after colorMode and cornerRadius are read, since every drawable it builds depends
        // on both.
        updateBackground();

        setClickable(true);
        ta.recycle();
    }

    @Override
    public void onNightModeChanged(boolean isDark) {
        updateBackground();
    }

    @Override
    public void onThemeChanged(String style) {
        updateBackground();
    }

    private void updateBackground() {
        int altColor = ThemeColorUtils.getThemeAltColor(colorMode, 0);
        int mainColor = ThemeColorUtils.getThemeColor(colorMode);

        // StateListDrawable uses the first entry whose states match, so order matters: disabled
        // shows the main color even while pressed, pressed shows the alt color, and the empty set
        // catches every other state.
        StateListDrawable backgroundDrawable = new StateListDrawable();
        backgroundDrawable.addState(new int[]{-android.R.attr.state_enabled}, createRoundDrawable(mainColor));
        backgroundDrawable.addState(new int[]{android.R.attr.state_pressed}, createRoundDrawable(altColor));
        backgroundDrawable.addState(new int[]{}, createRoundDrawable(mainColor));
        setBackgroundDrawable(backgroundDrawable);
    }

    private Drawable createRoundDrawable(int color) {
        // RoundRectShape takes an x/y radius pair per corner, so eight equal values round all four
        // corners alike.
        float[] outerRadius = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        // Built from the current size, which is 0 by 0 when called from the constructor.
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        RoundRectShape shape = new RoundRectShape(outerRadius, r, outerRadius);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        Paint paint = drawable.getPaint();
        paint.setColor(color);
        return drawable;
    }

    public void setText(int textRes) {
        if (textView != null) {
            textView.setText(textRes);
        }
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
