/*
 * Hosts a SearchFragment in the content area and hides the soft keyboard whenever the activity
 * pauses, with both theme colors taken from the theme manager's primary color.
 */
package com.caldazo.pig.ui.statistics

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.ThemeManager

class SearchActivity : PigBaseActivity() {
    override fun getThemeColor() = ThemeManager.getInstance().primaryColor

    override fun getPrimaryColor() = ThemeManager.getInstance().primaryColor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragment = SearchFragment()
        supportFragmentManager.beginTransaction().apply {
            replace(android.R.id.content, fragment)
            commit()
        }
    }

    override fun onPause() {
        super.onPause()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The decor view's token identifies the whole window, so no particular focused view is
        // needed to hide the keyboard.
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
}
