/*
 * Drives the buttons of the record detail dialog. Delete opens a second confirmation dialog and
 * closes the detail one, and cancel just closes the detail dialog.
 */
package com.caldazo.pig.ui.assets.assetsdisplay

import android.content.Context
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.AssetsModifyRecord
import com.caldazo.walkr.theme.ThemeDialog

class ModifyDeleteDialogListener(
    private val presenter: ModifyRecordPresenter,
    private val context: Context,
    private val modifyRecord: AssetsModifyRecord
) : ThemeDialog.ButtonListener {

    override fun onPositiveClick() {
        ThemeDialog(context, com.caldazo.walkr.R.layout.dialog_message, true, true).apply {
            setNegativeText(R.string.cancel)
            setPositiveText(R.string.delete)
            setDialogTitle(R.string.delete)
            setContent(R.string.assets_detail_modify_dialog_delete_tip)
            setButtonListener(ModifyDeleteConfirmListener(presenter, this@ModifyDeleteDialogListener.context, modifyRecord))
            // Stored on the presenter before showing, because ModifyDeleteConfirmListener
            // dismisses through presenter.deleteDialog. Reading an unassigned lateinit property
            // throws.
            presenter.deleteDialog = this
            this.show()
            presenter.detailDialog.dismiss()
        }
    }

    override fun onNegativeClick() {
        presenter.detailDialog.dismiss()
    }

}
