package com.caldazo.pig.database.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * Total of one record type, with the number of records summed, in hundredths.
 */
data class TypeSumMoneyBean(
  var imgName: String, var typeName: String, var typeSumMoney: BigDecimal,
  var typeId: Int, var typeParentId: Int, var type: Int, var count: Int
) : Serializable
