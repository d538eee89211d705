/*
 * Fills a recycled settings list with fixed rows and tracks whether it is scrolled near its top,
 * storing that in a view model shared with the host activity. initData must run before any scroll
 * event, since onScrolled reads the view model and threshold it sets.
 */
package com.caldazo.pig.backup

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.pig.R
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.pig.ui.home.HomeViewModel
import com.caldazo.walkr.model.SettingItem

class SettingFragment : PigBaseSupportFragment() {

    private lateinit var homeViewModel: HomeViewModel
    /**
     * Largest vertical scroll offset, in pixels, at which settingEnabled stays true.
     */
    private var scrollThreshold: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun refreshData() {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        val activity = activity as PigBaseActivity
        val viewModelProvider = ViewModelProviders.of(activity, activity.viewModelFactory)
        homeViewModel = viewModelProvider.get(HomeViewModel::class.java)
        val swipeThreshold = context!!.resources.getDimensionPixelOffset(R.dimen.swipe_margin_height)
        val toolbarHeight = context!!.resources.getDimensionPixelOffset(R.dimen.toolbar_title)
        // Swipe margin minus toolbar height, so 200 px minus 56 px gives 144 px.
        scrollThreshold = swipeThreshold - toolbarHeight
    }

    override fun initListeners() {
        // Setting rows, each identified by its view type
        adapter.addItem(SettingItem(666005))
        adapter.addItem(SettingItem(1304))
        adapter.addItem(SettingItem(1303))
        adapter.addItem(SettingItem(1302))
        adapter.addItem(SettingItem(1306))
        adapter.addItem(SettingItem(1305))
        adapter.addItem(SettingItem(666002))
        // Bottom spacer that keeps the last row clear of the tab bar
        adapter.setFooterItem(SettingItem(666006).apply {
            target = context!!.resources!!.getDimensionPixelOffset(R.dimen.pig_bottom_tab_height)
        })
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Recomputed on every scroll event from the total offset: with a 144 px threshold, offset
        // 144 yields true and 145 yields false.
        homeViewModel.settingEnabled = (recyclerView.computeVerticalScrollOffset() <= scrollThreshold)
    }
}
