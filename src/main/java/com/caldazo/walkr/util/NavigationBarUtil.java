package com.caldazo.walkr.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Navigation bar colour and icon mode.
 */
public class NavigationBarUtil {

    /** Dark navigation bar icons on a light bar; returns false where the system cannot do it. */
    public static boolean setLightMode(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26 (O) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = activity.getWindow().getDecorView();
            // OR keeps the other system UI flags that are already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            return true;
        }
        return false;
    }

    /** Light navigation bar icons on a dark bar. */
    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = activity.getWindow().getDecorView();
            // Clears only the light-bar flag and leaves the rest.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    public static void setColor(Activity activity, int color) {
        // setNavigationBarColor takes effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setNavigationBarColor(color);
    }
}
