/*
 * Draws the current image as an anti-aliased filled circle. On each draw, if the drawable
 * reference has changed, it is turned into a bitmap, cropped to a centered square and wrapped in a
 * clamped BitmapShader that is scaled to the diameter. The circle is then painted with that shader
 * from the view's top-left corner. The diameter is the smaller of width and height; it is
 * recomputed on size changes and, outside edit mode, on each draw. Measurement uses any bounded
 * size it is given, falls back to the diameter when unbounded, and adds two pixels of height.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView extends AppCompatImageView {
    /**
     * Returned by getScaleType whatever scale type was set, so callers always see CENTER_CROP.
     */
    private static final ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_CROP;
    private Bitmap bitmap;
    /**
     * Last drawable seen by onDraw, compared by reference so the bitmap and shader are rebuilt
     * only when a different drawable is set.
     */
    private Drawable drawable;
    /**
     * Circle diameter in pixels, the smaller of width and height; zero until the first size
     * change.
     */
    private int diameter;

    private Paint paint = new Paint();

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint.setAntiAlias(true);
    }

    @Override
    public ScaleType getScaleType() {
        return defaultScaleType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only a new drawable object triggers a rebuild; changes drawn inside the same drawable
        // object are not picked up here.
        if (drawable != getDrawable()) {
            drawable = getDrawable();
            bitmap = toBitmap(drawable);
            updateShader();
        }

        if (bitmap == null) {
            return;
        }
        // In edit mode (the layout preview) the diameter keeps the value set by onSizeChanged.
        if (!isInEditMode()) {
            diameter = getWidth();
            if (getHeight() < diameter) {
                diameter = getHeight();
            }
        }
        // The division is integer before the float conversion: a diameter of 101 gives a radius of
        // 50. The circle is centered at (radius, radius), so on a 200x100 view it has diameter
        // 100, is centered at (50, 50) and sits against the left edge.
        float radius = diameter / 2;

        canvas.drawCircle(radius, radius, radius, paint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        diameter = width;

        // The diameter is the smaller of width and height.
        if (height < diameter) {
            diameter = height;
        }

        // The shader's scale depends on the diameter, so it is rebuilt for the new size; with no
        // bitmap yet there is nothing to scale.
        if (bitmap != null) {
            updateShader();
        }
    }

    private void updateShader() {
        if (bitmap == null) {
            return;
        }
        // Crop the source bitmap to a centered square.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            // Landscape or square source: a 300x200 bitmap starts at x = 150 - 100 = 50 and yields
            // a 200x200 square.
            bitmap = Bitmap.createBitmap(
                    bitmap,
                    bitmap.getWidth() / 2 - bitmap.getHeight() / 2,
                    0,
                    bitmap.getHeight(),
                    bitmap.getHeight()
            );
        } else {
            // Portrait source: a 200x300 bitmap starts at y = 150 - 100 = 50 and yields a 200x200
            // square.
            bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                    bitmap.getWidth(),
                    bitmap.getWidth()
            );
        }
        // CLAMP repeats the edge pixels outside the bitmap; once scaled to the diameter the bitmap
        // covers the whole circle.
        BitmapShader shader = new BitmapShader(
                bitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
        );
        Matrix matrix = new Matrix();

        // Scale shader to the circle's diameter
        float scale = (float) diameter / (float) bitmap.getWidth();
        // Both axes scale by diameter over the square's side, e.g. diameter 100 and a 200-pixel
        // square give 0.5 on each axis.
        matrix.setScale(scale, (float) diameter / (float) bitmap.getHeight());
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size. Returns null for a null drawable, for a non-positive
     * intrinsic width or height, or when allocation runs out of memory, and onDraw then draws
     * nothing.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        if (!(intrinsicWidth > 0 && intrinsicHeight > 0)) {
            return null;
        }

        try {
            // Create Bitmap object out of the drawable;
            Bitmap bitmap = Bitmap.createBitmap(
                    intrinsicWidth,
                    intrinsicHeight,
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            // Bounds cover the whole bitmap so the drawable fills it rather than drawing at its
            // old bounds.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);

        int width;
        int height;

        // Use the diameter when the width is unspecified.
        if (widthMeasureMode == MeasureSpec.EXACTLY
                || widthMeasureMode == MeasureSpec.AT_MOST) {
            width = widthMeasureSize;
        } else {
            // The diameter comes from the last size change, so it is zero before the first layout.
            width = diameter;
        }

        // Use the diameter when the height is unspecified.
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMeasureMode == MeasureSpec.EXACTLY
                || heightMeasureMode == MeasureSpec.AT_MOST) {
            height = heightMeasureSize;
        } else {
            height = diameter;
        }

        // Two extra pixels of height.
        height = height + 2;
        // For example, an exact 100x100 spec measures as 100x102.
        setMeasuredDimension(width, height);
    }
}
