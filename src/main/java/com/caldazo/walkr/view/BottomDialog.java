package com.caldazo.walkr.view;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.app.b;
import androidx.core.g.p;
import androidx.fragment.app.FragmentActivity;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.util.SpringAnimator;
import com.caldazo.walkr.util.StatusBarHelper;

import d.b.a.k;

/**
 * Activity shown as a bottom sheet: the content slides up on entry and slides down when dismissed
 * by a background tap, the back key or a downward drag.
 */
public abstract class BottomDialog extends FragmentActivity implements ThemeManager.ThemeListener {

    protected View rootView;
    protected View backgroundView;
    protected View contentView;
    protected DragLayout dragLayout;
    /**
     * Set while an enter or exit animation runs; slideOut does nothing while it is true, so the
     * two animations never overlap.
     */
    protected boolean dismissing = false;
    protected abstract boolean isLightStatusBar();

    private View.OnClickListener backgroundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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

        rootView = b.a((Context) this, getLayoutId());
        // Left invisible until the enter animation listeners take over, so the content does not
        // appear in its resting place for a frame first.
        rootView.setVisibility(View.INVISIBLE);
        backgroundView = rootView.findViewById(R.id.bottom_dialog_background);
        backgroundView.setOnClickListener(backgroundClickListener);
        contentView = rootView.findViewById(R.id.bottom_dialog_content);
        // The content shares the click listener, but the id check inside it only dismisses on
        // background taps; catching clicks here keeps taps on the content from reaching the
        // background.
        contentView.setOnClickListener(backgroundClickListener);
        dragLayout = new DragLayout(this);
        dragLayout.addView(rootView);
        setContentView(dragLayout);
        initViews();

        if (!dismissing) {
            dismissing = true;
            k contentAnim = k.a(new float[]{0f, 1f});
            contentAnim.a(new DecelerateInterpolator());
            contentAnim.c(400);
            contentAnim.a(new ContentSlideListener(this));
            contentAnim.a(new EnterEndListener(this));
            contentAnim.g();
        }
    }

    protected abstract int getLayoutId();
    protected abstract void initViews();

    @Override
    public void onBackPressed() {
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
        k contentAnim = k.a(new float[]{1f, 0f});
        contentAnim.a(new DecelerateInterpolator());
        contentAnim.c(400);
        contentAnim.a(new k.g() {
            @Override
            public void a(k animation) {
                float value = (float) animation.b();
                // Interpolates from startOffset down to the full content height as value goes from
                // 1 to 0; with height 500 and startOffset 150, value 0.5 gives 325.
                float translation = (contentView.getHeight() - startOffset) * (1 - value) + startOffset;
                if (SpringAnimator.useProxy) {
                    SpringAnimator.wrap(contentView).setTranslationY(translation);
                } else {
                    contentView.setTranslationY(translation);
                }
                // The background alpha follows value, so it fades out as the content leaves.
                p.a(backgroundView, value);
            }
        });
        contentAnim.a(new d.b.a.b() {
            @Override
            public void a(d.b.a.a animation) {
                // Cleared before finish so that state reads consistently if the activity is
                // reused.
                dismissing = false;
                finish();
            }
        });
        contentAnim.g();
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        updateStatusBar();
    }

    @Override
    public void onThemeChanged(String theme) {
    }

    private class DragLayout extends FrameLayout {
        private float touchSlop;
        private int dismissDistance;
        private MotionEvent downEvent;
        /**
         * A separate flag from the outer field; it blocks further drags while the snap-back
         * animation runs.
         */
        boolean dismissing;

        public DragLayout(Context context) {
            super(context, null, 0);
            ViewConfiguration vc = ViewConfiguration.get(getContext());
            touchSlop = vc.getScaledTouchSlop();
            dismissDistance = b.a(120.0f, getContext());
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // If the content can still scroll upward, the gesture belongs to the content and no
            // drag is started.
            if (p.a(contentView, -1)) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The down event is copied because the framework recycles the original once
                    // the call returns.
                    downEvent = MotionEvent.obtain(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Takes over the gesture only when the finger moves down by more than the
                    // touch slop, so taps and upward scrolls still reach the children.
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
            if (dismissing) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int contentViewHeight = contentView.getHeight();
                    float dragOffset = event.getRawY() - downEvent.getRawY();
                    // The offset is clamped to the range 0 to the content height, so the sheet
                    // cannot be dragged above its resting place or past its own height.
                    if (dragOffset < 0) {
                        dragOffset = 0;
                    } else if (dragOffset > contentViewHeight) {
                        dragOffset = contentViewHeight;
                    }
                    p.c(contentView, dragOffset);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Dragged far enough: dismiss; otherwise animate the content back into place.
                    if (event.getRawY() - downEvent.getRawY() > dismissDistance) {
                        // Starts the exit from the point the finger released, so the slide
                        // continues from where the drag left the content.
                        slideOut((int) (event.getRawY() - downEvent.getRawY()));
                    } else if (!dismissing) {
                        // The release animation is handed the current translation so it can move
                        // the content back from that point to rest.
                        final float contentTranslation = p.q(contentView);
                        k animator = k.a(new float[]{0f, 1f});
                        animator.c(300);
                        animator.a(new AccelerateDecelerateInterpolator());
                        animator.a(new DragReleaseListener(this, contentTranslation));
                        animator.a(new DragReleaseEndListener(this));
                        animator.g();
                        dismissing = true;
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    protected int getThemeColor() {
        return ThemeManager.getInstance().getStatusBarColor();
    }

    protected void updateStatusBar() {
        StatusBarHelper.init(this);
        b.a(this, getThemeColor());
        // Light status bar icons are only used when the subclass asks for them and night mode is
        // off.
        if (isLightStatusBar() && !ThemeManager.getInstance().isNightMode()) {
            StatusBarHelper.setLightMode(this);
            b.b(this);
        } else {
            StatusBarHelper.setDarkMode(this);
            b.c(this);
        }
    }
}
