/*
 * Lets the user manage record categories on a tabbed pager, with one page per record kind. The
 * pager's adapter also serves as the tab source, and the tab layout follows the pager. Page
 * changes tell the activity-scoped TypeViewModel which kind is showing.
 */
package com.caldazo.pig.ui.type

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.TextTabAdapter
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTabLayout
import com.caldazo.walkr.theme.ThemeTabToolbar
import com.caldazo.walkr.ui.ViewHelper

class TypeManageActivity : PigBaseActivity() {

    private lateinit var viewModel: TypeViewModel

    override fun getThemeColor(): Int {
        return ThemeManager.getInstance().getBackgroundColor()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity, so anything that obtains TypeViewModel from it through
        // ViewModelProvider gets the same instance.
        viewModel = ViewModelProvider(this, viewModelFactory).get(TypeViewModel::class.java)
        setContentView(R.layout.activity_tab_viewpager)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter =
            TypeManagerPagerAdapter(
                supportFragmentManager
            )
        // Keeps pages up to two positions away alive instead of recreating their fragments on each
        // swipe.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.view_pager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Page 0 maps to expenses and any other page to income; setupType is called only
                // from this listener.
                override fun onPageSelected(position: Int) {
                    viewModel.setupType(
                        if (position == 0) RecordType.TYPE_EXPENSES else RecordType.TYPE_INCOME
                    )
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        val helper = ViewHelper(window.decorView)
        val tabLayout = helper.findView<ThemeTabLayout>(R.id.top_tab)
        // The pager's adapter must implement TextTabAdapter.TextTabSource, or this cast throws.
        tabLayout.setTabAdapter(
            TextTabAdapter(findViewById<ViewPager>(R.id.view_pager)
                .adapter as TextTabAdapter.TextTabSource)
        )
        tabLayout.setViewPager(findViewById(R.id.view_pager))

        ViewHelper(window.decorView).findView<ThemeTabToolbar>(R.id.toolbar).bind(
            null,
            ThemeTabToolbar.SimpleToolbarConfig(resources.getString(R.string.type_category_title))
        )
    }
}
