/*
 * Forwards one month's per-day money sums to the statistics fragment, and only while the period
 * type is 1. The index chosen at construction decides whether the list is labelled as expenses or
 * as income. The year and month given at construction pass unchanged to
 * StatisticsFragment.applyMonthSums.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.DaySumMoneyBean
import com.caldazo.pig.database.entity.RecordType

class ChartDataObserver(
    private val index: Int, private val year: Int,
    private val month: Int,
    private val owner: StatisticsFragment
) : Observer<List<Any?>> {

    override fun onChanged(data: List<Any?>?) {
        // Index 0 sends the sums as expenses and index 1 as income. Any other index ignores every
        // update.
        when (index) {
            // A list that arrives while another period type is selected is dropped, not kept for
            // later.
            0 -> if (StatisticsFragment.viewModelOf(owner).periodType.value == 1) {
                StatisticsFragment.applyMonthSums(
                    owner,
                    year,
                    month,
                    RecordType.TYPE_EXPENSES,
                    data!! as List<DaySumMoneyBean>
                )
            }
            1 -> if (StatisticsFragment.viewModelOf(owner).periodType.value == 1) {
                StatisticsFragment.applyMonthSums(
                    owner,
                    year,
                    month,
                    RecordType.TYPE_INCOME,
                    data!! as List<DaySumMoneyBean>
                )
            }
        }
    }
}
