/*
 * Builds the settings screen as a list. Each item class is registered with its view binder, and
 * then the items are appended in display order. The upgrade card comes first, but only when
 * UpgradeChecker allows it. A footer spacer, sized from the bottom tab height, ends the list.
 */
package com.caldazo.pig.ui.setting

import com.caldazo.pig.R
import com.caldazo.pig.util.UpgradeChecker
import com.caldazo.pig.ui.common.ListFragment
import com.caldazo.pig.ui.common.SpaceItemDecoration
import com.caldazo.walkr.mulittype.MultiTypeAdapter

class SettingFragment : ListFragment() {

    /**
     * Each item class added in initListeners has its binder registered here.
     */
    override fun initAdapter(adapter: MultiTypeAdapter) {
        adapter.register(SettingUpgradeItem::class.java, SettingUpgradeViewBinder())
        adapter.register(SettingThemeItem::class.java, SettingThemeViewBinder())
        adapter.register(BackupItem::class.java, SettingBackupViewBinder())
        adapter.register(AboutItem::class.java, SettingAboutViewBinder())
        adapter.register(SettingManagerItem::class.java, SettingManagerViewBinder())
    }

    override fun initData() {

    }

    override fun initListeners() {
        // context!! throws if the fragment has no context, for example when it is not attached.
        if (UpgradeChecker.shouldShowUpgrade(context!!)) {
            adapter.addItem(SettingUpgradeItem())
        }

        adapter.addItem(SettingThemeItem())
        adapter.addItem(SettingManagerItem())
        adapter.addItem(BackupItem())
        adapter.addItem(AboutItem())
        // getDimensionPixelOffset turns the bottom_tab_total_height dimension into whole pixels
        // for the footer spacer.
        adapter.setFooter(SpaceItemDecoration(context!!.resources!!.getDimensionPixelOffset(R.dimen.bottom_tab_total_height)))
    }
}
