/*
 * A RelativeLayout that clips one required content child, found through the content_id attribute,
 * to collapse_height until it is expanded. Each onMeasure stores the width and height specs to use
 * for the child and decides whether the content already fits inside the collapsed height; if it
 * does, the child simply wraps its content. setExpanded switches the child's height between its
 * full measured height and the collapse height without animating. The two animation builders
 * interpolate the child's layout height with ExpandAnimation, add a fade when the collapse height
 * is zero, and report to one shared listener.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.caldazo.walkr.R;

public class ExpandableLayout extends RelativeLayout {

    /**
     * Set only by setExpanded; when true, onMeasure stops resizing the content unless it already
     * fits collapsed.
     */
    private boolean expanded = false;
    /**
     * While true, onMeasure leaves the content's height as it is, so the animation controls it
     * alone.
     */
    boolean animating = false;
    /**
     * Child specs saved by the last onMeasure and reused by the animations and by setExpanded;
     * both are 0 (unspecified, size 0) before the first measure.
     */
    private int widthSpec;
    private int heightSpec;
    /**
     * True when the content's natural height is no more than the collapse height, so there is
     * nothing to expand.
     */
    private boolean contentFitsCollapsed = false;
    private View contentView;
    /**
     * Pixel height of the collapsed content; 40 pixels when the attribute is absent.
     */
    private int collapseHeight = 0;
    private int contentId = 0;
    /**
     * Passed to each ExpandAnimation, though the 100 ms set right after construction replaces it.
     */
    private long animDuration = 200;
    private Animation.AnimationListener animListener = new ExpandAnimListener(this);

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styles = context.obtainStyledAttributes(
                attrs, R.styleable.ExpandableLayout, 0, 0);
        collapseHeight = styles.getDimensionPixelSize(R.styleable.ExpandableLayout_collapse_height, 40);
        contentId = styles.getResourceId(R.styleable.ExpandableLayout_content_id, 0);
        // A missing or zero content_id stops construction, because onFinishInflate and onMeasure
        // both need the child.
        if (contentId == 0) {
            throw new IllegalArgumentException(
                    "The content attribute is required and must refer");
        }
        styles.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentView = findViewById(contentId);
        // Starts the content collapsed. If no descendant has contentId, findViewById returns null
        // and this line throws.
        contentView.getLayoutParams().height = collapseHeight;
    }

    private Animation getDownAnimationSet() {
        // Because heightSpec is unspecified, this measured height is the content's full natural
        // height.
        contentView.measure(widthSpec, heightSpec);
        AnimationSet set = new AnimationSet(false);
        // The ExpandAnimation constructor sets the height to collapseHeight at once, so the
        // content starts from the collapsed size before the first frame.
        Animation animation = new ExpandAnimation(contentView, animDuration, collapseHeight,
                contentView.getMeasuredHeight());
        animation.setDuration(100);
        animation.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(animation);
        // With no collapsed preview, also fade the content in
        if (collapseHeight == 0) {
            // The fade starts 75 ms in and lasts 150 ms, ending at 225 ms, after the 100 ms height
            // change.
            Animation fadeAnim = new AlphaAnimation(0, 1);
            fadeAnim.setDuration(150);
            fadeAnim.setInterpolator(new DecelerateInterpolator());
            fadeAnim.setStartOffset(75);
            set.addAnimation(fadeAnim);
        }

        // The listener is attached to the whole set, so it gets the set's start and end events.
        set.setAnimationListener(animListener);
        return set;
    }

    private Animation getUpAnimationSet() {
        contentView.measure(widthSpec, heightSpec);
        AnimationSet set = new AnimationSet(false);

        // The constructor sets the content to its full measured height first, so collapsing starts
        // from fully open.
        Animation animation = new ExpandAnimation(contentView, animDuration, contentView.getMeasuredHeight(),
                collapseHeight);
        animation.setDuration(100);
        animation.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(animation);

        // With no collapsed preview, also fade the content out
        if (collapseHeight == 0) {
            // The fade-out starts at once and lasts 150 ms, longer than the 100 ms height change.
            Animation fadeAnim = new AlphaAnimation(1, 0);
            fadeAnim.setDuration(150);
            fadeAnim.setInterpolator(new DecelerateInterpolator());
            set.addAnimation(fadeAnim);
        }

        set.setAnimationListener(animListener);
        return set;
    }

    /**
     * See if the content is fully visible or not.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast requires the content's layout params to be RelativeLayout params.
        RelativeLayout.LayoutParams params = (LayoutParams) contentView
                .getLayoutParams();
        int measureWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 400 with paddings of 16 and 16 and margins of 8 and 8 leaves 352
        // for the content.
        int layoutWidthSize = measureWidthSize - (getPaddingLeft()
                + getPaddingRight() + params.leftMargin + params.rightMargin);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSpec = MeasureSpec.makeMeasureSpec(layoutWidthSize, widthMode);
        // The size is kept but the mode becomes unspecified, so the child reports its natural
        // height whatever limit the parent gives.
        heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec
                .getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);
        // Measure content container
        if (!animating && (!expanded || contentFitsCollapsed)) {
            contentView.measure(widthSpec, heightSpec);
            // See if the contentView height has expanded to past the collapse height
            // or not.
            if (contentView.getMeasuredHeight() <= collapseHeight) {
                // Example: with a collapse height of 40 and content of 30, the child wraps to 30
                // and the layout is measured with an unbounded height.
                contentFitsCollapsed = true;
                contentView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                // Re-measure with new setup
                super.onMeasure(widthMeasureSpec, heightSpec);
            } else {
                // Example: content of 100 against a collapse height of 40 is clipped to 40.
                contentFitsCollapsed = false;
                contentView.getLayoutParams().height = collapseHeight;
                // Re-measure with new setup
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // Expanded or animating: the child keeps whatever height setExpanded or the animation
            // gave it.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Uses the specs from the last onMeasure, so it should follow a first measure. No layout is
     * requested here; the new height takes effect on the next layout pass.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

        if (expanded) {
            contentView.measure(widthSpec, heightSpec);
            contentView.getLayoutParams().height = contentView.getMeasuredHeight();
        } else {
            contentView.getLayoutParams().height = collapseHeight;
        }
    }

    /**
     * Drives the target view's layout height from startHeight to targetHeight by rewriting its
     * layout params each frame and requesting layout. It reports start and end to its own listener
     * at most once each.
     */
    private final class ExpandAnimation extends Animation {
        private View targetView;
        private ViewGroup.LayoutParams targetParams;
        private int targetHeight;

        private int startHeight = 0;
        private boolean started = false;
        private boolean ended = false;

        private Animation.AnimationListener animationListener;

        public ExpandAnimation(View targetView, long duration, int startHeight,
                               int targetHeight) {
            setDuration(duration);
            this.targetView = targetView;
            this.startHeight = startHeight;
            this.targetHeight = targetHeight;
            targetParams = this.targetView.getLayoutParams();
            targetParams.height = this.startHeight;
        }

        @Override
        public final void setAnimationListener(Animation.AnimationListener listener) {
            this.animationListener = listener;
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Height updates only begin after a frame with interpolatedTime of exactly 0 has been
            // seen.
            if (interpolatedTime == 0 && !started) {
                started = true;
                if (animationListener != null) {
                    animationListener.onAnimationStart(this);
                }
            }
            if (started && !ended) {
                // Example: from 40 to 200 at time 0.5 gives 40 + 80 = 120; the cast truncates any
                // fraction.
                targetParams.height = startHeight
                        + (int) ((targetHeight - startHeight) * interpolatedTime);
                targetView.requestLayout();
            }
            // The height update above runs first, so on the last frame the target height is set
            // before the end is reported.
            if (interpolatedTime == 1.0 && !ended) {
                ended = true;
                if (animationListener != null) {
                    animationListener.onAnimationEnd(this);
                }
            }
        }
    }
}
