/*
 * Renders a category heading row in a multi-type RecyclerView list by inflating the category
 * layout and writing the item's category name into its text view.
 */
package com.caldazo.pig.ui.type

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.caldazo.pig.R
import com.caldazo.walkr.mulittype.ItemViewBinder

class TypeCategoryViewBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.record_type_category, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any?) {
        holder as ViewHolder
        // The item is cast to TypeCategory, so binding any other item type here throws
        // ClassCastException.
        holder.textView.text = (item as TypeCategory).categoryName
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.category_name)
    }
}
