/*
 * Holds observable tab selection and tab count, and plain income and expense totals that start at
 * zero and notify no observers.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.MutableLiveData
import com.caldazo.pig.report.ReportDao
import com.caldazo.pig.ui.base.PigBaseViewModel
import java.math.BigDecimal

class IncomeExpenseViewModel(dataSource: ReportDao) : PigBaseViewModel(dataSource) {
    val selectedTab = MutableLiveData<Int>()
    val tabCount = MutableLiveData<Int>()

    var income: BigDecimal = BigDecimal.ZERO
    var expense: BigDecimal = BigDecimal.ZERO
}
