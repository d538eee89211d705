/*
 * Base activity that shows its layout as a bottom dialog, which slides up on open, slides down on
 * close and can be dragged down to dismiss. onCreate wraps the inflated dialog in a DragLayout and
 * starts the opening animation. Back presses, background taps and long drags all lead to
 * animateClose, which slides the content down, fades the background and finishes the activity. The
 * animating flag is shared with the listener classes, so an open and a close animation never run
 * together. System bar colors follow ThemeManager and are reapplied when night mode changes.
 */
package com.caldazo.walkr.base;

import com.caldazo.walkr.util.DensityUtil;
import com.caldazo.walkr.util.NavigationBarUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.caldazo.walkr.R;
import com.caldazo.walkr.presenter.ViewModelFactoryProvider;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.ui.ViewUtils;

public abstract class SwipeActivity extends FragmentActivity implements ThemeManager.ThemeChangeListener, ViewModelFactoryProvider {

    protected View dialogView;
    protected View backgroundView;
    protected View contentView;
    protected DragLayout dragLayout;
    /**
     * While this is true, animateClose returns at once. This covers the opening animation too, and
     * it means repeated back presses start only one close.
     */
    protected boolean animating = false;

    /**
     * One instance serves both the background and the content, and onBackgroundClick tells them
     * apart by view id.
     */
    private final View.OnClickListener backgroundClickListener = this::onBackgroundClick;

    /**
     * swipeOffset is the current drag distance in pixels. The content starts there, not at rest,
     * and moves down to its full height before finish(). Example: offset 200 and height 600 give a
     * first frame at 200 and a last frame at 600.
     */
    private void animateClose(int swipeOffset) {
        if (animating) return;
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(400L);
        animator.addUpdateListener(new SwipeAnimUpdateListener(this, swipeOffset));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                finish();
            }
        });
        animator.start();
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        updateSystemBars();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default immediate finish with the slide-down close. The activity finishes
        // only when the animation ends.
        animateClose(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering as a listener means onNightModeChanged reapplies the bar colors.
        ThemeManager.getInstance().addListener(this);
        updateSystemBars();

        this.dialogView = DensityUtil.inflate(this, getLayoutId());
        // The dialog stays hidden until BottomDialogAnimUpdateListener sees a measured content
        // height, so it doesn't appear at rest before sliding in.
        dialogView.setVisibility(View.INVISIBLE);
        backgroundView = dialogView.findViewById(R.id.bottom_dialog_background);
        backgroundView.setOnClickListener(this.backgroundClickListener);
        contentView = dialogView.findViewById(R.id.bottom_dialog_content);
        contentView.setOnClickListener(this.backgroundClickListener);

        // DragLayout wraps the dialog so it can take over downward drags that start on the
        // content.
        dragLayout = new DragLayout(this);
        dragLayout.addView(this.dialogView);
        setContentView(dragLayout);
        // initViews runs after setContentView, so subclasses can find their views and rely on
        // dialogView, backgroundView and contentView being set.
        initViews();

        // The opening value rises from 0 to 1 over 400 ms. ResetSwipeFlagListener clears animating
        // at the end, and only then can a close start.
        if (!animating) {
            animating = true;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(400L);
            animator.addUpdateListener(new BottomDialogAnimUpdateListener(this));
            animator.addListener(new ResetSwipeFlagListener(this));
            animator.start();
        }
    }

    @Override
    public void onThemeChanged(String theme) {
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Only the background id closes the dialog. Taps on the content also arrive here through the
     * same listener but do nothing.
     */
    public void onBackgroundClick(View view) {
        if (view.getId() == R.id.bottom_dialog_background) {
            animateClose(0);
        }
    }

    /**
     * Lays the content out behind a transparent status bar and colors the navigation bar from
     * ThemeManager. Dark bar icons are chosen only when light bars are enabled and night mode is
     * off.
     */
    protected void updateSystemBars() {
        // set status bar color
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(0x00000000);
        // set nav bar color
        int navStyle = ThemeManager.getInstance().getNavBarColor();
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(navStyle);
        // status bar text color
        if (isLightStatusBarEnabled() && !ThemeManager.getInstance().isNightMode()) {
            ViewUtils.setStatusBarDarkIcons(this);
            NavigationBarUtil.setLightMode(this);
        } else {
            ViewUtils.clearStatusBarDarkIcons(this);
            NavigationBarUtil.setDarkMode(this);
        }
    }

    /**
     * A subclass returning false always takes the clearStatusBarDarkIcons and
     * NavigationBarUtil.setDarkMode branch.
     */
    protected boolean isLightStatusBarEnabled() {
        return true;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    // Lets the content be dragged down to dismiss the activity
    class DragLayout extends FrameLayout {
        /**
         * Minimum downward finger travel, in pixels, before a move is taken from the children.
         */
        private float touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        /**
         * Drag distance past which a release closes the activity; shorter drags spring back.
         */
        private int dragThreshold = DensityUtil.dpToPx(120f, getContext());
        /**
         * Copy of the last ACTION_DOWN, used as the origin for every raw-Y drag distance; it is
         * replaced on each down.
         */
        private MotionEvent downEvent;
        /**
         * True while a snap-back runs. Touch events are ignored until ResetDragFlagListener clears
         * it.
         */
        boolean closing;

        public DragLayout(Context context) {
            super(context, null, 0);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // If the content can still scroll up, the gesture belongs to it and no drag starts.
            if (contentView.canScrollVertically(-1)) return false;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The event is copied because the system reuses MotionEvent objects after
                    // dispatch.
                    downEvent = MotionEvent.obtain(ev);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (downEvent != null) {
                        // Intercepts only after a downward move larger than touchSlop; upward or
                        // small moves stay with the children.
                        if (ev.getRawY() - downEvent.getRawY() > touchSlop) {
                            return true;
                        }
                    }
                    return false;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (closing) return false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Clamps the translation between 0 and the content height. Example: with
                    // height 600, a raw offset of -50 gives 0 and 700 gives 600.
                    int height = contentView.getHeight();
                    float offset = event.getRawY() - downEvent.getRawY();
                    if (offset < 0f) {
                        offset = 0f;
                    } else if (offset > height) {
                        offset = height;
                    }
                    contentView.setTranslationY(offset);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A release past dragThreshold closes from the current offset. Example: if
                    // dragThreshold is 360, a 400 px drag calls animateClose(400). Cancel is
                    // handled the same as up.
                    if ((event.getRawY() - downEvent.getRawY()) > dragThreshold) {
                        animateClose((int) (event.getRawY() - downEvent.getRawY()));
                    } else {
                        // Otherwise the content animates from its current translation back to 0
                        // over 300 ms, and closing blocks touches until the animation ends.
                        if (!closing) {
                            float startOffset = contentView.getTranslationY();
                            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                            animator.setDuration(300L);
                            animator.setInterpolator(new AccelerateDecelerateInterpolator());
                            animator.addUpdateListener(new DragAnimUpdateListener(this, startOffset));
                            animator.addListener(new ResetDragFlagListener(this));
                            animator.start();
                            closing = true;
                        }
                    }
                    break;
            }
            // Once past the closing check, every event is consumed, so the rest of the gesture
            // keeps coming here.
            return true;
        }
    }
}
