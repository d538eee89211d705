/*
 * Sets up the home screen's pager and bottom tabs, and swaps the banner header whenever a page is
 * selected. onBind installs a HomePagerAdapter in the view pager, links the ThemeTabLayout to it,
 * and adds one shared CrossFadeListener. On each selection the listener shows one of four banner
 * groups (record, statistic, assets, setting) with its mask and hides the rest. It then
 * cross-fades from the banner held in currentView to the new one. currentView is first set in
 * onBind, so onBind must run before the listener can receive a selection.
 */
package com.caldazo.pig.ui.home.banner

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.caldazo.pig.R
import com.caldazo.pig.ui.home.HomePagerAdapter
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.IconTabAdapter
import com.caldazo.walkr.theme.ThemeTabLayout
import com.caldazo.walkr.ui.ViewHelper

class HomeBannerPresenter : BasePresenter() {

    /**
     * Holds the banner shown now; crossFade fades it out, then the selected banner replaces it.
     * Reading it before onBind assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var currentView: View

    /**
     * A single listener per presenter, so its animators persist between selections and crossFade
     * can cancel a fade that is still running.
     */
    private val pageChangeListener = CrossFadeListener()

    // Shows the banner of the selected page and cross-fades from the previous one.
    private inner class CrossFadeListener : ViewPager.OnPageChangeListener {
        // Scroll offsets are ignored; banners change only when a page is selected, not while the
        // user drags.
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageScrollStateChanged(state: Int) {}

        // Positions 0 to 3 map to record, statistic, assets and setting; any other position
        // matches no branch, so visibility and currentView stay unchanged. Example: selecting 2
        // while on page 0 shows assets and its mask, hides the rest, then fades the record banner
        // out and assets in.
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> {
                    view.findViewById<LinearLayout>(R.id.banner_record).visibility = View.VISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_record_mask).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.banner_statistic).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_statistic_mask).visibility = View.INVISIBLE
                    view.findViewById<LinearLayout>(R.id.banner_assets).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_assets_mask).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_setting).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_setting_mask).visibility = View.INVISIBLE
                    // The previous banner was just made INVISIBLE above; crossFade makes it
                    // VISIBLE again at full alpha so the fade-out can be seen, while its mask
                    // stays hidden.
                    crossFade(view.findViewById<LinearLayout>(R.id.banner_record), currentView)
                    currentView = view.findViewById<LinearLayout>(R.id.banner_record)
                }
                1 -> {
                    view.findViewById<LinearLayout>(R.id.banner_record).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_record_mask).visibility = View.INVISIBLE
                    view.findViewById<LinearLayout>(R.id.banner_statistic).visibility = View.VISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_statistic_mask).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.banner_assets).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_assets_mask).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_setting).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_setting_mask).visibility = View.INVISIBLE
                    crossFade(view.findViewById<LinearLayout>(R.id.banner_statistic), currentView)
                    currentView = view.findViewById<LinearLayout>(R.id.banner_statistic)
                }
                2 -> {
                    view.findViewById<LinearLayout>(R.id.banner_record).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_record_mask).visibility = View.INVISIBLE
                    view.findViewById<LinearLayout>(R.id.banner_statistic).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_statistic_mask).visibility = View.INVISIBLE
                    view.findViewById<LinearLayout>(R.id.banner_assets).visibility = View.VISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_assets_mask).visibility = View.VISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_setting).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_setting_mask).visibility = View.INVISIBLE
                    crossFade(view.findViewById<LinearLayout>(R.id.banner_assets), currentView)
                    currentView = view.findViewById<LinearLayout>(R.id.banner_assets)
                }
                3 -> {
                    view.findViewById<LinearLayout>(R.id.banner_record).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_record_mask).visibility = View.INVISIBLE
                    view.findViewById<LinearLayout>(R.id.banner_statistic).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_statistic_mask).visibility = View.INVISIBLE
                    view.findViewById<LinearLayout>(R.id.banner_assets).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_assets_mask).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_setting).visibility = View.VISIBLE
                    view.findViewById<RelativeLayout>(R.id.banner_setting_mask).visibility = View.VISIBLE
                    crossFade(view.findViewById<RelativeLayout>(R.id.banner_setting), currentView)
                    currentView = view.findViewById<RelativeLayout>(R.id.banner_setting)
                }
            }
        }

        // Empty animators let the first crossFade call cancel() before any real animation exists;
        // each call replaces both.
        @SuppressLint("ObjectAnimatorBinding")
        private var fadeInAnimator = ObjectAnimator()
        @SuppressLint("ObjectAnimatorBinding")
        private var fadeOutAnimator = ObjectAnimator()

        // Returns early when the selected banner is already current, so reselecting a page does
        // nothing. Cancelling first stops a half-finished fade from a quick earlier selection from
        // driving the alpha of either view. Both fades then run together for 400 ms: alpha 0 to 1
        // on the new banner and 1 to 0 on the old one. The old banner stays VISIBLE at alpha 0
        // afterwards.
        private fun crossFade(fadeIn: View, fadeOut: View) {
            if (fadeIn == fadeOut) return
            fadeInAnimator.cancel()
            fadeOutAnimator.cancel()
            fadeIn.visibility = View.VISIBLE
            fadeOut.visibility = View.VISIBLE
            // Starting alphas are set explicitly because a cancelled animation can leave a view at
            // an in-between alpha.
            fadeIn.alpha = 0.0f
            fadeOut.alpha = 1.0f
            fadeInAnimator = ObjectAnimator.ofFloat(fadeIn, "alpha", 0.0f, 1.0f)
            fadeOutAnimator = ObjectAnimator.ofFloat(fadeOut, "alpha", 1.0f, 0.0f)
            fadeInAnimator.setDuration(400).start()
            fadeOutAnimator.setDuration(400).start()
        }
    }

    override fun onBind(item: SettingItem) {
        // Must come before the listener is added below, since crossFade reads currentView on the
        // first selection.
        currentView = view.findViewById<LinearLayout>(R.id.banner_record)
        val adapter = HomePagerAdapter(pContext.activity().supportFragmentManager)
        view.findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // The limit equals the number of HomeTabs, so every page stays within the retained range
        // on either side of the current one.
        view.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = HomePagerAdapter.HomeTabs.values().size

        val vh = ViewHelper(view)
        val tabLayout = vh.findView<ThemeTabLayout>(R.id.bottom_tab)
        tabLayout.setTabAdapter(IconTabAdapter(adapter))
        tabLayout.setViewPager(view.findViewById<ViewPager>(R.id.view_pager))
        // The listener is added last, after the tab layout is linked to the pager, so it only
        // reacts to selections made after binding.
        view.findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(pageChangeListener)
    }
}
