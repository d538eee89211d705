/*
 * Sets the left and right margins of a divider from the model's target and text, each defaulting
 * to 0 when null.
 */
package com.caldazo.walkr.setting

import android.view.View
import android.widget.RelativeLayout
import com.caldazo.walkr.R
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter

class LineDividerFeature : BasePresenter() {
    override fun onBind(model: SettingItem) {
        val divider = rootView.findViewById<View>(R.id.divider)
        // The cast requires the divider's parent to be a RelativeLayout.
        val params = divider.layoutParams as RelativeLayout.LayoutParams
        params.leftMargin = model.target?.let { model.target as Int } ?: 0
        params.rightMargin = model.text?.let { model.text as Int } ?: 0
        // Assigning the params back makes the view lay itself out again with the new margins.
        divider.layoutParams = params
    }
}
