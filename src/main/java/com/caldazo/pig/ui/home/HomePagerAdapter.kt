/*
 * Supplies the four home pager pages and their tab icons, both chosen by mapping the pager
 * position onto the HomeTabs enum, so the fragment and icon for a position always agree.
 */
package com.caldazo.pig.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.caldazo.pig.PigApp
import com.caldazo.pig.R
import com.caldazo.pig.backup.SettingFragment
import com.caldazo.pig.ui.assets.AssetsFragment
import com.caldazo.pig.ui.statistics.StatisticsFragment
import com.caldazo.walkr.theme.IconTabAdapter

class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm), IconTabAdapter.TabIconProvider {
    /**
     * Declaration order is the page order: position 2 resolves to ASSET in both getItem and
     * getIconRes, so reordering entries moves both the page and its icon.
     */
    enum class HomeTabs {
        RECORD,
        STATISTICS,
        ASSET,
        SETTING
    }

    override fun getCount(): Int {
        // Must equal the HomeTabs entry count; a larger value makes values()[position] throw.
        return 4
    }

    override fun getItem(position: Int): Fragment {
        return when (HomeTabs.values()[position]) {
            HomeTabs.RECORD -> PigApp.requireInstance().createRecordFragment()
            HomeTabs.STATISTICS -> StatisticsFragment()
            HomeTabs.ASSET -> AssetsFragment()
            HomeTabs.SETTING -> SettingFragment()
        }
    }

    override fun getIconRes(position: Int): Int {
        return when (HomeTabs.values()[position]) {
            HomeTabs.RECORD -> R.drawable.tab_record
            HomeTabs.STATISTICS -> R.drawable.tab_bill
            HomeTabs.ASSET -> R.drawable.tab_asset
            HomeTabs.SETTING -> R.drawable.tab_setting
        }
    }
}
