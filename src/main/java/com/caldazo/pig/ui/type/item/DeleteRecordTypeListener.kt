/*
 * Confirming deletes the record type through the activity's TypeViewModel. Both buttons then
 * dismiss the delete dialog that TypeDialogPresenter stored when it showed it.
 */
package com.caldazo.pig.ui.type.item

import android.content.Context
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.pig.ui.type.TypeViewModel
import com.caldazo.walkr.theme.ThemeDialog

class DeleteRecordTypeListener(
    private val presenter: TypeDialogPresenter,
    private val context: Context,
    private val recordType: RecordType

) : ThemeDialog.ButtonListener {

    override fun onPositiveClick() {
        val activity = context as PigBaseActivity
        // Asking the provider with the activity as owner returns that activity's existing
        // TypeViewModel rather than creating a separate one.
        val viewModel = ViewModelProviders.of(activity, activity.getViewModelFactory()).get(TypeViewModel::class.java)
        viewModel.deleteType(recordType)
        presenter.deleteDialog?.dismiss()
    }

    override fun onNegativeClick() {
        presenter.deleteDialog?.dismiss()
    }
}
