/*
 * Handles the buttons of a transfer detail dialog. The positive button builds a delete
 * confirmation dialog wired to a TransferDeleteListener, stores it in the owner's deleteDialog and
 * shows it. Either button dismisses the owner's detail dialog.
 */
package com.caldazo.pig.ui.record.presenter

import android.content.Context
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.AssetsTransferRecordWithAssets
import com.caldazo.walkr.theme.ThemeDialog

class TransferDeleteCallback(
    val owner: AssetsTransferPresenter,
    val context: Context,
    private val transferRecord: AssetsTransferRecordWithAssets
) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        val dialog = ThemeDialog(context, R.layout.dialog_message, true, true).apply {
            setNegativeText(R.string.cancel)
            setPositiveText(R.string.delete)
            setDialogTitle(R.string.delete)
            setContent(R.string.assets_detail_transfer_dialog_delete_tip)
            // Inside apply, a bare context would resolve to the dialog's own, so the label selects
            // this callback's context.
            setButtonListener(TransferDeleteListener(owner, this@TransferDeleteCallback.context, transferRecord))
        }
        owner.deleteDialog = dialog
        dialog.show()
        owner.detailDialog.dismiss()
    }

    override fun onNegativeClick() {
        owner.detailDialog.dismiss()
    }
}
