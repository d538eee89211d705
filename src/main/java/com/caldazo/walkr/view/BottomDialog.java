/*
 * Presents an activity as a bottom sheet: onCreate inflates the subclass layout, wraps it in a
 * DragLayout and starts a 400 ms entry animation. A back press, a background tap or a long enough
 * downward drag all reach slideOut, which slides the content down, fades the background and then
 * finishes the activity. The activity-level dismissing flag blocks overlapping exit runs.
 * DragLayout declares its own dismissing field, which shadows that flag inside it and tracks the
 * snap-back after a short drag. The activity registers as a theme listener and refreshes the
 * status and navigation bars when night mode changes.
 */
package com.caldazo.walkr.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.caldazo.walkr.util.DensityUtil;
import com.caldazo.walkr.util.NavigationBarUtil;
import com.caldazo.walkr.ui.ViewUtils;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeManager;

public abstract class BottomDialog extends FragmentActivity implements ThemeManager.ThemeChangeListener {

    protected View rootView;
    protected View backgroundView;
    protected View contentView;
    protected DragLayout dragLayout;
    /**
     * Set to true before the entry animation starts, so slideOut does nothing until the flag is
     * cleared again.
     */
    protected boolean dismissing = false;
    /**
     * Subclasses return false to keep light status-bar icons and a dark navigation bar even in day
     * mode.
     */
    protected boolean isLightStatusBar() {
        return true;
    }

    private View.OnClickListener backgroundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The content shares this listener, which makes it clickable, so taps inside the sheet
            // are taken there and do not dismiss it.
            if (v.getId() == R.id.bottom_dialog_background) {
                dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().addListener(this);
        updateStatusBar();

        rootView = DensityUtil.inflate(this, getLayoutId());
        rootView.setVisibility(View.INVISIBLE);
        backgroundView = rootView.findViewById(R.id.bottom_dialog_background);
        backgroundView.setOnClickListener(backgroundClickListener);
        contentView = rootView.findViewById(R.id.bottom_dialog_content);
        contentView.setOnClickListener(backgroundClickListener);
        // Wrapping the root lets DragLayout intercept vertical drags anywhere over the sheet.
        dragLayout = new DragLayout(this);
        dragLayout.addView(rootView);
        setContentView(dragLayout);
        // Runs after setContentView so subclasses can look up views inside rootView.
        initViews();

        if (!dismissing) {
            dismissing = true;
            ValueAnimator contentAnim = ValueAnimator.ofFloat(0f, 1f);
            contentAnim.setInterpolator(new DecelerateInterpolator());
            contentAnim.setDuration(400);
            contentAnim.addUpdateListener(new ContentSlideListener(this));
            contentAnim.addListener(new EnterEndListener(this));
            contentAnim.start();
        }
    }

    protected abstract int getLayoutId();
    protected abstract void initViews();

    @Override
    public void onBackPressed() {
        // Offset 0 means the exit animation starts from the content's resting position.
        slideOut(0);
    }

    public void dismiss() {
        slideOut(0);
    }

    // Slides the content down from startOffset while fading the background, then finishes.
    private void slideOut(final int startOffset) {
        if (dismissing) {
            return;
        }
        dismissing = true;
        ValueAnimator contentAnim = ValueAnimator.ofFloat(1f, 0f);
        contentAnim.setInterpolator(new DecelerateInterpolator());
        contentAnim.setDuration(400);
        contentAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The translation moves from startOffset to the full height; with height 600 and
                // startOffset 200, values 1, 0.5 and 0 give 200, 400 and 600, so a dragged sheet
                // continues from where it was released.
                float translation = (contentView.getHeight() - startOffset) * (1 - value) + startOffset;
                contentView.setTranslationY(translation);
                // The background fades in step with the slide.
                ViewCompat.setAlpha(backgroundView, value);
            }
        });
        contentAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                finish();
            }
        });
        contentAnim.start();
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        updateStatusBar();
    }

    @Override
    public void onThemeChanged(String theme) {
    }

    class DragLayout extends FrameLayout {
        private float touchSlop;
        private int dismissDistance;
        /**
         * A copy is kept because the framework may reuse the original event object once dispatch
         * ends.
         */
        private MotionEvent downEvent;
        boolean dismissing;

        public DragLayout(Context context) {
            super(context, null, 0);
            ViewConfiguration vc = ViewConfiguration.get(getContext());
            touchSlop = vc.getScaledTouchSlop();
            dismissDistance = DensityUtil.dpToPx(120.0f, getContext());
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // While the content can still scroll up, the gesture is left to the content, so the
            // sheet can be dragged only when its content is at the top.
            if (ViewCompat.canScrollVertically(contentView, -1)) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downEvent = MotionEvent.obtain(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The layout intercepts only downward movement beyond the touch slop; with a
                    // slop of 16px, a 20px pull down is intercepted, while upward or smaller moves
                    // stay with the children.
                    if (downEvent != null && event.getRawY() - downEvent.getRawY() > touchSlop) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // This is DragLayout's own flag, set while the snap-back runs, so touches are ignored
            // until the snap-back clears it.
            if (dismissing) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int contentViewHeight = contentView.getHeight();
                    // The offset is measured from the intercepted down event and clamped to
                    // between 0 and the content height, so the sheet never rises above its rest
                    // position or leaves the screen entirely.
                    float dragOffset = event.getRawY() - downEvent.getRawY();
                    if (dragOffset < 0) {
                        dragOffset = 0;
                    } else if (dragOffset > contentViewHeight) {
                        dragOffset = contentViewHeight;
                    }
                    ViewCompat.setTranslationY(contentView, dragOffset);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Dragged far enough: dismiss; otherwise animate the content back into place.
                    if (event.getRawY() - downEvent.getRawY() > dismissDistance) {
                        // The drag distance is passed on so the exit starts from there; at density
                        // 2 the threshold is 240px, so a 300px drag calls slideOut(300).
                        slideOut((int) (event.getRawY() - downEvent.getRawY()));
                    } else if (!dismissing) {
                        // The current translation is captured as the starting point the release
                        // listener animates back from as the value goes from 0 to 1.
                        final float contentTranslation = ViewCompat.getTranslationY(contentView);
                        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                        animator.setDuration(300);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.addUpdateListener(new DragReleaseListener(this, contentTranslation));
                        animator.addListener(new DragReleaseEndListener(this));
                        animator.start();
                        dismissing = true;
                    }
                    break;
                default:
                    break;
            }
            // Consuming every event keeps the rest of the gesture coming to this layout.
            return true;
        }
    }

    /**
     * Subclasses can override this to change the status-bar color.
     */
    protected int getThemeColor() {
        return ThemeManager.getInstance().getStatusBarColor();
    }

    protected void updateStatusBar() {
        ViewUtils.setStatusBarColor(this, getThemeColor());
        // Dark icons are used only when the subclass wants a light bar and night mode is off;
        // otherwise the icons are cleared to light and the navigation bar goes dark.
        if (isLightStatusBar() && !ThemeManager.getInstance().isNightMode()) {
            ViewUtils.setStatusBarDarkIcons(this);
            NavigationBarUtil.setLightMode(this);
        } else {
            ViewUtils.clearStatusBarDarkIcons(this);
            NavigationBarUtil.setDarkMode(this);
        }
    }
}
