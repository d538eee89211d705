package com.caldazo.pig.database.bean

import java.io.Serializable

/**
 * Income and expense sums of the curve chart, one entry per point.
 */
data class SumCurveBean(var dayIncomeList: List<SumBean>, var dayExpensesList: List<SumBean>) : Serializable
