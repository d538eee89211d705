/*
 * Renders the "manage" settings group. Each holder inflates the shared setting_group layout once.
 * Each bind clears the holder's container and rebuilds a single row with an icon, a title, content
 * text and a click listener. The bound item is never read, so the row depends only on resources.
 */
package com.caldazo.pig.ui.setting

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView

class SettingManagerViewBinder : ItemViewBinder<SettingManagerItem, SettingManagerViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SettingManagerViewBinder.ViewHolder {
        val view = inflater.inflate(R.layout.setting_group, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingManagerViewBinder.ViewHolder, item: SettingManagerItem) {
        holder.bind()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes construction fail at once if the inflated layout lacks this id.
         */
        private val container: ViewGroup = itemView.findViewById<ViewGroup>(R.id.item_container)!!
        private val title: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.setting_group_title)!!

        @SuppressLint("SetTextI18n")
        fun bind() {
            // Recycled holders are bound again, so old rows are removed first. Without this, each
            // rebind would append another copy of the row.
            container.removeAllViews()
            title.setText(R.string.setting_group_manage)

            var view: View
            var textView: ThemeTextView
            var icon: ThemeIcon

            // Add manager item
            view = DensityUtil.inflate(itemView.context, R.layout.setting_item_go)
            container.addView(view)
            icon = view.findViewById(R.id.icon)
            icon.setImageResId(R.drawable.type_other)
            textView = view.findViewById(R.id.item_title)
            textView.setText(R.string.setting_type_title)
            textView = view.findViewById(R.id.item_content)
            textView.setText(R.string.setting_type_content)
            // A new listener is created on every bind, and it is handed this holder rather than
            // the item.
            view.setOnClickListener(ManagerClickListener(this))
        }
    }
}
