/*
 * Renders one record type as a selectable tile and keeps only one type checked. Each bind reads
 * the item's checked flag. A checked item is reported to RecordAddViewModel as the current income
 * or expense type, and it gets the checked colour modes and a visible check mark. Unchecked items
 * get the other styling. A click clears the flag on every RecordType in the adapter, sets it on
 * the tapped item and refreshes the list, so the next bind pass reports the new choice.
 */
package com.caldazo.pig.ui.record

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

class RecordTypeViewBinder(
        private val recordAddViewModel: RecordAddViewModel
) : ItemViewBinder<RecordType, RecordTypeViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.record_type_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RecordType) {
        // The icon is found by name: imgName is resolved as a drawable in the app's own package,
        // and getIdentifier returns 0 when no drawable has that name.
        holder.typeIcon.setImageResId(holder.typeIcon.context.resources.getIdentifier(item.imgName, "drawable", holder.typeIcon.context.packageName))
        if (item.isChecked) {
            // Any type other than TYPE_INCOME is reported as an expense type.
            if (item.type == RecordType.TYPE_INCOME) {
                recordAddViewModel.selectIncomeType(item)
            } else {
                recordAddViewModel.selectExpenseType(item)
            }
            holder.typeIcon.setColorMode(0)
            holder.typeIconContainer.setColorMode(2)
            holder.typeName.setColorMode(2)
            holder.checkIcon.visibility = View.VISIBLE
        } else {
            holder.typeIcon.setColorMode(5)
            holder.typeIconContainer.setColorMode(1)
            holder.typeName.setColorMode(5)
            // INVISIBLE keeps the check mark's space, so checked and unchecked tiles lay out the
            // same.
            holder.checkIcon.visibility = View.INVISIBLE
        }

        holder.typeName.text = item.name
        holder.typeContainer.setOnClickListener {
            // Every other type in the list is cleared and only this item is marked checked. The full
            // refresh that follows rebinds every tile so the new state shows.
            for (other in adapter.items) {
                // The adapter can hold other item kinds, so only RecordType entries are cleared.
                if (other is RecordType) {
                    other.isChecked = false
                }
            }
            item.isChecked = true
            adapter.notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeIcon: ThemeIcon = itemView.findViewById(R.id.type_icon)
        val typeName: ThemeTextView = itemView.findViewById(R.id.type_name)
        val typeContainer: ThemeRectRelativeLayout = itemView.findViewById(R.id.record_type_container)
        val typeIconContainer: ThemeRectRelativeLayout = itemView.findViewById(R.id.type_icon_container)
        val checkIcon: ThemeIcon = itemView.findViewById(R.id.item_check)
    }
}
