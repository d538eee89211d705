/*
 * Supplies the two reimbursement tabs. The order of TypeTabs fixes both the titles and the pages,
 * and each page is a ReimburseListFragment given its state through the key_reimburse_state
 * argument.
 */
package com.caldazo.pig.ui.record

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.caldazo.pig.PigApp
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.Reimburse
import com.caldazo.walkr.theme.TextTabAdapter

class ReimbursePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm), TextTabAdapter.TextTabSource {

    enum class TypeTabs {
        NOT_REIMBURSE,
        REIMBURSED
    }

    override fun getTitle(position: Int): String {
        // position indexes TypeTabs.values(), so a position outside 0..1 throws
        // ArrayIndexOutOfBoundsException.
        return when (TypeTabs.values()[position]) {
            TypeTabs.NOT_REIMBURSE -> PigApp.requireInstance().getString(R.string.reimburse_type_not)
            TypeTabs.REIMBURSED -> PigApp.requireInstance().getString(R.string.reimburse_type_reimbursed)
        }
    }

    override fun getCount() = TypeTabs.values().size

    /**
     * Position 0 gives the list with STATE_NOT_REIMBURSE and position 1 the list with
     * STATE_REIMBURSE; a new enum entry needs a branch in both when expressions.
     */
    override fun getItem(position: Int): Fragment = when (TypeTabs.values()[position]) {
        TypeTabs.NOT_REIMBURSE -> ReimburseListFragment().apply {
            arguments = Bundle().apply {
                putInt("key_reimburse_state", Reimburse.STATE_NOT_REIMBURSE)
            }
        }
        TypeTabs.REIMBURSED -> ReimburseListFragment().apply {
            arguments = Bundle().apply {
                putInt("key_reimburse_state", Reimburse.STATE_REIMBURSE)
            }
        }
    }

}
