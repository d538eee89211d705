/*
 * Binds one AppInfo to a view as its click handler; the AppInfo is fixed at construction, so each
 * listener instance serves a single app.
 */
package com.caldazo.walkr.view;

import android.view.View;

public final class MoreAppLinkClickListener implements View.OnClickListener {
    public final MoreAppsActivity.AppInfo appInfo;

    /**
     * Passes the app's package name, with the view's context, to AppUtil.openMarket.
     */
    @Override
    public final void onClick(View view) {
        // A null appInfo throws a NullPointerException when its package name is read.
        MoreAppsActivity.AppInfo appInfo = this.appInfo;
        com.caldazo.walkr.util.AppUtil.openMarket(view.getContext(), appInfo.packageName);
    }

    public MoreAppLinkClickListener(MoreAppsActivity.AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
