package com.caldazo.pig.report

import com.caldazo.pig.database.bean.TypeSumMoneyBean

/**
 * Sorts TypeSumMoneyBean items by typeSumMoney, largest first.
 */
object DescendingSumComparator : Comparator<TypeSumMoneyBean> {
    /**
     * Returns -1 when o1 has the larger sum and 1 otherwise; equal sums never give 0.
     */
    override fun compare(o1: TypeSumMoneyBean, o2: TypeSumMoneyBean): Int {
        // Equal sums fall to 1, so their order depends on which item the sort passes first rather
        // than on the data.
        return if (o1.typeSumMoney > o2.typeSumMoney) -1 else 1
    }
}
