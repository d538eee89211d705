package com.caldazo.pig.ui.statistics

import android.arch.lifecycle.MutableLiveData
import com.caldazo.pig.data.DataSource
import com.caldazo.pig.ui.base.BaseViewModel
import java.math.BigDecimal

/**
 * State shared by the swipe binders through the activity scope.
 */
class SwipeViewModel(dataSource: DataSource)
  : BaseViewModel(dataSource) {

  val recordType = MutableLiveData<Int>()
  val periodType = MutableLiveData<Int>()

  /**
   * The totals stay at zero until assigned, and a zero total gives empty bars in the hist rows.
   */
  var totalExpense = BigDecimal.ZERO!!
  var totalIncome = BigDecimal.ZERO!!

}
