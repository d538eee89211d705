/*
 * Renders the upgrade card. The holder looks up the card, the icon and the three text views once,
 * when it is created. Each bind fills them with fixed resources and attaches a new
 * UpgradeClickListener wrapping the holder. The item itself is never read.
 */
package com.caldazo.pig.ui.setting

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.caldazo.pig.R
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeCardLayout
import com.caldazo.walkr.theme.ThemeTextView

class SettingUpgradeViewBinder : ItemViewBinder<SettingUpgradeItem, SettingUpgradeViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SettingUpgradeViewBinder.ViewHolder {
        val view = inflater.inflate(R.layout.setting_item_upgrade, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingUpgradeViewBinder.ViewHolder, item: SettingUpgradeItem) {
        // The values are constant, so rebinding a recycled holder gives the same content.
        holder.icon.setImageResource(R.drawable.icon_upgrade)
        holder.item1Text.setText(R.string.upgrade_item_1)
        holder.item2Text.setText(R.string.upgrade_item_2)
        holder.item3Text.setText(R.string.upgrade_item_3)

        // This replaces any listener set by a previous bind of this holder.
        holder.upgradeCard.setOnClickListener(UpgradeClickListener(holder))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These fields are public because onBindViewHolder writes them. The !! fails at creation
         * if the layout lacks a view.
         */
        val upgradeCard: ThemeCardLayout = itemView.findViewById<ThemeCardLayout>(R.id.upgrade)!!
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.icon)!!
        val item1Text: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.item_1)!!
        val item2Text: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.item_2)!!
        val item3Text: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.item_3)!!
    }
}
