/*
 * Serializable pair of TypeSumMoneyBean lists, one for expenses and one for income.
 */
package com.caldazo.pig.database.bean

import java.io.Serializable

data class TypeSumListBean(var expensesTypeSum: List<TypeSumMoneyBean>,
                           var incomeTypeSum: List<TypeSumMoneyBean>) : Serializable
