/*
 * Button listener for a ThemeDialog that dismisses it on either button.
 */
package com.caldazo.walkr.setting

import com.caldazo.walkr.theme.ThemeDialog

class ThemeDialogDismisser(private val dialog: ThemeDialog) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        dialog.dismiss()
    }

    override fun onNegativeClick() {
        dialog.dismiss()
    }
}
