package com.caldazo.pig.database.bean

import java.math.BigDecimal

/**
 * Header of one day: its title and the day's income and expense totals, in hundredths.
 */
data class DailySummary(var title: String, var income: BigDecimal, var expenses: BigDecimal)
