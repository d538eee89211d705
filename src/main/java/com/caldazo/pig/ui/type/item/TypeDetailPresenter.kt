/*
 * Binds one sub-type row, showing its icon and name, and opens a detail dialog with modify and
 * delete buttons when the row is clicked. Modify opens TypeAddActivity with the record. Delete
 * closes the detail dialog and opens a second confirmation dialog. That dialog's
 * DeleteSubtypeListener calls back into this presenter's viewModel.
 */
package com.caldazo.pig.ui.type.item

import android.content.Intent
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.type.TypeAddActivity
import com.caldazo.pig.ui.type.TypeViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView

class TypeDetailPresenter : BasePresenter() {
    /**
     * Reassigned from the item's text field on every bind; DeleteSubtypeListener reads it when
     * deletion is confirmed.
     */
    internal lateinit var viewModel: TypeViewModel

    override fun onBind(data: SettingItem) {
        val typeIcon = view.findViewById<ThemeIcon>(R.id.type_icon)
        val typeName = view.findViewById<ThemeTextView>(R.id.type_name)

        val recordType = data.target as RecordType
        viewModel = data.text as TypeViewModel

        // The drawable is found by the record's image name; getIdentifier returns 0 when no
        // drawable has that name.
        typeIcon.setImageResId(pContext.context().resources.getIdentifier(recordType.imgName, "drawable", pContext.context().packageName))
        typeName.setText(recordType.name)

        view.setOnClickListener {
            // A new dialog is built on each click, and its listeners capture this row's
            // recordType, so each dialog acts on the row that was tapped.
            val detailDialog = ThemeDialog(pContext.context(), R.layout.dialog_subtype_detail, true, true)
            detailDialog.setNegativeText(R.string.delete)
            detailDialog.setPositiveText(R.string.modify)
            detailDialog.setButtonListener(object : ThemeDialog.ButtonListener {
                override fun onPositiveClick() {
                    val intent = Intent(pContext.context(), TypeAddActivity::class.java)
                    intent.putExtra("key_type", recordType.type)
                    intent.putExtra("key_record_type", recordType)
                    pContext.context().startActivity(intent)
                    detailDialog.dismiss()
                }

                override fun onNegativeClick() {
                    val dialog = ThemeDialog(pContext.context(), com.caldazo.walkr.R.layout.dialog_message, true, true)
                    dialog.setNegativeText(R.string.cancel)
                    dialog.setPositiveText(R.string.delete)
                    dialog.setDialogTitle(R.string.record_delete_title)
                    dialog.setContent(R.string.record_type_delete_content)
                    // The listener receives the confirmation dialog itself so that it can dismiss
                    // it after deleting.
                    dialog.setButtonListener(DeleteSubtypeListener(this@TypeDetailPresenter, recordType, dialog))
                    dialog.show()
                    detailDialog.dismiss()
                }
            })
            detailDialog.findViewById<ThemeIcon>(R.id.type_icon).setImageResId(pContext.context().resources.getIdentifier(recordType.imgName, "drawable", pContext.context().packageName))
            detailDialog.findViewById<ThemeTextView>(R.id.type_name).setText(recordType.name)
            detailDialog.show()
        }
    }

}
