/*
 * Binder that inflates R.layout.swipe_header for the SwipeHeaderItem that SwipeActivity adds ahead
 * of subclass items. Binding only casts, so any other item type routed here throws
 * ClassCastException.
 */
package com.caldazo.pig.ui.common

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.walkr.mulittype.ItemViewBinder

class SwipeHeaderViewBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false, so RecyclerView attaches the row while the layout params follow
        // parent.
        val root = inflater.inflate(R.layout.swipe_header, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val viewHolder = holder as ViewHolder
        val headerItem = item as SwipeHeaderItem
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
