/*
 * Hosts a SubTypeFragment in the content area, copying the type sum money bean and the from and to
 * dates from the launching intent into the fragment's arguments under the same keys. Both theme
 * colors are taken from the theme manager's primary color.
 */
package com.caldazo.pig.ui.statistics

import android.os.Bundle
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.ThemeManager

class SubtypeActivity : PigBaseActivity() {
    override fun getThemeColor() = ThemeManager.getInstance().primaryColor

    override fun getPrimaryColor() = ThemeManager.getInstance().primaryColor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The intent is asserted non-null, and any missing extra is passed to the fragment as
        // null.
        val typeSumMoneyBean = intent!!.getSerializableExtra("key_type_sum_money_bean")
        val fromDate = intent!!.getSerializableExtra("key_from_date")
        val toDate = intent!!.getSerializableExtra("key_to_date")
        val args = Bundle()
        args.putSerializable("key_type_sum_money_bean", typeSumMoneyBean)
        args.putSerializable("key_from_date", fromDate)
        args.putSerializable("key_to_date", toDate)

        val fragment = SubTypeFragment()
        fragment.arguments = args
        supportFragmentManager.beginTransaction().apply {
            replace(android.R.id.content, fragment)
            commit()
        }
    }
}
