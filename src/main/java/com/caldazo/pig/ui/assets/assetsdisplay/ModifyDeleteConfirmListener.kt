/*
 * Confirms deleting an asset modify record. The positive button gets the activity's
 * AssetsViewModel through its factory, asks it to delete the record, and then closes the confirm
 * dialog. The negative button only closes that dialog.
 */
package com.caldazo.pig.ui.assets.assetsdisplay

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.database.entity.AssetsModifyRecord
import com.caldazo.pig.ui.assets.AssetsViewModel
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.ThemeDialog

class ModifyDeleteConfirmListener(
    private val presenter: ModifyRecordPresenter,
    private val context: Context,
    private val modifyRecord: AssetsModifyRecord
) : ThemeDialog.ButtonListener {

    override fun onPositiveClick() {
        (context as PigBaseActivity).let {
            ViewModelProviders.of(it, it.getViewModelFactory())[AssetsViewModel::class.java]
        }.also {
            it.deleteModifyRecord(modifyRecord)
        }
        presenter.deleteDialog.dismiss()
    }

    override fun onNegativeClick() {
        presenter.deleteDialog.dismiss()
    }
}
