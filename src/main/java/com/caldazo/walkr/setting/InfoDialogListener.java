/*
 * Shows an UpgradeDialog built from the item's text, read as a String at click time, with the
 * dialog's item container hidden.
 */
package com.caldazo.walkr.setting;

import android.app.Dialog;
import android.view.View;

import com.caldazo.walkr.R;
import com.caldazo.walkr.model.SettingItem;
import com.caldazo.walkr.view.UpgradeDialog;

public final class InfoDialogListener implements View.OnClickListener {
    public final SettingItem item;

    public InfoDialogListener(SettingItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        SettingItem settingItem = this.item;
        Dialog dialog = new UpgradeDialog(view.getContext(), (String) settingItem.text);
        // The lookup runs on the dialog's own views, so the dialog layout must contain this id.
        dialog.findViewById(R.id.item_container).setVisibility(View.GONE);
        dialog.show();
    }
}
