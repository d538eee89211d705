/*
 * Per-type sums for one type over a date range, with an indicator flag that defaults to true.
 */
package com.caldazo.pig.database.bean

import java.io.Serializable
import java.util.Date

data class SubtypePieBean(
  var typeSum: List<TypeSumMoneyBean>, var type: Int,
  val from: Date, val to: Date,
  val showIndicator: Boolean = true
) : Serializable
