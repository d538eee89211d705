/*
 * Binds one selectable type icon cell in a RecyclerView grid. Each bind chooses highlighted or
 * plain color modes from the item's checked flag and loads the icon resource named by the item's
 * image name. It also attaches a click listener built around the activity-scoped TypeViewModel.
 * The checked branch and the listener both fetch that view model from the hosting BaseActivity, so
 * they share one instance. The container's context must therefore be a BaseActivity, or the cast
 * fails.
 */
package com.caldazo.pig.ui.type

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.caldazo.pig.R
import com.caldazo.pig.util.AssetIconHelper
import com.caldazo.pig.util.ViewModelFactories
import com.caldazo.pig.ui.base.BaseActivity
import com.caldazo.pig.ui.type.item.TypeItemClickListener
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout

class TypeItemViewBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.type_add, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any?) {
        holder as ViewHolder
        val typeItem = item as TypeItem
        // Only the checked item is drawn highlighted, and binding it also publishes it as the selected
        // item.
        if (typeItem.isChecked) {
            holder.typeIcon.setColorMode(0)
            holder.container.setColorMode(2)
            // Share the highlighted item with the activity's view model
            val activity = holder.container.context as BaseActivity
            // Each rebind of the checked item, such as after scrolling, writes it to the view
            // model again.
            ViewModelProviders.of(activity, ViewModelFactories.factory).get(TypeViewModel::class.java).typeItems.value = typeItem
        } else {
            holder.typeIcon.setColorMode(5)
            holder.container.setColorMode(1)
        }

        holder.typeIcon.setImageResId(AssetIconHelper.getIconResId(holder.typeIcon.context, typeItem.imgName))

        // A fresh listener is created on every bind, so a recycled holder acts on the item it
        // currently shows rather than on one bound earlier.
        holder.container.setOnClickListener(TypeItemClickListener(ViewModelProviders.of(holder.container.context as BaseActivity, ViewModelFactories.factory).get(TypeViewModel::class.java), typeItem))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeIcon: ThemeIcon = itemView.findViewById(R.id.type_icon)
        val container: ThemeRectRelativeLayout = itemView.findViewById(R.id.type_icon_container)
    }
}
