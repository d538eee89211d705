package com.caldazo.pig.database.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * Total of one record kind in one month ("YYYY-MM"), in hundredths.
 */
data class MonthSumMoneyBean(var month: String, var type: Int, var sumMoney: BigDecimal) : Serializable
