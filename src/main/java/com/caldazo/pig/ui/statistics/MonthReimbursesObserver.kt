/*
 * Counterpart of the month records observer for reimburses. With period type 1 it stores the list,
 * keeps the first five adapter rows and appends rows built from both stored month lists, then
 * redraws the whole adapter.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.ui.common.RecordListBuilder

/**
 * 周期类型为1时刷新列表的观察者
 */
internal class MonthReimbursesObserver(private val fragment: StatisticsFragment) : Observer<Any> {

    override fun onChanged(any: Any?) {
        // A null value throws here, whatever the period type.
        val data = any as List<ReimburseBean>
        if (fragment.viewModelOf().periodType.value == 1) {
            fragment.setMonthReimburses(data)
            val items =
                RecordListBuilder.buildListItems(fragment.monthRecordsOf(), mutableListOf(), fragment.monthReimbursesOf())
            fragment.adapterOf().removeItems(
                5,
                fragment.adapterOf().items.size - 5
            )
            fragment.adapterOf().addItems(fragment.adapterOf().dataCount, items)
            fragment.adapterOf().notifyDataSetChanged()
        }
    }
}
