package com.caldazo.pig.database.bean

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * One sub-type row: icon, name, sum, kind, share of the total (a fraction) and the queried range.
 */
data class SubtypeItemBean(
  var iconResId: Int, var name: String, var money: BigDecimal, var recordType: Int,
  var percent: BigDecimal, var typeSumMoneyBean: TypeSumMoneyBean, var from: Date, var to: Date
) : Serializable
