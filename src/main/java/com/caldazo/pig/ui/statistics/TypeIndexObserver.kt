/*
 * Forwards a list of month sums, together with the position given at construction, to
 * StatisticsFragment.applyYearSums, but only while period type is 0.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.MonthSumMoneyBean

/**
 * 周期类型为0时按位置更新类型统计的观察者
 */
internal class TypeIndexObserver(private val fragment: StatisticsFragment, private val position: Int) : Observer<Any?> {

    override fun onChanged(list: Any?) {
        if (fragment.viewModelOf().periodType.value == 0) {
            StatisticsFragment.applyYearSums(fragment, position, list!! as List<MonthSumMoneyBean>)
        }
    }
}
