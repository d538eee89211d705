/*
 * A FrameLayout that lets the user drag slideView downward to dismiss it. A downward move past the
 * touch slop is intercepted; each move then sets slideView's translation, clamped between 0 and
 * its height, fades fadeView in proportion, and keeps bottomView 120 dp below the offset. On
 * release, a drag longer than dismissDistance starts a 500 ms dismiss animation, and a shorter one
 * a 300 ms restore animation. Both get the current translation and alpha as their starting values,
 * and the animating flag blocks touches while they run. A ScrollStateGetter reporting a lock, or a
 * disabled view, turns all of this off.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.caldazo.walkr.util.DensityUtil;
import android.animation.ValueAnimator;

public class WalkrSwipeLayout extends FrameLayout {
    View fadeView, slideView;

    public WalkrSwipeLayout(Context context) {
        this(context, null);
    }

    public WalkrSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public WalkrSwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Touch slop is the distance a finger must move before the gesture counts as a drag.
        swipeSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Release threshold from DensityUtil.dpToPx(120); drags shorter than this restore rather
        // than dismiss.
        dismissDistance = DensityUtil.dpToPx(120.0f, context);
    }

    /**
     * When it reports a lock, both touch handlers return false and the gesture is left to the
     * children.
     */
    public static interface ScrollStateGetter {
        public boolean isScrollLocked();
    }

    public static interface AnimListener {}

    private ScrollStateGetter scrollStateGetter;

    public void setScrollStateGetter(ScrollStateGetter scrollStateGetter) {
        this.scrollStateGetter = scrollStateGetter;
    }

    private TargetTransListener targetTransListener;

    public static interface TargetTransListener {}

    public void setTargetTransListener(TargetTransListener targetTransListener) {
        this.targetTransListener = targetTransListener;
    }

    AnimListener animListener;

    public void setOnAnimListener(AnimListener animListener) {
        this.animListener = animListener;
    }

    private View bottomView;

    boolean animating;

    private int dismissDistance;
    private float swipeSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Disabled or locked: never intercept, so children keep the gesture.
        if (!isEnabled() || checkScrollLocked())
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // obtain copies the event, so its raw Y stays readable after the framework reuses
                // the original.
                downEvent = MotionEvent.obtain(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (downEvent == null)
                    break;

                float deltaY = event.getRawY() - downEvent.getRawY();

                // Only downward drags are intercepted; upward and sideways moves stay with the
                // children. Example: with a slop of 24 px, a move 30 px down is intercepted.
                if (deltaY > swipeSlop) {
                    return true;
                }
                break;
            }
        }

        return false;
    }

    /**
     * Down event shared by both handlers; it is set only in onInterceptTouchEvent.
     */
    private MotionEvent downEvent;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a dismiss or restore animation runs, new touches are refused.
        if (!isEnabled() || checkScrollLocked() || animating)
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int height = slideView.getHeight();
                float deltaY = event.getRawY() - downEvent.getRawY();
                float transY = 0;

                // Example with height 800: deltaY 200 gives transY 200 and alpha 0.75, deltaY -50
                // gives 0 and alpha 1, deltaY 1000 gives 800 and alpha 0.
                if (deltaY < 0) {
                    transY = 0;
                } else if (deltaY > height) {
                    transY = height;
                } else {
                    transY = deltaY;
                }

                if (fadeView != null) {
                    ViewCompat.setAlpha(fadeView, 1 - Math.abs(transY / height));
                }

                setTargetTransY(transY);

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Measured on raw distance from the down point, not on the clamped translation.
                if ((event.getRawY() - downEvent.getRawY()) > dismissDistance) {
                    if (!animating) {
                        // The current translation and alpha are handed to the listener so the
                        // 0-to-1 animator can continue from where the drag stopped.
                        float transY = ViewCompat.getTranslationY(slideView);
                        float alpha = fadeView != null ? ViewCompat.getAlpha(fadeView) : 1f;
                        ValueAnimator anim = ValueAnimator.ofFloat(0f,1f);
                        anim.setInterpolator(new DecelerateInterpolator());
                        anim.setDuration(500);

                        anim.addUpdateListener(new DismissUpdateListener(this, transY, alpha));
                        anim.addListener(new DismissAnimListener(this));
                        anim.start();

                        animating = true;
                    }

                } else {
                    if (!animating) {
                        float transY = ViewCompat.getTranslationY(slideView);
                        float alpha = fadeView != null ? ViewCompat.getAlpha(fadeView) : 1f;
                        ValueAnimator anim = ValueAnimator.ofFloat( 0 , 1);
                        anim.setDuration(300);
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.addUpdateListener(new RestoreUpdateListener(this, transY, alpha));
                        anim.addListener(new RestoreAnimListener(this));
                        anim.start();

                        animating = true;
                    }

                }

                break;
            }
        }
        // Every action that gets this far is consumed, including the down, so this view keeps
        // getting the rest of the gesture.
        return true;
    }

    private boolean checkScrollLocked() {
        if (scrollStateGetter == null)
            return false;
        else
            return scrollStateGetter.isScrollLocked();
    }

    final void setTargetTransY(float transY) {
        ViewCompat.setTranslationY(slideView, transY);

        // Keeps bottomView a fixed 120 dp below slideView's offset.
        if (bottomView != null)
            ViewCompat.setTranslationY(bottomView, transY + DensityUtil.dpToPx(120, getContext()));
    }
}
