/*
 * Closes the shared loading dialog from its positive button; the negative button does nothing.
 */
package com.caldazo.pig.backup2

import com.caldazo.walkr.theme.ThemeDialog

class LoadingDismissCallback(private val presenter: ExportItemPresenter) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        ExportItemPresenter.getLoadingDialog(presenter).dismiss()
    }

    override fun onNegativeClick() {
        // Nothing
    }
}
