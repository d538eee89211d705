/*
 * Renders its drawable as a circle. onDraw notices when the drawable object changes and turns it
 * into a bitmap. updateShader then crops that bitmap to a centered square and scales it into a
 * BitmapShader sized to the current diameter. The image is painted by a single drawCircle with
 * that shader instead of the superclass's image drawing. diameter, the smaller of width and
 * height, is kept up to date by onSizeChanged and onDraw and drives both the shader scale and the
 * circle radius.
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
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {

    private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

    private final Paint paint;
    private Bitmap bitmap;
    private Drawable drawable;
    private int diameter;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Always reports CENTER_CROP whatever was set; the actual cropping happens in updateShader.
     */
    @Override
    public ScaleType getScaleType(){
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Compared by reference, so the bitmap and shader are rebuilt only when a different
        // Drawable object is set, not when the same one changes its content.
        if (drawable != getDrawable()){
            drawable = getDrawable();
            bitmap = null;
            if (drawable != null) {
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    // Non-bitmap drawables are rasterized at their intrinsic size. Those with no
                    // intrinsic size, such as a color drawable reporting -1, leave bitmap null and
                    // nothing is drawn.
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    int intrinsicHeight = drawable.getIntrinsicHeight();
                    if ((intrinsicWidth > 0) && (intrinsicHeight > 0)) {
                        try {
                            Bitmap created = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                            Canvas auxCanvas = new Canvas(created);
                            drawable.setBounds(0, 0, auxCanvas.getWidth(), auxCanvas.getHeight());
                            drawable.draw(auxCanvas);
                            // Assigned only after drawing succeeds; an OutOfMemoryError from
                            // createBitmap leaves bitmap null.
                            bitmap = created;
                        } catch (OutOfMemoryError ignored) {
                        }
                    }
                }
            }

            // Uses whatever diameter is stored at this point, normally the one set by
            // onSizeChanged.
            updateShader();
        }

        if (bitmap == null) return;

        // In the layout editor, diameter is not refreshed here and keeps its last value.
        if (!isInEditMode()) {
            diameter = getWidth();
            if (getHeight() < diameter) diameter = getHeight();
        }

        // The circle is centered at (radius, radius), so it hugs the top-left corner. For example,
        // a 100x60 view gives radius 30 centered at (30, 30), leaving the right part empty.
        int radius = diameter / 2;
        canvas.drawCircle(radius, radius, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED spec the size falls back to the current diameter, which is 0 before
        // the first size change.
        int w = widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST ? widthSize : diameter;
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int h = hMode == MeasureSpec.EXACTLY || hMode == MeasureSpec.AT_MOST ? hSize : diameter;
        // Two pixels are added to the measured height only; an exact 48x48 spec yields 48x50.
        final int paddding2 = 2;
        setMeasuredDimension(w, h + paddding2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // diameter becomes the smaller side. The shader is rebuilt for the new size only if a
        // bitmap already exists.
        diameter = w;
        if (h < diameter) {
            diameter = h;
        }

        if (bitmap != null) {
            updateShader();
        }
    }

    /**
     * Invalidating makes the next onDraw compare drawables and rebuild the bitmap and shader;
     * setImageResource does the same.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        invalidate();
    }

    private void updateShader() {
        if (bitmap == null) {
            return;
        }

        // Crops the middle square. For example, a 200x100 bitmap becomes the 100x100 region
        // starting at x = 100 - 50 = 50, and tall bitmaps are cropped vertically the same way. The
        // field is replaced, so later calls crop an already square bitmap and keep its size.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0, bitmap.getHeight(), bitmap.getHeight());
        } else {
            bitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - bitmap.getWidth() / 2, bitmap.getWidth(), bitmap.getWidth());
        }
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();

        // Both scales match once the bitmap is square. For example, a 100 px square in a 60 px
        // view scales by 0.6; while diameter is still 0 the scale is 0.
        float scale = (float) diameter / bitmap.getWidth();
        matrix.setScale(scale, (float) diameter / bitmap.getHeight());
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
    }
}
