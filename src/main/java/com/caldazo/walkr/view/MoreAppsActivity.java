/*
 * Shows other apps as a vertical list on a themed screen with a titled toolbar. onCreate builds
 * five rows, each a SettingItem of type 0 whose target is an AppInfo, and hands them to AppAdapter
 * after a spacer header. The adapter builds every row from the same layout with one
 * AppItemPresenter. That presenter reads the row's AppInfo to fill the screenshot, icon, name and
 * description, and attaches click listeners to the description area and the action view. Both
 * colour getters return ThemeManager's current theme colour, so the screen follows whatever theme
 * is active.
 */
package com.caldazo.walkr.view;

import com.caldazo.walkr.util.DensityUtil;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.caldazo.walkr.R;
import com.caldazo.walkr.base.ThemeActivity;
import com.caldazo.walkr.model.SettingItem;
import com.caldazo.walkr.presenter.BasePresenter;
import com.caldazo.walkr.presenter.PresenterManager;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.theme.ThemeTabToolbar;

import java.util.ArrayList;

public class MoreAppsActivity extends ThemeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        ThemeTabToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.bind(null, new ThemeTabToolbar.SimpleToolbarConfig(getString(R.string.more_apps)));

        AppAdapter adapter = new AppAdapter();
        WRecyclerView recyclerView = findViewById(R.id.recycler_view);
        // A plain vertical list, not reversed, so rows appear in the order they are added to
        // models below.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The header uses type 666006 with a value from DensityUtil.dpToPx(10.0F, this); its
        // rendering is decided by the adapter's base class, not by AppAdapter.
        adapter.setHeaderItem(new SettingItem(666006, DensityUtil.dpToPx(10.0F, this)));

        // The row type is 0 for every app, and AppItemPresenter casts target straight to AppInfo.
        // Any row added here must carry an AppInfo target, or binding it throws
        // ClassCastException.
        ArrayList<SettingItem> models = new ArrayList<>();
        SettingItem marvel = new SettingItem(0);
        marvel.target = new AppInfo(R.drawable.icon_marvel, R.string.app_marvel_name, R.string.app_marvel_content, R.drawable.screenshot_marvel, "com.caldazo.marvel");
        models.add(marvel);
        SettingItem peppa = new SettingItem(0);
        peppa.target = new AppInfo(R.drawable.icon_peppa, R.string.app_peppa_name, R.string.app_peppa_content, R.drawable.screenshot_peppa, "com.caldazo.money.manager.bookkeeping.pro");
        models.add(peppa);
        SettingItem only = new SettingItem(0);
        only.target = new AppInfo(R.drawable.icon_only, R.string.app_only_name, R.string.app_only_content, R.drawable.screenshot_only, "com.caldazo.only.flip.clock.pro");
        models.add(only);
        SettingItem doze = new SettingItem(0);
        doze.target = new AppInfo(R.drawable.icon_doze, R.string.app_doze_name, R.string.app_doze_content, R.drawable.screenshot_doze, "com.caldazo.blue.light.filter.pro");
        models.add(doze);
        SettingItem baymax = new SettingItem(0);
        baymax.target = new AppInfo(R.drawable.icon_baymax, R.string.app_baymax_name, R.string.app_baymax_content, R.drawable.screenshot_baymax, "com.caldazo.baymax");
        models.add(baymax);
        // Display order follows insertion order in models; the header set above sits outside this
        // list.
        adapter.setItems(models);
    }

    /**
     * The primary colour is deliberately the same theme colour as getThemeColor, not a separate
     * accent.
     */
    @Override
    public int getPrimaryColor() {
        return ThemeManager.getInstance().getThemeColor();
    }

    @Override
    public int getThemeColor() {
        return ThemeManager.getInstance().getThemeColor();
    }

    private static class AppAdapter extends WRecyclerView.SectionAdapter {
        @Override
        protected PresenterManager createPresenter(ViewGroup parent, int type) {
            ViewGroup group = (ViewGroup) DensityUtil.inflate(parent, R.layout.more_app_item);
            PresenterManager manager = new PresenterManager(group);
            manager.addPresenter(new AppItemPresenter());
            return manager;
        }
    }

    private static class AppItemPresenter extends BasePresenter {
        @Override
        protected void onDestroy() {
        }

        @Override
        protected void onBind(SettingItem item) {
            // The item's target must be an AppInfo; the resource ids stored there drive every view
            // set below.
            AppInfo app = (AppInfo) item.target;
            viewHelper.findChild(R.id.screenshot).setImageRes(app.screenshotRes);
            viewHelper.findChild(R.id.icon).setImageRes(app.iconRes);
            viewHelper.findChild(R.id.name).setTextRes(app.nameRes);
            viewHelper.findChild(R.id.content).setTextRes(app.contentRes);
            // New listeners are created on each bind, so when a recycled row is rebound its clicks
            // refer to the app it now shows, not the one bound before.
            viewHelper.findChild(R.id.content_container).setOnClickListener(new MoreAppClickListener(app));
            viewHelper.findChild(R.id.action).setOnClickListener(new MoreAppLinkClickListener(app));
        }
    }

    /**
     * Fields are package-private and read directly by AppItemPresenter; all of them are resource
     * ids except packageName, which reaches the click listeners only through the AppInfo they
     * receive.
     */
    public static class AppInfo {
        int screenshotRes;
        int iconRes;
        int nameRes;
        int contentRes;
        String packageName;

        /**
         * The argument order (icon, name, content, screenshot, package) differs from the field
         * order, so callers must follow this signature, not the field list.
         */
        public AppInfo(int iconRes, int nameRes, int contentRes, int screenshotRes, String packageName) {
            this.iconRes = iconRes;
            this.nameRes = nameRes;
            this.contentRes = contentRes;
            this.screenshotRes = screenshotRes;
            this.packageName = packageName;
        }
    }
}
