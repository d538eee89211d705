/*
 * Applies a SettingItem's target, read as an Integer pixel value, to the header's top margin. With
 * a null target, the header keeps its current margin.
 */
package com.caldazo.walkr.setting;

import android.widget.RelativeLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.model.SettingItem;
import com.caldazo.walkr.presenter.BasePresenter;

public class HeaderMarginPresenter extends BasePresenter {
    @Override
    protected void onBind(SettingItem settingItem) {
        Object obj = settingItem.target;
        if (obj != null) {
            int topMargin = (Integer) obj;
            ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.header).getLayoutParams()).topMargin = topMargin;
            // Changing the params object in place does not start a layout pass, so requestLayout
            // is called.
            rootView.findViewById(R.id.header).requestLayout();
        }
    }
}
