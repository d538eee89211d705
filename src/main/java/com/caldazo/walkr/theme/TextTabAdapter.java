/*
 * Text-label version of the tab adapter for ThemeTabLayout. Each tab holds a selected title and an
 * unselected title with the same string from TextTabSource, and switching tabs cross-fades the
 * two. A tap runs a 400 ms animator from the previous tab to the current one, and a pager drag
 * blends a tab with its right neighbour by the scroll offset. selectTab then settles every tab on
 * one opaque title. The blends use the container last passed to createTabView, so tabs must be
 * created before any selection or scroll callback.
 */
package com.caldazo.walkr.theme;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.DensityUtil;
import com.caldazo.walkr.ui.ViewUtils;

public class TextTabAdapter implements ThemeTabLayout.TabAdapter {

    private TextTabSource tabSource;

    private ViewGroup container;

    private int previousIndex = 0;
    private int currentIndex = 0;
    private ValueAnimator tabAnimator;

    public TextTabAdapter(TextTabSource tabSource) {
        this.tabSource = tabSource;
        // Values go from 1 to 0: at 1 the previous tab fully shows its selected title, and at 0
        // the current tab does, with the titles cross-fading in between.
        tabAnimator = ValueAnimator.ofFloat(1f, 0f);
        tabAnimator.setDuration(400);
        tabAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                blendTabs(currentIndex, previousIndex, (float) animation.getAnimatedValue());
            }
        });
        tabAnimator.addListener(new ViewUtils.EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                selectTab(currentIndex);
            }

            // Cancelling settles the tabs on currentIndex. Because onTabSelected cancels before it
            // changes the indices, that index is still the target of the interrupted animation.
            @Override
            public void onAnimationCancel(Animator animation) {
                selectTab(currentIndex);
            }
        });
    }

    /**
     * tab2's selected title gets alpha percentage and tab1's gets 1 - percentage, and the
     * unselected titles take the complements; at 0.3, tab2 shows its selected title at 0.3 and its
     * unselected title at 0.7. Both titles of each tab are made visible so either can fade.
     */
    private void blendTabs(int tab1, int tab2, float percentage) {
        if (tab1 == tab2) {
            return;
        }
        View current = container.getChildAt(tab1);
        View target = container.getChildAt(tab2);

        View currentSelectedTitle = current.findViewById(R.id.tab_selected_title);
        View currentUnselectedTitle = current.findViewById(R.id.tab_unselected_title);
        View targetSelectedTitle = target.findViewById(R.id.tab_selected_title);
        View targetUnselectedTitle = target.findViewById(R.id.tab_unselected_title);

        currentSelectedTitle.setVisibility(View.VISIBLE);
        currentSelectedTitle.setAlpha(1 - percentage);
        currentUnselectedTitle.setVisibility(View.VISIBLE);
        currentUnselectedTitle.setAlpha(percentage);
        targetSelectedTitle.setVisibility(View.VISIBLE);
        targetSelectedTitle.setAlpha(percentage);
        targetUnselectedTitle.setVisibility(View.VISIBLE);
        targetUnselectedTitle.setAlpha(1 - percentage);
    }

    /**
     * Used when an animation or a scroll settles: the tab at index keeps its selected title
     * visible, all other tabs show their unselected title, and alphas return to 1 after any
     * partial blend.
     */
    private void selectTab(int index) {
        if (this.currentIndex != index) {
            this.previousIndex = this.currentIndex;
            this.currentIndex = index;
        }
        // Loops over getCount children, so the container must already hold one tab view per index.
        int count = tabSource.getCount();

        for (int i = 0; i < count; i++) {
            View container = this.container.getChildAt(i);
            View tabSelectedTitle = container.findViewById(R.id.tab_selected_title);
            View tabUnselectedTitle = container.findViewById(R.id.tab_unselected_title);
            if (i == index) {
                tabSelectedTitle.setVisibility(View.VISIBLE);
                tabUnselectedTitle.setVisibility(View.INVISIBLE);
            } else {
                tabSelectedTitle.setVisibility(View.INVISIBLE);
                tabUnselectedTitle.setVisibility(View.VISIBLE);
            }
            tabSelectedTitle.setAlpha(1f);
            tabUnselectedTitle.setAlpha(1f);
        }
    }

    @Override
    public View createTabView(int index, ViewGroup container) {
        // Stores the container for later blends; each call replaces it.
        this.container = container;
        View tabItem = DensityUtil.inflate(container, R.layout.tab_text_item);
        TextView selectedTitle = tabItem.findViewById(R.id.tab_selected_title);
        selectedTitle.setText(tabSource.getTitle(index));
        TextView unselectedTitle = tabItem.findViewById(R.id.tab_unselected_title);
        unselectedTitle.setText(tabSource.getTitle(index));
        return tabItem;
    }

    @Override
    public void onTabSelected(int index, ViewGroup container) {
        // A tap made while an animation runs finishes that animation at once, and the tapped tab
        // is then animated in.
        if (index == currentIndex) {
            return;
        }
        if (tabAnimator.isRunning()) {
            tabAnimator.cancel();
        }

        previousIndex = currentIndex;
        currentIndex = index;

        tabAnimator.start();
    }

    @Override
    public void onTabReset(int index, ViewGroup container) {
        selectTab(index);
    }

    @Override
    public void onTabScrolled(int index, float offset, ViewGroup container) {
        // No blend is done past the last tab, which has no right neighbour; equal indices are
        // filtered out inside blendTabs.
        if (index < tabSource.getCount() - 1) {
            blendTabs(index, index + 1, offset);
        }
    }

    /**
     * Provides the tab count and the title string for each index, which is used for both title
     * views.
     */
    public interface TextTabSource {
        String getTitle(int index);
        int getCount();
    }

}
