/*
 * Opens the activity held in a SettingItem's target, which must be a Class. Target is read at
 * click time, so later changes to it take effect.
 */
package com.caldazo.walkr.setting;

import android.content.Intent;
import android.view.View;

import com.caldazo.walkr.model.SettingItem;

public final class ActivityLaunchListener implements View.OnClickListener {
    public final SettingItem item;

    public ActivityLaunchListener(SettingItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        SettingItem settingItem = this.item;
        view.getContext().startActivity(new Intent(view.getContext(), (Class<?>) settingItem.target));
    }
}
