/*
 * While period type is 1, stores the new month records on the fragment and rebuilds every list row
 * after the first five from the stored month records and reimburses. The five leading rows stay in
 * place.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.ui.common.RecordListBuilder

/**
 * 周期类型为1时刷新列表的观察者
 */
internal class MonthRecordsObserver(private val fragment: StatisticsFragment) : Observer<Any> {

    override fun onChanged(any: Any?) {
        val data = any as List<RecordBean>
        // Under any other period type the value is discarded, so the stored month records keep
        // their previous value.
        if (fragment.viewModelOf().periodType.value == 1) {
            fragment.setMonthRecords(data)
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
