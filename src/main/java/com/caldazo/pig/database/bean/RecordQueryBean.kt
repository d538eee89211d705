package com.caldazo.pig.database.bean

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * A type's row in a type-sum list, with the date range and kind it was queried for.
 */
class RecordQueryBean : Serializable {
  var typeSumMoneyBean: TypeSumMoneyBean? = null
  var selectedType: TypeSumMoneyBean? = null
  var startDate: Date? = null
  var endDate: Date? = null
  var recordType: Int = 0
  /**
   * Both totals start at zero, so a bean that was never filled sums to nothing rather than null.
   */
  var sumIncome: BigDecimal = BigDecimal.ZERO
  var sumExpenses: BigDecimal = BigDecimal.ZERO
}
