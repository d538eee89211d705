/*
 * Handles the two buttons of the record delete confirmation. Cancel only dismisses the dialog.
 * Confirm hands the bean to the activity's RecordViewModel. Either way the dialog is found through
 * RecordItemPresenter.getDeleteDialog, which createDeleteDialog filled in.
 */
package com.caldazo.pig.ui.record.presenter

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.pig.ui.record.RecordViewModel
import com.caldazo.walkr.theme.ThemeDialog

class RecordDeleteListener(
        private val presenter: RecordItemPresenter,
        private val context: Context,
        private val bean: RecordBean
) : ThemeDialog.ButtonListener {
    override fun onNegativeClick() {
        RecordItemPresenter.getDeleteDialog(presenter)?.dismiss()
    }

    /**
     * The context must be a PigBaseActivity or the cast throws. The confirm button passes the bean
     * to deleteRecord.
     */
    override fun onPositiveClick() {
        val activity = context as PigBaseActivity
        // ViewModelProviders.of with the activity returns the view model scoped to that activity,
        // created through the activity's own factory.
        val viewModel = ViewModelProviders.of(activity, activity.getViewModelFactory())[RecordViewModel::class.java]
        viewModel.deleteRecord(bean)
        RecordItemPresenter.getDeleteDialog(presenter)?.dismiss()
    }
}
