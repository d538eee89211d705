/*
 * Shows a bitmap icon recolored to a theme color, or to a fixed color when one is set. updateImage
 * picks the color from the color mode and pie index. It tints the decoded resource by drawing it
 * through a LightingColorFilter into a new bitmap, and caches the result per color. It runs when
 * the resource, color mode, pie index or fixed color changes, and on theme or night-mode changes
 * once the constructor has registered the view with ThemeManager.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.appcompat.widget.AppCompatImageView;

import com.caldazo.walkr.R;
import com.caldazo.walkr.ui.ThemeColorUtils;

/**
 * 主题 Icon 控件
 * 用于显示图标
 */
public class ThemeIcon extends AppCompatImageView implements ThemeManager.ThemeChangeListener {

    private int colorMode;
    private int pieIndex = 0;
    /**
     * -1024 means no fixed color; any other value overrides the theme color.
     */
    private int fixedColor;
    private int imageResId;
    private Paint filterPaint;
    /**
     * Keyed by the final ARGB color. Each entry also records the resource it was made from, so a
     * new resource at the same color misses the cache and then replaces that entry.
     */
    private SparseArray<CachedIcon> iconCache = new SparseArray<>();

    public ThemeIcon(Context context) {
        this(context, null);
    }

    public ThemeIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeIcon);
        colorMode = typedArray.getInteger(R.styleable.ThemeIcon_color_mode, 5);
        fixedColor = typedArray.getColor(R.styleable.ThemeIcon_fixed_color, -1024);
        setImageResId(typedArray.getResourceId(R.styleable.ThemeIcon_src_image, 0));
        typedArray.recycle();
    }

    @Override
    public void onNightModeChanged(boolean isDarkMode) {
        updateImage();
    }

    public int getImageResId() {
        return imageResId;
    }

    @Override
    public void onThemeChanged(String name) {
        updateImage();
    }

    private void updateImage() {
        // With no resource set, nothing changes and any image already shown stays.
        if (imageResId == 0) return;
        int color = ThemeColorUtils.getThemeColorByType(colorMode, pieIndex);
        if (fixedColor != -1024) {
            color = fixedColor;
        }
        CachedIcon cached = iconCache.get(color);
        if (cached == null || cached.resId != imageResId) {
            Bitmap iconBitmap = null;
            Bitmap srcBitmap = null;
            Resources res = this.getResources();
            try {
                srcBitmap = BitmapFactory.decodeResource(res, imageResId);
            } catch (Throwable e) {
                // Ignore
            }
            // A failed decode or an empty bitmap leaves iconBitmap null. The current image is then
            // kept and nothing is cached.
            if (srcBitmap != null && srcBitmap.getWidth() > 0 && srcBitmap.getHeight() > 0) {
                try {
                    iconBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(iconBitmap);
                    // Each RGB channel is multiplied by the color's channel with nothing added, so
                    // white pixels become exactly the color and black stays black. The color's
                    // alpha then scales the whole icon, so 0x80FF0000 draws white areas as red at
                    // about half opacity.
                    LightingColorFilter filter = new LightingColorFilter(color, 0);
                    if (filterPaint == null) {
                        filterPaint = new Paint();
                        filterPaint.setAntiAlias(true);
                        filterPaint.setFilterBitmap(true);
                        filterPaint.setDither(true);
                    }
                    filterPaint.setColorFilter(filter);
                    filterPaint.setAlpha(Color.alpha(color));
                    canvas.drawBitmap(srcBitmap, 0, 0, filterPaint);
                } catch (Throwable e) {
                    // Ignore
                }
            }
            if (iconBitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), iconBitmap);
                setImageDrawable(bitmapDrawable);
                iconCache.put(color, new CachedIcon(imageResId, color, bitmapDrawable));
            }
        } else {
            setImageDrawable(cached.drawable);
        }
    }

    public int getColorMode() {
        return colorMode;
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        updateImage();
    }

    public int getPieIndex() {
        return pieIndex;
    }

    public void setPieIndex(int index) {
        this.pieIndex = index;
        updateImage();
    }

    public void setColor(int color) {
        fixedColor = color;
        updateImage();
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
        updateImage();
    }

    private class CachedIcon {
        int resId;
        BitmapDrawable drawable;

        CachedIcon(int resId, int color, BitmapDrawable drawable) {
            this.resId = resId;
            this.drawable = drawable;
        }
    }

}
