/*
 * Hosts a TypeSumFragment in the content area, copying the record type and the from and to dates
 * from the launching intent into the fragment's arguments under the same keys. Both theme colors
 * are taken from the theme manager's primary color.
 */
package com.caldazo.pig.ui.statistics

import android.os.Bundle
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.ThemeManager

class AllTypeActivity : PigBaseActivity() {
    override fun getThemeColor() = ThemeManager.getInstance().primaryColor

    override fun getPrimaryColor() = ThemeManager.getInstance().primaryColor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An extra missing from the intent comes back as null and is passed to the fragment as
        // null.
        val type = intent!!.getSerializableExtra("key_record_type")
        val fromDate = intent!!.getSerializableExtra("key_from_date")
        val toDate = intent!!.getSerializableExtra("key_to_date")
        val args = Bundle()
        args.putSerializable("key_record_type", type)
        args.putSerializable("key_from_date", fromDate)
        args.putSerializable("key_to_date", toDate)

        val fragment = TypeSumFragment()
        fragment.arguments = args
        supportFragmentManager.beginTransaction().apply {
            replace(android.R.id.content, fragment)
            commit()
        }
    }
}
