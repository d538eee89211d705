/*
 * Builds per-month expense and income rows from the unreimbursed remainders of reimbursement rows,
 * then folds the loader's stored month sums into them and publishes the combined list. Two passes
 * over the same rows produce first the expense rows and then the income rows, so all expense rows
 * come before all income rows.
 */
package com.caldazo.pig.report

import androidx.lifecycle.Observer

import com.caldazo.pig.database.bean.MonthSumMoneyBean
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.report.FinanceRepositoryImpl.MonthSumLoader
import com.caldazo.walkr.ui.DateUtils

import java.math.BigDecimal

/**
 * Adds the remaining reimbursement amounts to the month sums, per month and record type.
 */
class MonthSumObserver(val owner: MonthSumLoader, val monthSumBeans: List<MonthSumMoneyBean>): Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        val beanList = t as List<ReimburseBean>
        val resultList = mutableListOf<MonthSumMoneyBean>()
        var last = MonthSumMoneyBean("", RecordType.TYPE_EXPENSES, BigDecimal.ZERO)
        // flag holds the month of the row being accumulated. Its starting value of -1 matches no
        // month, so the first kept row always starts a new entry.
        var flag = -1
        beanList.forEach {
            val month = DateUtils.getMonth(it.time!!)
            val money = it.money.subtract(it.reimburseMoney)
            // Negative remainders belong to income and are left for the second pass. A zero
            // remainder is kept here and is kept again in the income pass.
            if (money < BigDecimal.ZERO) {
                return@forEach
            }
            // Only the month value is compared, and only against the previous kept row, so the
            // rows of one month must be adjacent in beanList or that month gets more than one row.
            if (flag != month) {
                flag = month
                // The key is the year, then "-", then the 1-based month padded to two digits. It must
                // match the month strings in monthSumBeans, or the merge adds duplicate rows.
                last = MonthSumMoneyBean(DateUtils.formatYear(it.time!!) + "-" + DateUtils.padTwoDigits(month + 1), RecordType.TYPE_EXPENSES, money)
                resultList.add(last)
            } else {
                last.sumMoney = last.sumMoney.add(money)
            }
        }
        flag = -1
        last = MonthSumMoneyBean("", RecordType.TYPE_INCOME, BigDecimal.ZERO)
        beanList.forEach {
            val month = DateUtils.getMonth(it.time!!)
            val money = it.money.subtract(it.reimburseMoney)
            if (money > BigDecimal.ZERO) {
                return@forEach
            }
            if (flag != month) {
                flag = month
                last = MonthSumMoneyBean(DateUtils.formatYear(it.time!!) + "-" + DateUtils.padTwoDigits(month + 1), RecordType.TYPE_INCOME, money.abs())
                resultList.add(last)
            } else {
                last.sumMoney = last.sumMoney.add(money.abs())
            }
        }

        val finalList = mutableListOf<MonthSumMoneyBean>()
        finalList.addAll(resultList)
        // finalList shares the row objects of resultList, so adding a stored sum to a matching row
        // here also changes it in finalList; stored sums with no match are appended as they are.
        monthSumBeans.forEach { monthSumBean ->
            var alreadyExist = false
            for (resultBean in resultList) {
                if (resultBean.type == monthSumBean.type && resultBean.month == monthSumBean.month) {
                    alreadyExist = true
                    resultBean.sumMoney = resultBean.sumMoney.add(monthSumBean.sumMoney)
                    break
                }
            }
            if (!alreadyExist) {
                finalList.add(monthSumBean)
            }
        }

        owner.result.value = finalList
    }
}
