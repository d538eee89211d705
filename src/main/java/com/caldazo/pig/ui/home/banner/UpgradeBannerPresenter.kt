/*
 * Shows or hides the upgrade banner based on the running package name. The banner is hidden only
 * for the pro package. Clicking it opens an UpgradeDialog that points to the pro package and has
 * three feature lines filled in from string resources.
 */
package com.caldazo.pig.ui.home.banner

import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.ui.home.HomeViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.UpgradeDialog

class UpgradeBannerPresenter : BasePresenter() {
    override fun onBind(settingItem: SettingItem) {
        showUpgradeBanner()
    }

    private fun showUpgradeBanner() {
        val homeViewModel = pContext.getViewModel(HomeViewModel::class.java)

        // the banner is only shown outside the pro package
        if (pContext.context().packageName != "com.caldazo.money.manager.bookkeeping.pro") {
            // The container and its mask are always shown or hidden together.
            view.findViewById<ThemeRectRelativeLayout>(R.id.upgrade_container).visibility = View.VISIBLE
            view.findViewById<ThemeRectRelativeLayout>(R.id.upgrade_container_mask).visibility = View.VISIBLE
            view.findViewById<ThemeRectRelativeLayout>(R.id.upgrade_container_mask).setOnClickListener(UpgradeDialogListener(homeViewModel))
        } else {
            // In the pro package no click listener is attached, so the hidden mask cannot open the
            // dialog.
            view.findViewById<ThemeRectRelativeLayout>(R.id.upgrade_container).visibility = View.GONE
            view.findViewById<ThemeRectRelativeLayout>(R.id.upgrade_container_mask).visibility = View.GONE
        }
    }

    private class UpgradeDialogListener(private val viewModel: HomeViewModel) : View.OnClickListener {
        override fun onClick(v: View) {
            // Clicks do nothing while settings are disabled in the HomeViewModel.
            if (!viewModel.settingEnabled) {
                return
            }

            val dialog = UpgradeDialog(v.context, "com.caldazo.money.manager.bookkeeping.pro")
            // The three feature texts are set on the dialog's views before show is called.
            dialog.findViewById<ThemeTextView>(R.id.item_1).setText(R.string.upgrade_item_1)
            dialog.findViewById<ThemeTextView>(R.id.item_2).setText(R.string.upgrade_item_2)
            dialog.findViewById<ThemeTextView>(R.id.item_3).setText(R.string.upgrade_item_3)
            dialog.show()
        }
    }
}
