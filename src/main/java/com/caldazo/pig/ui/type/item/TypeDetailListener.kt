/*
 * Handles the buttons of the record-type detail dialog shown by TypeDialogPresenter. The positive
 * button opens TypeAddActivity to edit the record. The negative button hands over to the
 * presenter's delete confirmation unless the list is too short.
 */
package com.caldazo.pig.ui.type.item

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.type.TypeAddActivity
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeManager

class TypeDetailListener(
    private val presenter: TypeDialogPresenter,
    private val context: Context,
    private val recordType: RecordType
) : ThemeDialog.ButtonListener {

    override fun onPositiveClick() {
        val intent = Intent(context, TypeAddActivity::class.java)
        intent.putExtra("key_type", recordType.type)
        intent.putExtra("key_record_type", recordType)
        context.startActivity(intent)
        presenter.detailDialog?.dismiss()
    }

    override fun onNegativeClick() {
        // At least one type must remain, so deletion is refused when fewer than two are listed.
        if (presenter.adapter.getDataCount() < 2) {
            // The toast uses the theme manager's context rather than the dialog's. In this branch
            // the detail dialog is not dismissed and stays open.
            Toast.makeText(ThemeManager.getInstance().context, R.string.assets_type_delete_failed, Toast.LENGTH_LONG).show()
        } else {
            presenter.showDeleteDialog(context, recordType)
            presenter.detailDialog?.dismiss()
        }
    }
}
