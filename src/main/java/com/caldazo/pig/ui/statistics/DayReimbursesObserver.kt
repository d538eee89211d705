/*
 * Mirrors the day records observer for reimburses. While period type is 2 the new list is stored
 * on the fragment, and the rows after the first three are rebuilt from both stored day lists, so
 * the newest records and reimburses show together.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.ui.common.RecordListBuilder

/**
 * 周期类型为2时刷新列表的观察者
 */
internal class DayReimbursesObserver(private val fragment: StatisticsFragment) : Observer<Any> {

    override fun onChanged(any: Any?) {
        val data = any as List<ReimburseBean>
        // A value that arrives under another period type is ignored and never stored.
        if (fragment.viewModelOf().periodType.value == 2) {
            fragment.setDayReimburses(data)
            val items =
                RecordListBuilder.buildListItems(fragment.dayRecordsOf(), mutableListOf(), fragment.dayReimbursesOf())
            fragment.adapterOf().removeItems(
                3,
                fragment.adapterOf().items.size - 3
            )
            fragment.adapterOf().addItems(fragment.adapterOf().dataCount, items)
            fragment.adapterOf().notifyDataSetChanged()
        }
    }
}
