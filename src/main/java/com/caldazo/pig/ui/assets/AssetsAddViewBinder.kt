/*
 * Shows each asset type as a selectable row and keeps the chosen type in the shared
 * AssetsViewModel. Binding compares the item's name with the current value of viewModel.typeList
 * to choose highlighted or plain color modes. A tap writes the item back into typeList.
 */
package com.caldazo.pig.ui.assets

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.AssetTypeItem
import com.caldazo.pig.util.AssetIconHelper
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

class AssetsAddViewBinder(private val viewModel: AssetsViewModel) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val assetsIcon: ThemeIcon = itemView.findViewById(R.id.assets_icon)
        val assetsName: ThemeTextView = itemView.findViewById(R.id.assets_name)
        val typeContainer: ThemeRectRelativeLayout = itemView.findViewById(R.id.assets_type_container)
        val iconContainer: ThemeRectRelativeLayout = itemView.findViewById(R.id.assets_icon_container)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as ViewHolder
        // The binder is typed Any, so an item that is not an AssetTypeItem throws
        // ClassCastException here.
        item as AssetTypeItem
        holder.assetsIcon.setImageResId(AssetIconHelper.getIconResId(holder.assetsIcon.context, item.iconKey))
        // Selection is matched by name, so two types with the same name would both show as
        // selected. While typeList holds null, the safe call gives null, and any row with a
        // non-null name takes the plain branch.
        if (item.name == viewModel.typeList.value?.name) {
            holder.assetsIcon.setColorMode(0)
            holder.iconContainer.setColorMode(2)
            holder.assetsName.setColorMode(2)
        } else {
            holder.assetsIcon.setColorMode(5)
            holder.iconContainer.setColorMode(1)
            holder.assetsName.setColorMode(5)
        }
        holder.assetsName.text = item.name
        // This only stores the choice. The binder does not rebind any row itself, so the
        // highlights change only when the rows are bound again.
        holder.typeContainer.setOnClickListener {
            viewModel.typeList.value = item
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.assets_type_item, parent, false)
        return ViewHolder(view)
    }
}
