/*
 * Builds a tabbed screen from the shared tab-and-pager layout: ReimbursePagerAdapter supplies the
 * pages, and the same adapter, seen as a TextTabSource, supplies the tab labels. The tab layout
 * reads the adapter back from the ViewPager, so the adapter has to be set first. The toolbar shows
 * the common_reimburse string as its title.
 */
package com.caldazo.pig.ui.record

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.caldazo.pig.R
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.TextTabAdapter
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTabLayout
import com.caldazo.walkr.theme.ThemeTabToolbar
import com.caldazo.walkr.ui.ViewHelper

class ReimburseActivity : PigBaseActivity() {
    override fun getPrimaryColor(): Int {
        return ThemeManager.getInstance().themeColor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProviders.of(this, viewModelFactory).get(RecordViewModel::class.java)
        setContentView(R.layout.activity_tab_viewpager)
        with(findViewById<ViewPager>(R.id.view_pager)) {
            // Has to be set before the tab layout reads the adapter back from this ViewPager.
            adapter = ReimbursePagerAdapter(supportFragmentManager)
        }
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on swipes.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        ViewHelper(window.decorView).findView<ThemeTabLayout>(R.id.top_tab).apply {
            // This cast requires ReimbursePagerAdapter to implement TextTabAdapter.TextTabSource.
            setTabAdapter(TextTabAdapter(this@ReimburseActivity.findViewById<ViewPager>(R.id.view_pager).adapter as TextTabAdapter.TextTabSource))
            // Links the tabs to the same ViewPager, so tapping a tab and swiping stay in step.
            setViewPager(this@ReimburseActivity.findViewById(R.id.view_pager))
        }
        ViewHelper(window.decorView).findView<ThemeTabToolbar>(R.id.toolbar).bind(null, ThemeTabToolbar.SimpleToolbarConfig(resources.getString(R.string.common_reimburse)))
    }
}
