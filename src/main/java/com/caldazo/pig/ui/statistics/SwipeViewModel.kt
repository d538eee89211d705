/*
 * Holds state shared by the swipe statistics rows: the selected record and period types as
 * LiveData, and expense and income totals starting at zero.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.MutableLiveData
import com.caldazo.pig.report.ReportDao
import com.caldazo.pig.ui.base.BaseViewModel
import java.math.BigDecimal

class SwipeViewModel(dataSource: ReportDao)
  : BaseViewModel(dataSource) {

  val recordType = MutableLiveData<Int>()
  val periodType = MutableLiveData<Int>()

  var totalExpense = BigDecimal.ZERO!!
  var totalIncome = BigDecimal.ZERO!!

}
