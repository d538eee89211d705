package com.caldazo.pig.ui.statistics

import android.os.Bundle
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.ThemeManager

/**
 * Hosts SearchFragment full screen with no extras passed on.
 */
class SearchActivity : PigBaseActivity() {
    override fun getThemeColor() = ThemeManager.getInstance().primaryColor

    override fun getThemeColorDark() = ThemeManager.getInstance().primaryColor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragment = SearchFragment()
        supportFragmentManager.beginTransaction().apply {
            g(android.R.id.content, fragment)
            d()
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, whether or not the activity is finishing.
        androidx.core.app.b.F(this)
    }
}
