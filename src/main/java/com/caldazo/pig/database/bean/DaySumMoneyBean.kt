package com.caldazo.pig.database.bean

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * Total of one record kind on one day, in hundredths.
 */
data class DaySumMoneyBean(var type: Int, var time: Date?, var daySumMoney: BigDecimal) : Serializable
