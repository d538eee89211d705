package com.caldazo.walkr.view;

import android.view.View;

public final class MoreAppClickListener implements View.OnClickListener {
    public final MoreAppsActivity.AppInfo appInfo;

    /**
     * Passes the app's package name, with the view's context, to b.M.
     */
    @Override
    public final void onClick(View view) {
        MoreAppsActivity.AppInfo appInfo = this.appInfo;
        androidx.core.app.b.M(view.getContext(), appInfo.packageName);
    }

    public MoreAppClickListener(MoreAppsActivity.AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
