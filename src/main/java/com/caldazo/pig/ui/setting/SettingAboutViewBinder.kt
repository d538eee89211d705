/*
 * Builds the About group of the settings list. The binder inflates a generic setting_group frame,
 * and the holder refills it with three rows each time it is bound: rate, more apps and about. The
 * first two rows use the go layout and get click listeners. The about row uses the desc layout,
 * shows the app's version name and gets no listener.
 */
package com.caldazo.pig.ui.setting

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.walkr.util.AppUtil
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView

/**
 * About section.
 */
@Suppress("DEPRECATION")
class SettingAboutViewBinder : ItemViewBinder<AboutItem, SettingAboutViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.setting_group, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AboutItem) {
        // AboutItem's fields are not read; the group's content is the same for every bind.
        holder.bind()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemContainer: ViewGroup = itemView.findViewById<ViewGroup>(R.id.item_container)!!
        private val titleView: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.setting_group_title)!!

        /**
         * The lint suppression covers the string concatenation passed to setText for the version
         * line below.
         */
        @SuppressLint("SetTextI18n")
        fun bind() {
            // Holders are recycled and rebound, so without this clear every bind would append
            // three more rows.
            itemContainer.removeAllViews()

            titleView.setText(R.string.setting_group_about)

            // rate item
            val rateItem = DensityUtil.inflate(itemView.context, R.layout.setting_item_go)
            // more apps item
            val moreItem = DensityUtil.inflate(itemView.context, R.layout.setting_item_go)
            // about item
            val aboutItem = DensityUtil.inflate(itemView.context, R.layout.setting_item_desc)
            // The order of these calls sets the on-screen order: rate, more apps, about.
            itemContainer.addView(rateItem)
            itemContainer.addView(moreItem)
            itemContainer.addView(aboutItem)

            rateItem.apply {
                findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.setting_item_rate)
                findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_rate_title)
                findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_rate_content)
            }
            moreItem.apply {
                findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.setting_item_developer)
                findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_more_title)
                findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_more_content)
            }
            aboutItem.apply {
                findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.setting_item_about)
                findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_about_title)
                // The version name is appended straight after the resource text with no separator.
                // rateItem's context is the same itemView context all three rows were inflated
                // with.
                findViewById<ThemeTextView>(R.id.item_content).text = rateItem.context
                        .resources.getString(R.string.setting_about_content) + AppUtil.getVersionName(rateItem.context)
            }

            // RateClickListener and MoreClickListener are referenced as single shared objects, not
            // built anew per bind.
            rateItem.setOnClickListener(RateClickListener)
            moreItem.setOnClickListener(MoreClickListener)
        }
    }
}
