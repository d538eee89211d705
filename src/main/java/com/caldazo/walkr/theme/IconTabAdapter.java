/*
 * Draws a row of icon tabs for ThemeTabLayout and cross-fades them between a selected and an
 * unselected look. Each tab view stacks a selected background, a selected icon and an unselected
 * icon, and both icons get the same drawable from TabIconProvider. A tap starts a 400 ms animator
 * that blends from the previous tab to the current one. A pager drag blends a tab with its right
 * neighbour by the scroll offset, and selectTab snaps every tab back to fully opaque, either-or
 * visibility. createTabView must run before any other callback, because it stores the container
 * that the other methods read children from.
 */
package com.caldazo.walkr.theme;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.DensityUtil;
import com.caldazo.walkr.ui.ViewUtils;

public class IconTabAdapter implements ThemeTabLayout.TabAdapter {

    private TabIconProvider tabSource;

    private ViewGroup container;

    /**
     * These are the two tabs the animator blends; onTabSelected and selectTab change them.
     */
    private int previousIndex = 0;
    private int currentIndex = 0;
    private ValueAnimator tabAnimator;

    public IconTabAdapter(TabIconProvider tabSource) {
        this.tabSource = tabSource;
        // The value runs from 1 to 0, so blendTabs(currentIndex, previousIndex, v) starts with the
        // old tab looking selected and ends with the new one selected; at v = 0.25 the new tab's
        // selected layers have alpha 0.75 and the old tab's have 0.25.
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
                // When the animation finishes, the partial alphas of the blend are replaced by the
                // settled state of currentIndex.
                selectTab(currentIndex);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * tab2 is shown as selected with weight percentage and tab1 with weight 1 - percentage. Every
     * layer of both tabs is made visible so the fade shows. Equal indices return early and leave
     * the single tab untouched.
     */
    private void blendTabs(int tab1, int tab2, float percentage) {
        if (tab1 == tab2) {
            return;
        }
        View current = container.getChildAt(tab1);
        View target = container.getChildAt(tab2);

        View currentBg = current.findViewById(R.id.tab_bg_selected);
        View currentSelectedIcon = current.findViewById(R.id.tab_icon_selected);
        View currentUnselectedIcon = current.findViewById(R.id.tab_icon_unselected);

        View targetBg = target.findViewById(R.id.tab_bg_selected);
        View targetSelectedIcon = target.findViewById(R.id.tab_icon_selected);
        View targetUnselectedIcon = target.findViewById(R.id.tab_icon_unselected);

        currentBg.setVisibility(View.VISIBLE);
        currentBg.setAlpha(1 - percentage);
        currentSelectedIcon.setVisibility(View.VISIBLE);
        currentSelectedIcon.setAlpha(1 - percentage);
        currentUnselectedIcon.setVisibility(View.VISIBLE);
        currentUnselectedIcon.setAlpha(percentage);
        targetBg.setVisibility(View.VISIBLE);
        targetBg.setAlpha(percentage);
        targetSelectedIcon.setVisibility(View.VISIBLE);
        targetSelectedIcon.setAlpha(percentage);
        targetUnselectedIcon.setVisibility(View.VISIBLE);
        targetUnselectedIcon.setAlpha(1 - percentage);
    }

    private void selectTab(int index) {
        if (this.currentIndex != index) {
            this.previousIndex = this.currentIndex;
            this.currentIndex = index;
        }
        // Assumes the container holds at least getCount children, one per index, as
        // ThemeTabLayout.setViewPager creates them.
        int count = tabSource.getCount();

        for (int i = 0; i < count; i++) {
            View container = this.container.getChildAt(i);
            View tabBgView = container.findViewById(R.id.tab_bg_selected);
            View tabSelectedIcon = container.findViewById(R.id.tab_icon_selected);
            View tabUnselectedIcon = container.findViewById(R.id.tab_icon_unselected);
            if (i == index) {
                tabBgView.setVisibility(View.VISIBLE);
                tabSelectedIcon.setVisibility(View.VISIBLE);
                tabUnselectedIcon.setVisibility(View.INVISIBLE);
            } else {
                tabBgView.setVisibility(View.INVISIBLE);
                tabSelectedIcon.setVisibility(View.INVISIBLE);
                tabUnselectedIcon.setVisibility(View.VISIBLE);
            }
            // Alphas are reset to 1 because an interrupted blend may have left partial values.
            tabBgView.setAlpha(1f);
            tabSelectedIcon.setAlpha(1f);
            tabUnselectedIcon.setAlpha(1f);
        }
    }

    @Override
    public View createTabView(int index, ViewGroup container) {
        // The container is overwritten on every call; ThemeTabLayout passes itself each time.
        this.container = container;
        View tabItem = DensityUtil.inflate(container, R.layout.tab_icon_item);
        ThemeIcon selectedIcon = tabItem.findViewById(R.id.tab_icon_selected);
        selectedIcon.setImageResId(tabSource.getIconRes(index));
        ThemeIcon unselectedIcon = tabItem.findViewById(R.id.tab_icon_unselected);
        unselectedIcon.setImageResId(tabSource.getIconRes(index));
        return tabItem;
    }

    @Override
    public void onTabSelected(int index, ViewGroup container) {
        if (index == currentIndex) {
            return;
        }

        previousIndex = currentIndex;
        currentIndex = index;

        // The indices are updated before cancel, and Animator.cancel also delivers onAnimationEnd.
        // So the tabs first snap to the new index, and then start replays the blend from
        // previousIndex.
        if (tabAnimator.isRunning()) {
            tabAnimator.cancel();
        }

        tabAnimator.start();
    }

    @Override
    public void onTabReset(int index, ViewGroup container) {
        selectTab(index);
    }

    @Override
    public void onTabScrolled(int index, float offset, ViewGroup container) {
        // The last tab has no right neighbour, so nothing is blended there. Offset 0 shows index
        // as selected and offset 1 shows index + 1.
        if (index < tabSource.getCount() - 1) {
            blendTabs(index, index + 1, offset);
        }
    }

    /**
     * Supplies the tab count and, for each index, the drawable resource used for both icon layers.
     */
    public interface TabIconProvider {
        int getIconRes(int index);
        int getCount();
    }

}
