/*
 * Tab strip bound to a ViewPager: it builds one child view per pager page through a TabAdapter and
 * draws a pill-shaped indicator under the current tab in the theme color. Page scroll callbacks
 * update currentIndex and offset, which onDraw uses to slide the indicator between tabs. The same
 * callbacks go to the adapter so it can blend the tabs' looks. A tab click tells the adapter
 * directly and sets ignoreScroll, so the pager's programmatic scroll moves only the indicator
 * until the page settles. setTabAdapter must be called before setViewPager, which creates the
 * tabs.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caldazo.walkr.R;

public class ThemeTabLayout extends LinearLayout implements ThemeManager.ThemeChangeListener {

    /**
     * createTabView builds the tab for an index, onTabSelected reacts to clicks, onTabScrolled
     * follows drags with the pager's positionOffset, and onTabReset settles on a page.
     */
    public interface TabAdapter {
        View createTabView(int index, ViewGroup container);
        void onTabSelected(int index, ViewGroup container);
        void onTabReset(int index, ViewGroup container);
        void onTabScrolled(int index, float offset, ViewGroup container);
    }

    private Paint paint;
    private RectF indicatorRect;

    private int indicatorHeight;
    private int indicatorWidth;
    /**
     * The indicator is lifted this many pixels above the bottom edge.
     */
    private int indicatorYOffset;
    /**
     * When true, tabs share the width by equal weight; otherwise each tab wraps its content.
     * Defaults to true.
     */
    private boolean monospace;

    protected ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private TabAdapter tabAdapter;

    /**
     * offset and currentIndex mirror the last pager scroll; ignoreScroll stays true from a tab
     * click until the page settles.
     */
    private float offset = 0;
    private int currentIndex = 0;
    private boolean ignoreScroll = false;

    public ThemeTabLayout(Context context) {
        this(context, null);
    }

    public ThemeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        ThemeManager.getInstance().addListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeTabLayout);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.ThemeTabLayout_indicator_height, 0);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.ThemeTabLayout_indicator_width, 0);
        indicatorYOffset = a.getDimensionPixelSize(R.styleable.ThemeTabLayout_indicator_y_offset, 0);
        monospace = a.getBoolean(R.styleable.ThemeTabLayout_monospace, true);
        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This is the initial color; onThemeChanged repaints with the new theme color.
        paint.setColor(ThemeManager.getInstance().getThemeColor());
        indicatorRect = new RectF();
        // A LinearLayout skips onDraw by default; the indicator is drawn there.
        setWillNotDraw(false);
    }

    @Override
    public void onNightModeChanged(boolean nightModeEnable) {

    }

    @Override
    public void onThemeChanged(String themeName) {
        paint.setColor(ThemeManager.getInstance().getThemeColor());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();

        if (getChildCount() > 0) {
            View currentView = getChildAt(currentIndex);
            // Centers the indicator inside the tab: a 200 px tab with a 40 px indicator gives an
            // inset of 80. An indicator width of 0 gives an inset of 0.
            int indicatorLeft = indicatorWidth == 0 ? 0 : (currentView.getWidth() - indicatorWidth) / 2;
            int currentX = currentView.getLeft();
            // While dragging toward the next page, both the tab's left edge and the centering
            // inset are interpolated; tab lefts of 0 and 200 at offset 0.25 give currentX 50.
            if (offset > 0 && currentIndex < getChildCount() - 1) {
                View nextView = getChildAt(currentIndex + 1);
                currentX = (int) (nextView.getLeft() * offset + currentX * (1 - offset));
                int nextLeft = indicatorWidth == 0 ? 0 : (nextView.getWidth() - indicatorWidth) / 2;
                indicatorLeft = (int) (nextLeft * offset + indicatorLeft * (1 - offset));
            }

            // A height of 0, the default, draws no indicator. A corner radius of half the height
            // rounds the ends fully.
            if (indicatorHeight != 0) {
                indicatorRect.left = currentX + indicatorLeft;
                indicatorRect.top = h - indicatorHeight - indicatorYOffset;
                indicatorRect.right = indicatorRect.left + indicatorWidth;
                indicatorRect.bottom = h - indicatorYOffset;

                canvas.drawRoundRect(indicatorRect, indicatorRect.height() / 2, indicatorRect.height() / 2, paint);
            }
        }
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setTabAdapter(TabAdapter adapter) {
        tabAdapter = adapter;
    }

    /**
     * Each call clears the existing tabs and builds one tab per pager page. The pager must already
     * have an adapter and the tab adapter must already be set, or the calls below throw
     * NullPointerException.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new TabPageListener());

            PagerAdapter adapter = viewPager.getAdapter();
            OnClickListener tabClickListener = new TabClickListener();
            removeAllViews();

            for (int i = 0; i < adapter.getCount(); i++) {
                View tabItem = tabAdapter.createTabView(i, ThemeTabLayout.this);
                tabItem.setOnClickListener(tabClickListener);
                LinearLayout.LayoutParams params;
                if (monospace) {
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                } else {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addView(tabItem, params);
            }
        }
    }

    /**
     * Finds the clicked tab's index by identity among the children; a view that is not a direct
     * child does nothing.
     */
    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < getChildCount(); i++) {
                if (v == getChildAt(i)) {
                    // Set before setCurrentItem so the scroll callbacks it triggers move the
                    // indicator but do not override the adapter's own selection animation.
                    ignoreScroll = true;
                    tabAdapter.onTabSelected(i, ThemeTabLayout.this);
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    private class TabPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            dispatchScroll(ThemeTabLayout.this, position, positionOffset);
            // A pixel offset of zero means the pager rests exactly on position, which is treated
            // as the end of a scroll.
            if (positionOffsetPixels == 0) {
                dispatchSelected(ThemeTabLayout.this, position);
            }
            // Each callback is forwarded to the optional external listener after the tab strip has
            // updated.
            if (ThemeTabLayout.this.pageListener != null) {
                ThemeTabLayout.this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int value) {
            if (ThemeTabLayout.this.pageListener != null) {
                ThemeTabLayout.this.pageListener.onPageSelected(value);
            }
        }

        @Override
        public void onPageScrollStateChanged(int value) {
            if (ThemeTabLayout.this.pageListener != null) {
                ThemeTabLayout.this.pageListener.onPageScrollStateChanged(value);
            }
        }
    }

    /**
     * The strip records position and offset for onDraw even while ignoreScroll keeps the adapter
     * from blending.
     */
    static void dispatchScroll(ThemeTabLayout tab, int position, float positionOffset) {
        if (!tab.ignoreScroll) {
            tab.tabAdapter.onTabScrolled(position, positionOffset, tab);
        }
        tab.currentIndex = position;
        tab.offset = positionOffset;
        tab.invalidate();
    }

    /**
     * Settles the adapter and the indicator on position and clears ignoreScroll, which ends click
     * mode. The adapter's reset is skipped when a click started the scroll, because the adapter's
     * own animation handles that tab.
     */
    static void dispatchSelected(ThemeTabLayout tab, int position) {
        if (!tab.ignoreScroll) {
            tab.tabAdapter.onTabReset(position, tab);
        }
        tab.currentIndex = position;
        tab.offset = 0;
        tab.ignoreScroll = false;
        tab.invalidate();
    }

}
