/*
 * Supplies the expenses, income and transfer pages of the record pager and their tab titles. A
 * position is mapped to a RecordTabs constant by its ordinal, so the constant order sets the tab
 * order, and getCount's 3 has to match the number of constants. Expenses and income share
 * RecordTypeFragment, told apart by the KEY_TYPE argument.
 */
package com.caldazo.pig.ui.record

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.caldazo.pig.PigApp
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.walkr.theme.TextTabAdapter

/**
 * TextTabSource supplies the tab labels to a TextTabAdapter.
 */
class RecordPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm), TextTabAdapter.TextTabSource {
    enum class RecordTabs {
        EXPENSES,
        INCOME,
        TRANSFER
    }

    /**
     * values()[position] throws for any position of 3 or more.
     */
    override fun getTitle(position: Int): String = when (RecordTabs.values()[position]) {
        RecordTabs.EXPENSES -> PigApp.requireInstance().getString(R.string.common_expenses)
        RecordTabs.INCOME -> PigApp.requireInstance().getString(R.string.common_income)
        RecordTabs.TRANSFER -> PigApp.requireInstance().getString(R.string.common_transfer)
    }

    override fun getCount(): Int = 3

    override fun getItem(position: Int): Fragment = when (RecordTabs.values()[position]) {
        RecordTabs.EXPENSES -> RecordTypeFragment().apply {
            arguments = Bundle().apply { putInt(RecordTypeFragment.KEY_TYPE, RecordType.TYPE_EXPENSES) }
        }
        RecordTabs.INCOME -> RecordTypeFragment().apply {
            arguments = Bundle().apply { putInt(RecordTypeFragment.KEY_TYPE, RecordType.TYPE_INCOME) }
        }
        // The transfer page gets no arguments.
        RecordTabs.TRANSFER -> RecordTransFragment()
    }
}
