/*
 * Handles the buttons of the sub-type delete confirmation: confirming deletes the type through the
 * presenter's view model, and both buttons close the dialog passed in.
 */
package com.caldazo.pig.ui.type.item

import com.caldazo.pig.database.entity.RecordType
import com.caldazo.walkr.theme.ThemeDialog

internal class DeleteSubtypeListener(
    private val presenter: TypeDetailPresenter,
    private val recordType: RecordType,
    private val dialog: ThemeDialog
) : ThemeDialog.ButtonListener {

    override fun onPositiveClick() {
        presenter.viewModel.deleteType(recordType)
        dialog.dismiss()
    }

    override fun onNegativeClick() {
        dialog.dismiss()
    }
}
