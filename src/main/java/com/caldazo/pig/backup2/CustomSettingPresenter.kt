/*
 * Builds the custom settings group: each bind clears the item container, sets the group title,
 * fills it with theme and dark-mode presenters and registers for events. A need_upgrade text event
 * then shows an upgrade dialog.
 */
package com.caldazo.pig.backup2

import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.model.TextItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.presenter.PresenterManager
import com.caldazo.walkr.setting.DarkModePresenter
import com.caldazo.walkr.setting.ThemePresenter
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.UpgradeDialog
import de.greenrobot.event.EventBus

class CustomSettingPresenter : BasePresenter() {
    override fun onBind(model: SettingItem) {
        val settings = rootView.findViewById<ViewGroup>(R.id.item_container)!!
        // Clearing first keeps repeated binds from stacking duplicate child views.
        settings.removeAllViews()
        rootView.findViewById<ThemeTextView>(R.id.setting_group_title).setText(R.string.setting_group_custom)

        val manager = PresenterManager(settings)
        manager.addPresenter(ThemePresenter())
        manager.addPresenter(DarkModePresenter())
        // the flag is true unless this is the pro package
        manager.bindAll(SettingItem(666000, settings.context.packageName != "com.caldazo.money.manager.bookkeeping.pro"))

        // Paired with the unregister in onDestroy so the presenter stops receiving events once
        // destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers TextItem events here on the main thread, following the onEventMainThread
     * naming convention; titles other than need_upgrade are ignored.
     */
    fun onEventMainThread(event: TextItem) {
        when (event.title) {
            "need_upgrade" -> {
                UpgradeDialog(helper.context, "com.caldazo.money.manager.bookkeeping.pro").apply {
                    findViewById<ThemeTextView>(R.id.item_1).setText(R.string.upgrade_item_1)
                    findViewById<ThemeTextView>(R.id.item_2).setText(R.string.upgrade_item_2)
                    findViewById<ThemeTextView>(R.id.item_3).setText(R.string.upgrade_item_3)
                    show()
                }
            }
        }
    }
}
