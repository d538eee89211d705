package com.caldazo.pig.database.bean

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

/**
 * Header of one day of records: the day and its income and expense totals, in hundredths.
 */
data class RecordHeaderBean(var time: Date?, var income: BigDecimal, var expenses: BigDecimal) : Serializable
