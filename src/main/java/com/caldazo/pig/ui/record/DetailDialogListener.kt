package com.caldazo.pig.ui.record

import android.content.Context
import android.content.Intent
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.walkr.theme.ThemeDialog

/**
 * Buttons of the record detail dialog: negative asks to delete the record, positive opens it in
 * the editor.
 */
class DetailDialogListener(
    private val binder: RecordItemViewBinder,
    private val context: Context,
    private val item: RecordBean
) : ThemeDialog.ButtonListener {
    override fun onNegativeClick() {
        // The binder holds both dialogs, so the confirmation is shown first and then the detail
        // dialog is dismissed.
        binder.showDeleteConfirmDialog(context, item).show()
        binder.detailDialog?.dismiss()
    }

    override fun onPositiveClick() {
        context.startActivity(Intent(context, RecordAddActivity::class.java).apply {
            // RecordAddActivity reads this key to open the record for editing instead of adding a
            // new one.
            putExtra("key_record_bean", item)
        })
        binder.detailDialog?.dismiss()
    }
}
