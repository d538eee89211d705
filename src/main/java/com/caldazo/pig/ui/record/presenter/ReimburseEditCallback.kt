/*
 * Handles the buttons of a reimburse item's detail dialog: the positive button opens the record
 * add screen with the bean as the "key_reimburse" extra, and the negative button opens the owner's
 * delete dialog.
 */
package com.caldazo.pig.ui.record.presenter

import android.content.Context
import android.content.Intent
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.ui.record.RecordAddActivity
import com.caldazo.walkr.theme.ThemeDialog

class ReimburseEditCallback(
    val owner: ReimburseItemPresenter,
    val context: Context,
    val bean: ReimburseBean
) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        val intent = Intent(context, RecordAddActivity::class.java)
        intent.putExtra("key_reimburse", bean)
        context.startActivity(intent)
        owner.detailDialog?.dismiss()
    }

    override fun onNegativeClick() {
        owner.createDeleteDialog(context, bean).show()
        // The detail dialog is dismissed only after the delete dialog is shown, so both buttons
        // close it.
        owner.detailDialog?.dismiss()
    }
}
