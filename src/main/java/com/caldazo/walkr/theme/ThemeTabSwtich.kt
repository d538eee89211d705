/*
 * Builds a row of tabs for a ViewPager and keeps the highlighted tab in step with the current
 * page. The tab count comes from the pager's adapter, while titles and icons come from TabAdapter,
 * so setTabAdapter must be called before setupWithViewPager. Highlighting flows both ways: a tab
 * click selects its page, and a page change from swiping repaints the tabs through
 * PageChangeListener.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.caldazo.walkr.R

class ThemeTabSwtich : ThemeRectLinearLayout {
    interface TabAdapter {
        fun getTabTitle(i: Int): String
        fun getTabIcon(i: Int): Int?
    }
    private lateinit var viewPager: ViewPager
    private lateinit var tabAdapter: TabAdapter
    
    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        setColorMode(1)
        val corner: Int = context.resources.getDimensionPixelSize(R.dimen.icon_background_corner)
        setCorner(corner, corner)
    }
    
    /**
     * Resets every tab to mode 1 and then switches the one at position to mode 0. Each child must
     * be a ThemeRectRelativeLayout, or the cast throws.
     */
    private fun updateTabColors(position: Int) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val tabView = getChildAt(i) as ThemeRectRelativeLayout
            tabView.setColorMode(1)
            
            // Set selected tab color mode
            if (position == i) {
                tabView.setColorMode(0)
            }
        }
    }
    
    /**
     * Each call appends another full set of tabs and registers another page listener, so calling
     * it twice doubles the tabs.
     */
    fun setupWithViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(PageChangeListener())
        
        // The pager needs its adapter set first; a null adapter throws here.
        val adapter: PagerAdapter = viewPager.adapter!!
        // One listener serves all tabs and finds the clicked tab by comparing it with each child.
        val tabClickListener: TabClickListener = TabClickListener()
        
        for (i in 0 until adapter.getCount()) {
            // Inflate tab item
            val tabItem: View = LayoutInflater
                .from(context)
                .inflate(R.layout.layout_tab_item, this, false)
            
            // Prepare icon
            val iconResId = tabAdapter.getTabIcon(i)
            if (iconResId != null) {
                tabItem.findViewById<ThemeIcon>(R.id.tab_icon).visibility = VISIBLE
                tabItem.findViewById<ThemeIcon>(R.id.tab_icon).setImageResId(iconResId)
            } else {
                tabItem.findViewById<ThemeIcon>(R.id.tab_icon).visibility = GONE
            }
            
            // Prepare title
            val tabTitle = tabAdapter.getTabTitle(i)
            val titleView = tabItem.findViewById<ThemeTextView>(R.id.tab_title)
            titleView.setText(tabTitle)
            tabItem.setOnClickListener(tabClickListener)
            addView(tabItem)
        }
        // The first tab is highlighted whatever page the pager currently shows.
        updateTabColors(0)
    }
    
    fun setTabAdapter(tabAdapter: TabAdapter) {
        this.tabAdapter = tabAdapter
    }
    
    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        
        override fun onPageSelected(position: Int) {
            updateTabColors(position)
        }
        
        override fun onPageScrollStateChanged(state: Int) {}
    }
    
    private inner class TabClickListener : OnClickListener {
        override fun onClick(v: View) {
            val childCount = childCount
            for (i in 0 until childCount) {
                val tabView = getChildAt(i) as ThemeRectRelativeLayout
                tabView.setColorMode(1)
                // setCurrentItem also fires onPageSelected when the page changes, which repaints
                // the tabs a second time with the same result.
                if (v == getChildAt(i)) {
                    tabView.setColorMode(0)
                    viewPager.setCurrentItem(i)
                }
            }
        }
    }
}
