/*
 * Orders type sums by amount, largest first; equal amounts compare as 1, never 0.
 */
package com.caldazo.pig.report

import com.caldazo.pig.database.bean.TypeSumMoneyBean

import java.util.Comparator

object TypeSumComparator : Comparator<TypeSumMoneyBean> {
    override fun compare(lhs: TypeSumMoneyBean, rhs: TypeSumMoneyBean): Int {
        return if (lhs.typeSumMoney > rhs.typeSumMoney) -1 else 1
    }
}
