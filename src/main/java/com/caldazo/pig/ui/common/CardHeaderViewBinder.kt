/*
 * Multi-type adapter binder that inflates R.layout.card_header for one row. Binding only casts the
 * holder and the item, so any item routed here that is not a CardHeaderItem throws
 * ClassCastException.
 */
package com.caldazo.pig.ui.common

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.walkr.mulittype.ItemViewBinder

class CardHeaderViewBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching to RecyclerView.
        val root = inflater.inflate(R.layout.card_header, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val viewHolder = holder as ViewHolder
        val headerItem = item as CardHeaderItem
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
