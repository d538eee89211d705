/*
 * Shows AdItem entries of a RecyclerView list as ad slots. Each new row inflates the ad layout and
 * wraps its two containers in an AdContainer. Binding sizes that container and has the shared
 * AdManager load the item's ad unit into it, and recycling releases it again.
 */
package com.caldazo.george

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.ads.AdContainer
import com.caldazo.ads.AdManager
import com.caldazo.walkr.mulittype.ItemViewBinder

class AdViewBinder : ItemViewBinder<AdItem, RecyclerView.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adContainer = AdContainer(itemView.findViewById(R.id.ad_container),
                itemView.findViewById(R.id.ad_outer_container))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: AdItem) {
        holder as ViewHolder
        item as AdItem
        val adUnitId = item.adUnitId
        holder.adContainer.setLarge(item.isLarge)
        val adManager = AdManager.getInstance()
        // 1 for a large ad, 2 for a small one
        adManager.loadAd(holder.itemView.context, adUnitId, if (item.isLarge) 1 else 2, holder.adContainer)
    }

    /**
     * Runs when RecyclerView returns the row to its pool, before the holder can be bound to
     * another ad.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as ViewHolder
        holder.adContainer.recycle()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.ad_view_container, parent, false)
        return ViewHolder(view)
    }
}
