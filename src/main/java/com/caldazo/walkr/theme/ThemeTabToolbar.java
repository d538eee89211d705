/*
 * Toolbar row holding a theme-colored indicator bar at the left, a title beside it and a
 * right-aligned row of menu icons. bind clears the title and menu containers and fills them from a
 * ToolbarConfig, reading only index 0. SimpleToolbarConfig supplies a fixed title and a single
 * close icon that finishes the hosting Activity.
 */
package com.caldazo.walkr.theme;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.caldazo.walkr.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeTabToolbar extends RelativeLayout implements ThemeManager.ThemeChangeListener {

    /**
     * icons and clickListeners are paired by position. bind reads one listener for each icon, so
     * clickListeners needs at least as many entries as icons.
     */
    public static class MenuItems {
        public List<Integer> icons = new ArrayList<>();
        public List<OnClickListener> clickListeners = new ArrayList<>();
    }

    public interface ToolbarConfig {
        String getTitle(int index);
        MenuItems getMenu(int index);
    }

    private FrameLayout titleContainer;
    private FrameLayout menuContainer;

    private SparseArray<View> menuViews = new SparseArray<>();
    private int selectedIndex = 0;

    public ThemeTabToolbar(Context context) {
        this(context, null);
    }

    public ThemeTabToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeManager.getInstance().addListener(this);

        ThemeColorView tabIndicator = new ThemeColorView(context);
        tabIndicator.setColorMode(2);
        // The bar is as tall as the toolbar_title dimension, which bind also uses as the title
        // text size in pixels.
        LayoutParams params = new LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.indicator_width),
                context.getResources().getDimensionPixelOffset(R.dimen.toolbar_title));
        params.addRule(CENTER_VERTICAL);
        addView(tabIndicator, params);

        menuContainer = new FrameLayout(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        params.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_normal);
        addView(menuContainer, params);

        // Vertically centered with only a left margin and no horizontal alignment rule, so it sits
        // at the left edge offset by that margin.
        titleContainer = new FrameLayout(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_item_standard);
        addView(titleContainer, params);
    }

    @Override
    public void onNightModeChanged(boolean nightModeEnable) {

    }

    @Override
    public void onThemeChanged(String theme) {

    }

    /**
     * Can be called again: both containers are emptied first, so old views are replaced. The title
     * and the menu come from index 0 of the config.
     */
    public void bind(ViewPager viewPager, ToolbarConfig tabConfig) {
        menuContainer.removeAllViews();
        titleContainer.removeAllViews();

        ThemeTextView titleView = new ThemeTextView(getContext());
        titleView.setText(tabConfig.getTitle(0));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.toolbar_title));
        titleContainer.addView(titleView);

        MenuItems menuItems = tabConfig.getMenu(0);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menuItems.icons.size(); i++) {
            // Inflated with attachToRoot false so the item's layout params are built for the
            // LinearLayout; the item is then added explicitly.
            View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.toolbar_menu_item, layout, false);
            view.setOnClickListener(menuItems.clickListeners.get(i));
            ThemeIcon icon = view.findViewById(R.id.menu_icon);
            icon.setImageResId(menuItems.icons.get(i));
            layout.addView(view);
        }
        menuContainer.addView(layout);
    }

    public static class SimpleToolbarConfig implements ToolbarConfig {
        private String title;

        public SimpleToolbarConfig(String title) {
            this.title = title;
        }

        @Override
        public String getTitle(int index) {
            return title;
        }

        /**
         * Builds a new MenuItems on each call, with the same close icon for any index.
         */
        @Override
        public MenuItems getMenu(int index) {
            MenuItems items = new MenuItems();
            items.icons.add(R.drawable.icon_close);
            // The listener casts the clicked view's context to Activity, so that context must be
            // the Activity itself or a ClassCastException follows.
            items.clickListeners.add(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) v.getContext()).finish();
                }
            });
            return items;
        }

    }

}
