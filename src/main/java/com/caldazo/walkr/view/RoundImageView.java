/*
 * Clips an image view to either a circle or a rounded rectangle. The radius attribute defaults to
 * -1, and any negative value selects the circle. onSizeChanged rebuilds the clip path from the new
 * width and height, and onDraw clips the canvas to that path before the image is drawn. The path
 * therefore always matches the current size.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.caldazo.walkr.R;

public class RoundImageView extends AppCompatImageView {
    private RectF rect;
    private Path path;
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = ta.getDimension(R.styleable.RoundImageView_radius, -1);
        ta.recycle();

        rect = new RectF();
        path = new Path();
        // Drawing of this view goes through a software layer, where the clipPath call in onDraw is
        // applied.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        // a negative radius clips the image to a circle
        if (radius < 0) {
            // The circle fits the shorter side, centred in the view. For a 200×100 view, r is 50
            // and the centre is (100, 50), so the left and right edges are cut away.
            int r = Math.min(w, h) / 2;
            // The path is reset above, so after a resize only the new shape stays in it.
            path.addCircle(w >> 1, h >> 1, r, Path.Direction.CW);
        } else {
            rect.left = 0;
            rect.top = 0;
            rect.right = w;
            rect.bottom = h;
            // A zero radius here gives a plain rectangle covering the whole view, so nothing
            // visible is clipped.
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
    }
}
