package com.caldazo.pig.ui.record

import android.view.View
import android.widget.LinearLayout
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.Assets
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.ViewHelper

class AssetItemClickListener(
    private val parent: AssetsChooseDialog.AssetsListObserver,
    private val asset: Assets
) : View.OnClickListener {
    /**
     * selectView is null when no item matched the current selection; then nothing is unmarked.
     */
    override fun onClick(v: View) {
        parent.dialog.apply {
            // color mode 5 marks the previously selected item as unselected
            selectView?.let { ViewHelper(it) }?.apply {
                findView<ThemeCircleLayout>(R.id.assets_icon_container).setColorMode(5)
                findView<ThemeTextView>(R.id.assets_name).setColorMode(5)
                findView<ThemeTextView>(R.id.assets_money).setColorMode(5)
            }
            selectView = v
            // color mode 2 marks the clicked item as selected
            ViewHelper(v).apply {
                findView<ThemeCircleLayout>(R.id.assets_icon_container).setColorMode(2)
                findView<ThemeTextView>(R.id.assets_name).setColorMode(2)
                findView<ThemeTextView>(R.id.assets_money).setColorMode(2)
            }
            // The selection is published before the dialog closes.
            parent.activity.viewModel.selectedAssets.value = asset
            // Closing 300 ms later leaves the new highlight visible briefly.
            findViewById<LinearLayout>(R.id.assets_container).postDelayed({ parent.dialog.dismiss() }, 300)
        }
    }
}
