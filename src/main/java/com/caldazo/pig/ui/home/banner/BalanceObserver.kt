/*
 * Adds up a list of records into total expenses, income and balance, then passes the three values
 * to SummaryPresenter.showTotals. It does this only while the statistics period type is 2.
 */
package com.caldazo.pig.ui.home.banner

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.statistics.StatisticsViewModel
import java.math.BigDecimal

class BalanceObserver<T>(val presenter: SummaryPresenter, val viewModel: StatisticsViewModel) : Observer<T> {
    override fun onChanged(it: T) {
        val beans = it as List<RecordBean>?
        val periodType = viewModel.periodType.value
        if (periodType == 2) {
            var expenses = BigDecimal.ZERO
            var income = BigDecimal.ZERO
            // A null list throws at the !! check, while an empty list gives totals of zero.
            if (!beans!!.isEmpty()) {
                for (bean in beans) {
                    // Only the first record type decides the side, and any type other than
                    // TYPE_EXPENSES counts as income.
                    val type = bean.recordTypes!![0].type
                    if (type == RecordType.TYPE_EXPENSES) {
                        expenses = expenses.add(bean.money)
                    } else {
                        income = income.add(bean.money)
                    }
                }
            }

            // For example, income 500 and expenses 320 give a balance of 180, and expenses greater
            // than income give a negative balance.
            val balance = income.subtract(expenses)
            presenter.showTotals(expenses, income, balance)
        }
    }

}
