/*
 * Static helpers for views and windows. They cover a fade-out that leaves the view hidden,
 * off-screen rendering of shapes, icons, text and whole views into ARGB_8888 bitmaps, status bar
 * colour and icon tint, a shake animation, and app widget updates. The rendering helpers force
 * measure and layout on views that are not attached, then draw them onto a bitmap canvas.
 */
package com.caldazo.walkr.ui;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RemoteViews;

import com.caldazo.walkr.util.DensityUtil;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.theme.ThemeManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

    public static void fadeOut(final View view) {
        // The view is made visible first so the fade can be seen even if the view was hidden.
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the view's layout space. Alpha is reset to 1 so a later show is
                // fully opaque.
                view.setVisibility(View.INVISIBLE);
                view.setAlpha(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    public static Bitmap createRoundedBitmap(float width, float height, float radius, int color) {
        Bitmap output = Bitmap.createBitmap((int) width, (int) height, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Path path = new Path();
        RectF rect = new RectF(0, 0, width, height);
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // A new ARGB_8888 bitmap starts transparent, so clipping before the fill leaves the
        // corners transparent.
        canvas.clipPath(path);
        canvas.drawColor(color);
        return output;
    }

    public static Bitmap createThemeIconBitmap(Context context, int resId, int colorMode, int width, int height) {
        ThemeIcon notificationIcon = new ThemeIcon(context);
        notificationIcon.setColorMode(colorMode);
        notificationIcon.setImageResId(resId);

        // The raw sizes are passed as measure specs. For ordinary pixel sizes the mode bits are
        // zero, which MeasureSpec reads as UNSPECIFIED.
        notificationIcon.measure(width, height);
        notificationIcon.layout(0, 0, width, height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        notificationIcon.draw(c);

        return bitmap;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and is
        // not translucent, so both flags are set first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(color);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean setStatusBarDarkIcons(Activity activity) {
        boolean isSuccess = false;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            Class clazz = activity.getWindow().getClass();
            try {
                // Two vendor-specific dark-icon flags are tried by reflection. If a class or field
                // is absent, the exception is ignored and the standard flag below still applies.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);
            } catch (Exception ignored) {
            }
            try {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(layoutParams);
                // ORs the vendor bit into the existing vendor flags so the other bits are kept.
                value |= bit;
                meizuFlags.setInt(layoutParams, value);
                activity.getWindow().setAttributes(layoutParams);
            } catch (Exception ignored) {
            }
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status bar icons. On API 23 and above
            // the method returns true whether or not the vendor attempts worked.
            ui = ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(ui);
            isSuccess = true;
        }
        return isSuccess;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean clearStatusBarDarkIcons(Activity activity) {
        boolean isSuccess = false;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            // Clears only the light-status-bar bit and leaves the other system UI flags unchanged.
            ui = ui & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            decor.setSystemUiVisibility(ui);
            isSuccess = true;
        }
        return isSuccess;
    }

    public static void shake(View view) {
        Animation shake = AnimationUtils.loadAnimation(view.getContext(), R.anim.shake);
        view.startAnimation(shake);
    }

    public static Bitmap createTextBitmap(Context context, String text, int textSize, int color) {
        // The bitmap is 1.15 × the text size tall, with the baseline at 0.9 ×, so size 40 gives
        // height 46 and baseline 36. The width is the measured text bounds plus 2 dp.
        double height = 1.15 * textSize;
        float marginTop = (float) (textSize * 0.9);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        // The font is loaded through the shared typeface cache using ThemeManager's context, not
        // the context passed in.
        paint.setTypeface(ThemeColorUtils.loadTypeface(ThemeManager.getInstance().getContext(), "fonts/marvel.ttf"));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        Bitmap waveBitmap = Bitmap.createBitmap((int) bounds.width() + DensityUtil.dpToPx(2, context), (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(waveBitmap);
        canvas.drawText(text, 0, marginTop, paint);

        return waveBitmap;
    }

    /**
     * Subclasses must still implement onAnimationEnd and onAnimationCancel.
     */
    public static abstract class EmptyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    public static void updateWidget(Context context, RemoteViews remoteViews, Class<?> widgetClazz) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Updates every placed instance of the given widget provider class. Any failure is
            // swallowed.
            ComponentName component = new ComponentName(context, widgetClazz);
            manager.updateAppWidget(component, remoteViews);
        } catch (Exception ignored) {
        }
    }

    /**
     * 生成本地View显示的镜像
     *
     * @param width  位图宽度
     * @param height 位图高度
     * @param view   View
     */
    public static Bitmap createViewBitmap(int width, int height, View view) {
        // 强行进行measure和layout
        view.measure(width, height);
        view.layout(0, 0, width, height);
        // The bitmap has exactly the requested size, so any part of the view outside it is cut
        // off.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
