/*
 * Binds the settings tile of the record-type list: it inflates the record_type_setting layout and,
 * on each bind, attaches a click listener to the tile's add container.
 */
package com.caldazo.pig.ui.record

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.walkr.mulittype.ItemViewBinder

class RecordTypeSettingViewBinder(val viewType: Int) : ItemViewBinder<RecordTypeSettingItem, RecordTypeSettingViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent is
        // passed only so the layout params resolve.
        return ViewHolder(inflater.inflate(R.layout.record_type_setting, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RecordTypeSettingItem) {
        holder.addContainer.setOnClickListener {
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addContainer: View = itemView.findViewById(R.id.record_add_container)
    }
}
