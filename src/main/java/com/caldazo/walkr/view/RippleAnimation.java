package com.caldazo.walkr.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-screen circular reveal for a theme or night-mode switch: a snapshot of the window taken
 * before the switch covers the screen, and a transparent circle growing from the tapped view
 * uncovers the recoloured screen underneath. The overlay removes itself when the circle covers
 * the whole window.
 */
public class RippleAnimation extends View {
    private final int startX;
    private final int startY;
    int startRadius;
    int currentRadius;
    private int maxRadius;
    boolean isAnimating;
    private long duration = 1000L;
    private Bitmap background;
    private ViewGroup rootView;
    private final Paint paint;

    private RippleAnimation(Context context, int startX, int startY, int startRadius) {
        super(context);
        // The overlay is added to the decor view, so it covers the whole window.
        this.rootView = (ViewGroup) findActivity(context).getWindow().getDecorView();
        this.startX = startX;
        this.startY = startY;
        this.startRadius = startRadius;
        this.currentRadius = startRadius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes the drawn circle transparent instead of painting it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Measured once, from the size of the window at creation.
        updateMaxRadius();
    }

    /**
     * The circle starts at the centre of the tapped view, with the radius of its larger half side.
     */
    public static RippleAnimation create(View onClickView) {
        int[] location = new int[2];
        onClickView.getLocationInWindow(location);
        int halfWidth = onClickView.getWidth() / 2;
        int halfHeight = onClickView.getHeight() / 2;
        // The centre is in window coordinates, which match the decor view the overlay is drawn on.
        return new RippleAnimation(onClickView.getContext(), location[0] + halfWidth,
                location[1] + halfHeight, Math.max(halfWidth, halfHeight));
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        // A second start while the animation runs is ignored.
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        // The snapshot is taken before the overlay is added, so the overlay is not in it.
        takeSnapshot();
        rootView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs up to maxRadius, which already has startRadius taken off.
        ValueAnimator animator = ValueAnimator.ofFloat(0, maxRadius);
        animator.setDuration(duration);
        animator.addUpdateListener(new RippleAnimationUpdateListener(this));
        animator.addListener(new RippleAnimationEndListener(this));
        animator.start();
    }

    /**
     * Detaches the overlay from the window and frees the snapshot.
     */
    static void handleAnimationEnd(RippleAnimation animation) {
        // Both fields are nulled, so a second call does nothing.
        if (animation.rootView != null) {
            animation.rootView.removeView(animation);
            animation.rootView = null;
        }
        if (animation.background != null) {
            // recycle frees the pixels at once; onDraw checks for null before drawing the bitmap.
            animation.background.recycle();
            animation.background = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the snapshot exists or after it is freed.
        if (background == null) {
            return;
        }
        // The circle is cleared inside an offscreen layer, so it shows the window below instead of
        // black.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawCircle(startX, startY, currentRadius, paint);
        canvas.restoreToCount(layer);
    }

    private void takeSnapshot() {
        // The size is at least 1x1, since createBitmap throws on a zero width or height.
        int width = Math.max(rootView.getWidth(), 1);
        int height = Math.max(rootView.getHeight(), 1);
        background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        rootView.draw(new Canvas(background));
    }

    /**
     * The distance from the start point to the farthest corner of the window, less the start
     * radius that the animated value is added to.
     */
    private void updateMaxRadius() {
        int right = rootView.getWidth() - startX;
        int bottom = rootView.getHeight() - startY;
        // The farthest corner: from (100, 300) in a 1080x1920 window, dx is 980 and dy is 1620,
        // about 1893 px away.
        int dx = Math.max(startX, right);
        int dy = Math.max(startY, bottom);
        maxRadius = (int) Math.sqrt(dx * dx + dy * dy) - startRadius;
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers down to the Activity; a context with no Activity
        // underneath fails the cast.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
