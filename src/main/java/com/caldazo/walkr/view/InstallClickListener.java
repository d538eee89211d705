package com.caldazo.walkr.view;

import android.view.View;

import com.caldazo.walkr.util.AppUtil;

/**
 * Opens the store page of the app that an UpgradeActivity presents.
 */
final class InstallClickListener implements View.OnClickListener {
    final UpgradeActivity activity;

    InstallClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Falls back to the web store page when no market app is installed.
        AppUtil.openMarket(activity, activity.packageName);
    }
}
