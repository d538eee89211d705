/*
 * Handles the buttons of the record detail dialog, where the negative button is labelled delete
 * and the positive one modify. Delete opens a confirmation dialog and modify starts
 * RecordAddActivity with the bean under "key_record_bean". Both then dismiss the detail dialog
 * through the presenter's getter.
 */
package com.caldazo.pig.ui.record.presenter

import android.content.Context
import android.content.Intent
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.ui.record.RecordAddActivity
import com.caldazo.walkr.theme.ThemeDialog

class RecordMenuListener(
        private val presenter: RecordItemPresenter,
        private val context: Context,
        private val bean: RecordBean
) : ThemeDialog.ButtonListener {

    override fun onNegativeClick() {
        // The confirmation is created and shown before the detail dialog is dismissed;
        // createDeleteDialog also stores it on the presenter for RecordDeleteListener.
        RecordItemPresenter.createDeleteDialog(presenter, context, bean).show()
        RecordItemPresenter.getDetailDialog(presenter)?.dismiss()
    }

    override fun onPositiveClick() {
        context.startActivity(Intent(context, RecordAddActivity::class.java).apply {
            putExtra("key_record_bean", bean)
        })
        RecordItemPresenter.getDetailDialog(presenter)?.dismiss()
    }
}
