/*
 * Closes the home activity's dialog on either button click; when getDialog returns null, the click
 * does nothing.
 */
package com.caldazo.pig.ui.home

import com.caldazo.walkr.theme.ThemeDialog

class HomeDialogListener(private val activity: HomeActivity) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        HomeActivity.getDialog(activity)?.dismiss()
    }

    override fun onNegativeClick() {
        HomeActivity.getDialog(activity)?.dismiss()
    }
}
