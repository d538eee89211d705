/*
 * Binds the apps group of the settings list. It clears the container, sets the group title, adds
 * an upgrade row when the item has a target or text, and always ends with a row that opens
 * MoreAppsActivity.
 */
package com.caldazo.walkr.setting;

import android.view.ViewGroup;

import com.caldazo.walkr.R;
import com.caldazo.walkr.model.SettingItem;
import com.caldazo.walkr.presenter.BasePresenter;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.util.DensityUtil;

public class AppsSettingPresenter extends BasePresenter {
    @Override
    protected void onBind(SettingItem item) {
        ViewGroup container = rootView.findViewById(R.id.item_container);
        // Clearing first stops a rebind from stacking duplicate rows.
        container.removeAllViews();
        viewHelper.findChild(R.id.setting_group_title).setTextRes(R.string.setting_group_apps);
        // Upgrade entry: opens the target activity if given, otherwise shows the text in a dialog
        if (item.target != null || item.text != null) {
            ViewGroup itemView = (ViewGroup) DensityUtil.inflate(rootView.getContext(), R.layout.setting_item_go);
            container.addView(itemView);
            itemView.<ThemeIcon>findViewById(R.id.icon).setImageResId(R.drawable.icon_vip);
            itemView.<ThemeTextView>findViewById(R.id.item_title).setText(R.string.setting_ultimate_title);
            itemView.<ThemeTextView>findViewById(R.id.item_content).setText(R.string.setting_ultimate_content);
            // target wins when both are set. Otherwise InfoDialogListener later reads text as a
            // String.
            if (item.target != null) {
                itemView.setOnClickListener(new ActivityLaunchListener(item));
            } else {
                itemView.setOnClickListener(new InfoDialogListener(item));
            }
        }
        ViewGroup itemView = (ViewGroup) DensityUtil.inflate(rootView.getContext(), R.layout.setting_item_app);
        container.addView(itemView);
        // A single shared listener serves every bind because it holds no state.
        itemView.setOnClickListener(MoreAppsClickListener.INSTANCE);
    }
}
