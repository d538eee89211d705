/*
 * Multi-type adapter binder that inflates R.layout.card_footer for one row. Binding only casts the
 * holder and the item, so the adapter must route FooterItem instances here, or a
 * ClassCastException is thrown.
 */
package com.caldazo.pig.ui.common

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.walkr.mulittype.ItemViewBinder

class CardFooterViewBinder :
    ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // attachToRoot is false, so RecyclerView adds the row itself while the layout params still
        // come from parent.
        val root = inflater.inflate(R.layout.card_footer, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val viewHolder = holder as ViewHolder
        val footerItem = item as FooterItem
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
