/*
 * Keeps the status bar and navigation bar styled to match ThemeManager's dark setting, and caches
 * views looked up by id. onCreate registers the activity as a theme listener and applies the
 * styling once; each later night-mode change runs the same applyTheme path. Subclasses change the
 * bar colours by overriding the two colour getters.
 */
package com.caldazo.pig.ui.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import android.view.View
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.ui.ViewUtils
import com.caldazo.walkr.util.NavigationBarUtil

abstract class BaseActivity : FragmentActivity(), ThemeManager.ThemeChangeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.getInstance().registerListener(this)
        applyTheme()
    }

    final override fun onThemeChanged(theme: String) {
    }

    /**
     * Marked final, so a subclass cannot skip the restyling when night mode flips.
     */
    final override fun onNightModeChanged(night: Boolean) {
        applyTheme()
    }

    open fun getStatusBarColor(): Int {
        return ThemeManager.getInstance().cardBackgroundColor()
    }

    open fun getNavBarColor(): Int {
        return ThemeManager.getInstance().cardBackgroundColor()
    }

    /**
     * In light mode the navigation bar gets the subclass colour only when setLightMode reports
     * success; otherwise ThemeManager's navBarColor is used instead.
     */
    private fun applyTheme() {
        if (ThemeManager.getInstance().isDarkTheme) {
            //夜间模式，手动修改状态栏文字和导航栏颜色
            ViewUtils.clearStatusBarDarkIcons(this)
            ViewUtils.setStatusBarColor(this, getStatusBarColor())
            NavigationBarUtil.setDarkMode(this)
            NavigationBarUtil.setColor(this, getNavBarColor())
        } else {
            ViewUtils.setStatusBarDarkIcons(this)
            ViewUtils.setStatusBarColor(this, getStatusBarColor())
            if (NavigationBarUtil.setLightMode(this)) {
                //支持导航栏文字颜色修改
                NavigationBarUtil.setColor(this, getNavBarColor())
            } else {
                //不支持导航栏文字颜色修改
                NavigationBarUtil.setColor(this, ThemeManager.getInstance().navBarColor)
            }
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * The map is created on first use; getOrPut treats a null value like a missing key, so a
     * lookup that found nothing runs again on the next call.
     */
    open fun findCachedView(id: Int): View? {
        return (viewCache ?: HashMap<Int, View>().also { viewCache = it })
            .getOrPut(id) { findViewById<View>(id) }
    }
}
