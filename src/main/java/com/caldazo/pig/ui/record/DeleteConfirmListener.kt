package com.caldazo.pig.ui.record

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.database.AppDatabase
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.report.FinanceRepositoryImpl
import com.caldazo.pig.ui.common.ViewModelFactory
import com.caldazo.walkr.theme.ThemeDialog

/**
 * Buttons of the delete confirmation: positive deletes the record, which also moves its amount
 * back to the asset; negative only closes the dialog.
 */
class DeleteConfirmListener(
    private val binder: RecordItemViewBinder,
    private val context: Context,
    private val item: RecordBean
) : ThemeDialog.ButtonListener {
    /**
     * Asking the activity for the view model gives the activity's instance, created on first use
     * and shared with anything else that asks the activity.
     */
    override fun onPositiveClick() {
        // The rows are shown inside an activity, so the context is the hosting FragmentActivity.
        ViewModelProviders.of(context as FragmentActivity, ViewModelFactory(FinanceRepositoryImpl(AppDatabase.getInstance())))
            .get(RecordViewModel::class.java)
            .deleteRecord(item)
        // The result of deleteRecord is not observed here, so the dialog closes as soon as the
        // delete is started.
        binder.deleteConfirmDialog?.dismiss()
    }

    override fun onNegativeClick() {
        binder.deleteConfirmDialog?.dismiss()
    }
}
