/*
 * Shows a radio button as a single themed icon sized to R.dimen.icon_normal inside a FrameLayout.
 * setCheck swaps both the drawable and the colour mode together, so the two always match the
 * checked flag.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeIcon;

public class RadioView extends FrameLayout {
    private boolean checked = false;
    private ThemeIcon icon;

    public RadioView(Context context) {
        this(context, null);
    }

    public RadioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        icon = new ThemeIcon(context);
        icon.setImageResId(R.drawable.icon_radio_unchecked);
        icon.setColorMode(5);
        int size = context.getResources().getDimensionPixelSize(R.dimen.icon_normal);
        addView(icon, new FrameLayout.LayoutParams(size, size));
    }

    public void setCheck(boolean check) {
        // Returns early when the state is unchanged, so repeated calls do not reset the icon. The
        // initial false matches the unchecked icon set in the constructor.
        if (checked == check) return;
        checked = check;
        if (checked) {
            icon.setImageResId(R.drawable.icon_radio_checked);
            icon.setColorMode(2);
        } else {
            icon.setImageResId(R.drawable.icon_radio_unchecked);
            icon.setColorMode(5);
        }
    }
}
