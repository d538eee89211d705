/*
 * Hosts AssetsPieFragment as the whole content view, with both the primary and the theme color
 * taken from ThemeManager's current theme color.
 */
package com.caldazo.pig.ui.assets

import android.os.Bundle
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.ThemeManager

class AssetsPieActivity : PigBaseActivity() {

    public override fun getPrimaryColor(): Int =
        ThemeManager.getInstance().themeColor

    public override fun getThemeColor(): Int =
        ThemeManager.getInstance().themeColor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // replace keeps one AssetsPieFragment in the content view, even after recreation.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, AssetsPieFragment())
            .commit()
    }
}
