/*
 * Binds SpaceItemDecoration items to a ThemeColorView spacer row, which list screens use as header
 * or footer padding. The row's height and colour mode come from the item.
 */
package com.caldazo.pig.ui.common

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeColorView

class HeaderViewBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val root = inflater.inflate(R.layout.layout_header, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val viewHolder = holder as ViewHolder
        // A null item passes this nullable cast but fails at the !! below with a
        // NullPointerException.
        val spaceItem = item as SpaceItemDecoration?
        if (spaceItem!!.height != 0)
            viewHolder.headerFooter.layoutParams.height = spaceItem.height
        else
            viewHolder.headerFooter.layoutParams.height = viewHolder.headerFooter.context.resources.getDimensionPixelOffset(R.dimen.header_height)
        // The item's colorMode is handed to the ThemeColorView as it stands.
        viewHolder.headerFooter.setColorMode(spaceItem.colorMode)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerFooter: ThemeColorView = itemView.findViewById(R.id.header_footer)
    }
}
