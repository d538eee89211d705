/*
 * Fills the expense and income items of the statistics adapter with per-type sums while the
 * monthly period, type 1, is selected. The index picks both the item and the record type: 0 puts
 * expenses in item 1, and 1 puts income in item 2. Each bean also holds the fragment's start and
 * end dates, and notifyDataSetChanged follows every write.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.TypeSumBean
import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.database.entity.RecordType

class MonthTypeSumObserver(
    private val index: Int,
    private val owner: StatisticsFragment
) : Observer<List<Any?>> {

    override fun onChanged(data: List<Any?>) {
        when (index) {
            // If this check were missing, a monthly result that arrives while the yearly or daily
            // view is shown would replace their sums in the shared items 1 and 2.
            0 -> if (StatisticsFragment.viewModelOf(owner).periodType.value == 1) {
                StatisticsFragment.adapterOf(owner).getDataItem(1).target =
                    TypeSumBean(
                        data as List<TypeSumMoneyBean>,
                        RecordType.TYPE_EXPENSES,
                        StatisticsFragment.startDateOf(owner),
                        StatisticsFragment.endDateOf(owner)
                    )
                StatisticsFragment.adapterOf(owner).notifyDataSetChanged()
            }
            1 -> if (StatisticsFragment.viewModelOf(owner).periodType.value == 1) {
                StatisticsFragment.adapterOf(owner).getDataItem(2).target =
                    TypeSumBean(data as List<TypeSumMoneyBean>, RecordType.TYPE_INCOME, StatisticsFragment.startDateOf(owner), StatisticsFragment.endDateOf(owner))
                StatisticsFragment.adapterOf(owner).notifyDataSetChanged()
            }
        }
    }

}
