/*
 * Per-day income and expense sums, kept as two separate lists.
 */
package com.caldazo.pig.database.bean

import java.io.Serializable

data class SumHistBean(var dayIncomeList: List<SumBean>, var dayExpensesList: List<SumBean>) : Serializable
