/*
 * Supplies the two tabs of the type manager screen, expenses then income. Each page is a
 * TypeManagerFragment. It receives its kind through the "key_type" argument. Titles and pages are
 * both picked by enum ordinal, so positions stay matched.
 */
package com.caldazo.pig.ui.type

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.caldazo.pig.PigApp
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.walkr.theme.TextTabAdapter

class TypeManagerPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm), TextTabAdapter.TextTabSource {

    /**
     * Position maps to enum order: 0 is EXPENSES and 1 is INCOME.
     */
    override fun getTitle(position: Int): String = when (TypeTabs.values()[position]) {
        TypeTabs.INCOME -> PigApp.requireInstance().getString(R.string.common_income)
        TypeTabs.EXPENSES -> PigApp.requireInstance().getString(R.string.common_expenses)
    }

    override fun getCount(): Int = TypeTabs.values().size

    override fun getItem(pos: Int): Fragment = when (TypeTabs.values()[pos]) {
        TypeTabs.EXPENSES -> RecordType.TYPE_EXPENSES
        TypeTabs.INCOME -> RecordType.TYPE_INCOME
    }.run {
        // The kind is the receiver of run, handed to the fragment as "key_type".
        TypeManagerFragment().apply { arguments = Bundle().apply { putInt("key_type", this@run) } }
    }

    enum class TypeTabs { EXPENSES, INCOME }
}
