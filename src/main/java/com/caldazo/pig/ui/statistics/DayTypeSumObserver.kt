/*
 * Puts per-type money sums into the statistics adapter while the daily period, type 2, is
 * selected. Index 0 wraps the list as expenses in data item 1, and index 1 wraps it as income in
 * data item 2. Both carry the fragment's current start and end dates, and each write is followed
 * by a full adapter refresh.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.TypeSumBean
import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.database.entity.RecordType

class DayTypeSumObserver(
    private val index: Int,
    private val owner: StatisticsFragment
) : Observer<List<Any?>> {

    override fun onChanged(data: List<Any?>) {
        when (index) {
            // The month and year observers write to the same adapter items 1 and 2. This check
            // leaves those items to whichever period type is selected.
            0 -> if (StatisticsFragment.viewModelOf(owner).periodType.value == 2) {
                StatisticsFragment.adapterOf(owner).getDataItem(1).target =
                    TypeSumBean(
                        data as List<TypeSumMoneyBean>,
                        RecordType.TYPE_EXPENSES,
                        StatisticsFragment.startDateOf(owner),
                        StatisticsFragment.endDateOf(owner)
                    )
                StatisticsFragment.adapterOf(owner).notifyDataSetChanged()
            }
            1 -> if (StatisticsFragment.viewModelOf(owner).periodType.value == 2) {
                StatisticsFragment.adapterOf(owner).getDataItem(2).target =
                    TypeSumBean(data as List<TypeSumMoneyBean>, RecordType.TYPE_INCOME, StatisticsFragment.startDateOf(owner), StatisticsFragment.endDateOf(owner))
                StatisticsFragment.adapterOf(owner).notifyDataSetChanged()
            }
        }
    }

}
