/*
 * Supplies the three asset detail pages, for bill records, transfer records and amount
 * modifications, with a tab icon for each. Both pages and icons index the AssetsDetailTabs enum by
 * position, so enum order sets tab order. Every page fragment receives the same asset under
 * "key_assets".
 */
package com.caldazo.pig.ui.assets

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.Assets
import com.caldazo.walkr.theme.IconTabAdapter

/**
 * 资产详情 Tab
 */
class AssetsDetailPagerAdapter(fm: FragmentManager, private val assets: Assets)
    : FragmentPagerAdapter(fm), IconTabAdapter.TabIconProvider {

    override fun getIconRes(position: Int): Int {
        // A position outside 0..2 throws ArrayIndexOutOfBoundsException.
        return when (AssetsDetailTabs.values()[position]) {
            AssetsDetailTabs.BILL -> R.drawable.tab_bill
            AssetsDetailTabs.TRANSFER -> R.drawable.icon_transfer
            AssetsDetailTabs.MODIFY -> R.drawable.icon_edit
        }
    }

    // 枚举 Tab
    enum class AssetsDetailTabs {
        BILL,
        TRANSFER,
        MODIFY
    }

    /**
     * The count follows the enum, so adding a tab needs matching branches in getIconRes and
     * getItem.
     */
    override fun getCount(): Int {
        return AssetsDetailTabs.values().size
    }

    override fun getItem(position: Int): Fragment {
        val fragment: Fragment = when (AssetsDetailTabs.values()[position]) {
            AssetsDetailTabs.BILL -> AssetsRecordFragment()
            AssetsDetailTabs.TRANSFER -> AssetsTransferRecordFragment()
            AssetsDetailTabs.MODIFY -> AssetsModifyRecordFragment()
        }
        val arguments = Bundle()
        arguments.putSerializable("key_assets", assets)
        fragment.arguments = arguments
        return fragment
    }
}
