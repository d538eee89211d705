package com.caldazo.pig.database.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * Total of one record kind (expense or income), in hundredths.
 */
data class SumMoneyBean(var type: Int, var sumMoney: BigDecimal) : Serializable
