/*
 * Sizes, colors and shows or hides one divider view from a SettingItem. target gives a pixel
 * height, text gives a color mode, and a non-null extra makes the divider invisible while it keeps
 * its space.
 */
package com.caldazo.walkr.setting

import android.view.View
import com.caldazo.walkr.R
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeColorView

class DividerFeature : BasePresenter() {
    override fun onBind(model: SettingItem) {
        val divider = rootView.findViewById<ThemeColorView>(R.id.header_footer)
        if (model.target != null) {
            divider.layoutParams.height = model.target as Int
        } else {
            // Without a target, the height falls back to the divider_height dimension.
            divider.layoutParams.height = divider.context.resources.getDimensionPixelOffset(R.dimen.divider_height)
        }
        model.text?.let { divider.setColorMode(model.text as Int) }
            ?: run { divider.setColorMode(0) }

        model.extra?.let { divider.visibility = View.INVISIBLE }
            ?: run { divider.visibility = View.VISIBLE }
        // Needed because the height was changed on the existing layoutParams object, and that
        // change alone does not schedule a new layout.
        divider.requestLayout()
    }
}
