/*
 * Positive on the setup dialog opens the WebDAV dialog and then closes the setup dialog; negative
 * does nothing.
 */
package com.caldazo.pig.backup2

import com.caldazo.walkr.theme.ThemeDialog

class ResetDialogConfirm(private val owner: WebDavSettingPresenter) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        owner.showWebDavDialog()
        owner.setupDialog!!.dismiss()
    }

    override fun onNegativeClick() {
    }
}
