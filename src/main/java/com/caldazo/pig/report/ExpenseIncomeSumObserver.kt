/*
 * Totals the unreimbursed remainders of reimbursement rows into one expense sum and one income
 * sum, adds the loader's stored sums of each type onto them, and publishes the two-entry list with
 * expense first.
 */
package com.caldazo.pig.report

import androidx.lifecycle.Observer

import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.bean.SumMoneyBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.report.FinanceRepositoryImpl.TypeTotalLoader

import java.math.BigDecimal

class ExpenseIncomeSumObserver(val owner: TypeTotalLoader, val sumMoneyBeans: List<SumMoneyBean>): Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        val list = t as List<ReimburseBean>
        var expenses = BigDecimal.ZERO
        var income = BigDecimal.ZERO
        list.forEach {
            val money = it.money.subtract(it.reimburseMoney)
            // A positive remainder is expense; a zero or negative one goes to income as its
            // absolute value, so money -20 with reimburseMoney 0 adds 20 to income.
            if (money > BigDecimal.ZERO) {
                expenses = expenses.add(money)
            } else {
                income = income.add(money.abs())
            }
        }
        val result = mutableListOf<SumMoneyBean>()
        val totalExpense = SumMoneyBean(RecordType.TYPE_EXPENSES, expenses)
        val totalIncome = SumMoneyBean(RecordType.TYPE_INCOME, income)
        result.add(totalExpense)
        result.add(totalIncome)
        sumMoneyBeans.forEach {
            // Stored sums of any type other than these two are ignored.
            when(it.type) {
                RecordType.TYPE_EXPENSES -> totalExpense.sumMoney = totalExpense.sumMoney.add(it.sumMoney)
                RecordType.TYPE_INCOME ->  totalIncome.sumMoney = totalIncome.sumMoney.add(it.sumMoney)
            }
        }

        owner.result.value = result
    }
}
