/*
 * Binds a record-type row and drives a two-step dialog flow for it. A click shows a
 * TypeDetailDialog whose TypeDetailListener can open the edit screen or call showDeleteDialog. The
 * DeleteRecordTypeListener attached to that delete dialog performs the delete. Both dialogs are
 * kept in fields so that the listeners, which hold this presenter, can dismiss them later.
 */
package com.caldazo.pig.ui.type.item

import android.content.Context
import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.type.TypeDetailDialog
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.WRecyclerView

class TypeDialogPresenter : BasePresenter() {
    /**
     * Each field holds only the most recently shown dialog, replaced on every show call, and is
     * null until the first one.
     */
    internal var detailDialog: ThemeDialog? = null
    internal var deleteDialog: ThemeDialog? = null
    /**
     * Reassigned on every bind, which runs before the click listener exists, so the listeners
     * always find it set.
     */
    internal lateinit var adapter: WRecyclerView.SectionAdapter

    override fun onBind(data: SettingItem) {
        val icon = view.findViewById<ThemeIcon>(R.id.type_icon)
        val typeName = view.findViewById<ThemeTextView>(R.id.type_name)

        val recordType = data.target as RecordType
        // The item's text field carries the list adapter here; its row count decides whether
        // deletion is allowed.
        adapter = data.text as WRecyclerView.SectionAdapter

        // getIdentifier returns 0 if the image name matches no drawable.
        icon.setImageResId(pContext.context().resources.getIdentifier(recordType.imgName, "drawable", pContext.context().packageName))
        typeName.setText(recordType.name)

        view.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDetailDialog(pContext.context(), recordType)
            }
        })
    }

    fun showDeleteDialog(context: Context, recordType: RecordType) {
        val dialog = ThemeDialog(context, com.caldazo.walkr.R.layout.dialog_message, true, true)
        dialog.setNegativeText(R.string.cancel)
        dialog.setPositiveText(R.string.delete)
        dialog.setDialogTitle(R.string.record_delete_title)
        dialog.setContent(R.string.record_type_delete_content)
        // The listener gets this presenter so it can dismiss the dialog through the deleteDialog
        // field assigned on the next line.
        dialog.setButtonListener(DeleteRecordTypeListener(this, context, recordType))
        deleteDialog = dialog
        dialog.show()
    }

    fun showDetailDialog(context: Context, recordType: RecordType) {
        val dialog = TypeDetailDialog(recordType, context)
        dialog.setButtonListener(TypeDetailListener(this, context, recordType))
        detailDialog = dialog
        dialog.show()
    }

}
