/*
 * Hosts AssetsAddFragment as the whole content view, tinted with the theme color.
 */
package com.caldazo.pig.ui.assets

import android.os.Bundle
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.ThemeManager

class AssetsAddActivity : PigBaseActivity() {
    override fun getPrimaryColor(): Int {
        return ThemeManager.getInstance().themeColor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState != null) return
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(android.R.id.content, AssetsAddFragment())
        transaction.commit()
    }
}
