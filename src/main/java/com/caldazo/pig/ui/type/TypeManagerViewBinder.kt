/*
 * Shows one record type per row in a management list, with its icon, its name and a remove button,
 * and builds the confirmation dialog for deleting a type. Binding attaches a
 * TypeRemoveClickListener to the remove icon and passes it this binder and the row's RecordType.
 * That listener can then reach createDialog, which builds a ThemeDialog with cancel and delete
 * buttons. The dialog's listener is a DeleteConfirmListener for the same type and the given
 * context. The binder keeps the latest dialog in one field shared by every row it binds.
 */
package com.caldazo.pig.ui.type

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.caldazo.pig.R
import com.caldazo.pig.util.AssetIconHelper
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView

class TypeManagerViewBinder : ItemViewBinder<Any?, RecyclerView.ViewHolder>() {
    /**
     * Holds only the dialog from the most recent createDialog call, because each call replaces it.
     */
    private var dialog: ThemeDialog? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.type_manager_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any?) {
        holder as ViewHolder

        val type = item as RecordType
        holder.typeIcon.setImageResId(AssetIconHelper.getIconResId(holder.typeIcon.context, type.imgName))
        holder.typeName.text = type.name
        holder.removeIcon.setOnClickListener(TypeRemoveClickListener(this, type))
    }

    fun createDialog(context: Context, type: RecordType): ThemeDialog {
        dialog = ThemeDialog(context, true)
                .setNegativeText(R.string.cancel).setPositiveText(R.string.delete)
                .setTitle(R.string.record_delete_title)
                .setContent(R.string.record_delete_content)
                .setListener(DeleteConfirmListener(this, context, type))
        // The field was just assigned a non-null dialog, so the non-null assertion cannot fail
        // here.
        return dialog!!
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeIcon: ThemeIcon = itemView.findViewById(R.id.type_icon)
        val typeName: ThemeTextView = itemView.findViewById(R.id.type_name)
        val removeIcon: ThemeIcon = itemView.findViewById(R.id.remove)
    }
}
