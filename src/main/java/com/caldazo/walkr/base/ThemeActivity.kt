/*
 * Base activity that colors the status and navigation bars from ThemeManager. It registers itself
 * as a theme listener in onCreate and colors the bars again whenever night mode changes.
 * updateSystemBars picks colors by whether the theme asks for a transparent status bar and whether
 * the subclass allows navigation bar coloring. Subclasses may override the color getters, which
 * both default to the ThemeManager color.
 */
package com.caldazo.walkr.base

import com.caldazo.walkr.util.NavigationBarUtil

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.caldazo.walkr.ui.ViewUtils
import com.caldazo.walkr.presenter.ViewModelFactoryProvider
import com.caldazo.walkr.theme.ThemeManager

abstract class ThemeActivity: FragmentActivity(), ThemeManager.ThemeChangeListener, ViewModelFactoryProvider {

    override fun getViewModelFactory(): ViewModelProvider.Factory? {
        return null
    }

    open fun getThemeColor(): Int {
        return ThemeManager.getInstance().getColor()
    }

    open fun getPrimaryColor(): Int {
        return ThemeManager.getInstance().getColor()
    }

    open fun isNavBarColorEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.getInstance().addListener(this)
        updateSystemBars()
    }

    override fun onNightModeChanged(night: Boolean) {
        updateSystemBars()
    }

    /**
     * Does nothing by default; here only night mode changes color the bars again.
     */
    override fun onThemeChanged(theme: String) {

    }

    open fun updateSystemBars() {
        // Transparent status bar: dark navigation bar mode, the primary color on the navigation
        // bar, dark status icons cleared and the theme color behind them.
        if (ThemeManager.getInstance().isTransparentStatusBar()) {
            NavigationBarUtil.setDarkMode(this)
            window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                navigationBarColor = getPrimaryColor()
            }
            ViewUtils.clearStatusBarDarkIcons(this)
            ViewUtils.setStatusBarColor(this, getThemeColor())
        } else {
            if (isNavBarColorEnabled()) {
                // When setLightMode reports success the primary color is used; otherwise
                // ThemeManager's navBarColor is used.
                if (NavigationBarUtil.setLightMode(this)) {
                    window.apply {
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        navigationBarColor = getPrimaryColor()
                    }
                } else {
                    window.apply {
                        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        navigationBarColor = ThemeManager.getInstance().navBarColor
                    }
                }
            } else {
                window.apply {
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    navigationBarColor = getPrimaryColor()
                }
            }
            if (isNavBarColorEnabled()) {
                // The same fallback applies to the status bar: the theme color only if dark icons
                // could be set, otherwise navBarColor.
                if (ViewUtils.setStatusBarDarkIcons(this)) {
                    ViewUtils.setStatusBarColor(this, getThemeColor())
                } else {
                    ViewUtils.setStatusBarColor(this, ThemeManager.getInstance().navBarColor)
                }
            } else {
                ViewUtils.setStatusBarColor(this, getThemeColor())
            }
        }
    }
}
