package com.caldazo.pig.database.bean

import java.io.Serializable
import java.util.Date

/**
 * The type sums of one kind over a date range.
 */
data class TypeSumBean(var typeSum: List<TypeSumMoneyBean>, var type: Int, val from: Date, val to: Date) : Serializable
