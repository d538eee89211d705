/*
 * Handles the delete confirmation buttons for a reimburse item: confirming passes the bean to the
 * edit view model's addReimburse, and either button dismisses the owner's delete dialog.
 */
package com.caldazo.pig.ui.record.presenter

import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.ui.record.RecordEditViewModel
import com.caldazo.walkr.theme.ThemeDialog

class ReimburseDeleteCallback(
    val owner: ReimburseItemPresenter,
    private val bean: ReimburseBean
) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        owner.hostPresenter.getViewModel(RecordEditViewModel::class.java).addReimburse(bean)
        owner.deleteDialog?.dismiss()
    }

    override fun onNegativeClick() {
        owner.deleteDialog?.dismiss()
    }
}
