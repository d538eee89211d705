/*
 * Base for the per-asset list fragments: initData adds a bottom spacer footer sized as the tab bar
 * height plus a large margin, and reads the Assets passed under "key_assets" in the arguments,
 * which subclasses then query by id. setItems replaces the list with a fixed 174dp item followed
 * by the given items, or by a single SettingItem(2003) when there are none.
 */
package com.caldazo.pig.ui.assets

import com.caldazo.pig.R
import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.util.DensityUtil

abstract class AssetsBaseFragment : PigBaseSupportFragment() {
    lateinit var assets: Assets

    override fun initData() {
        val spaceItem = SettingItem(666006)
        spaceItem.target = context!!.resources.getDimensionPixelOffset(R.dimen.bottom_tab_total_height) +
                context!!.resources.getDimensionPixelOffset(R.dimen.margin_large)
        adapter.setFooterItem(spaceItem)
        assets = arguments!!.getSerializable("key_assets") as Assets
    }

    /**
     * onDestroyView calls this, so each subclass overrides it.
     */
    override fun refreshData() {
        throw NullPointerException()
    }

    fun setItems(items: List<SettingItem>) {
        adapter.clearItems()
        adapter.addItem(SettingItem(666005, DensityUtil.dpToPx(174f, context)))
        if (items.isEmpty()) {
            adapter.addItem(SettingItem(2003))
        } else {
            adapter.addItems(adapter.dataCount, items)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        refreshData()
    }
}
