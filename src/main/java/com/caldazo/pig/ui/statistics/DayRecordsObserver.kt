/*
 * Keeps the fragment's day records current and redraws its list. While period type is 2, a new
 * value is stored, then every row after the first three is replaced with rows built from the
 * stored records and reimburses.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.ui.common.RecordListBuilder

/**
 * 周期类型为2时刷新列表的观察者
 */
internal class DayRecordsObserver(private val fragment: StatisticsFragment) : Observer<Any> {

    override fun onChanged(any: Any?) {
        val data = any as List<RecordBean>
        // Values arriving under any other period type are dropped, not stored.
        if (fragment.viewModelOf().periodType.value == 2) {
            fragment.setDayRecords(data)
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
