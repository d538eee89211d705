/*
 * Button listener that finds the dialog to dismiss through the presenter's public deleteDialog
 * field. The positive button casts the context to PigBaseActivity and gets the activity-scoped
 * AssetsViewModel through the activity's factory. It then passes the record to saveTransferRecord
 * and dismisses the dialog.
 */
package com.caldazo.pig.ui.record.presenter

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.database.bean.AssetsTransferRecordWithAssets
import com.caldazo.pig.ui.assets.AssetsViewModel
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.ThemeDialog

class TransferDeleteListener(
        private val presenter: AssetsTransferPresenter,
        private val context: Context,
        private val assets: AssetsTransferRecordWithAssets
) : ThemeDialog.ButtonListener {
    override fun onNegativeClick() {
        // presenter.deleteDialog must have been assigned before either button is pressed, because
        // reading a lateinit property that was never set throws.
        presenter.deleteDialog.dismiss()
    }

    override fun onPositiveClick() {
        val activity = context as PigBaseActivity
        val viewModel = ViewModelProviders.of(activity,
                activity.getViewModelFactory())[AssetsViewModel::class.java]
        viewModel.saveTransferRecord(assets)
        presenter.deleteDialog.dismiss()
    }
}
