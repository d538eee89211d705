package com.caldazo.walkr.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes in dp and layout inflation.
 */
public class DensityUtil {

    public static int dpToPx(float dp, Context context) {
        // The result is truncated toward zero: 1.5 dp at density 2.625 is 3.94 px, returned as 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** Inflates a layout with no parent. */
    public static View inflate(Context context, int layoutId) {
        // With no parent, the root's layout_ attributes are not applied.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /** Inflates a layout with the parent's layout params, not attached to it. */
    public static View inflate(ViewGroup parent, int layoutId) {
        return inflate(parent, layoutId, false);
    }

    public static View inflate(ViewGroup parent, int layoutId, boolean attach) {
        // When attach is true, the view is added to parent and parent is returned instead of the
        // inflated view.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attach);
    }
}
