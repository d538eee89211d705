package com.caldazo.pig.report

import com.caldazo.pig.database.bean.TypeSumMoneyBean

/**
 * Sorts TypeSumMoneyBean items by typeSumMoney, largest first.
 */
object DescendingSumComparator : Comparator<TypeSumMoneyBean> {
    /**
     * Negative when o1 has the larger sum, positive when o2 has, and 0 for equal sums.
     */
    override fun compare(o1: TypeSumMoneyBean, o2: TypeSumMoneyBean): Int {
        return o2.typeSumMoney.compareTo(o1.typeSumMoney)
    }
}
