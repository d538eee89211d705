/*
 * Merges a loader's per-day sums with per-day totals of what is still unreimbursed, then publishes
 * the merged list to the loader's result. Both lists are walked with one index each, as in a merge
 * of two sorted lists, and the comparisons assume both run newest day first with each day's
 * reimbursement rows adjacent. For each reimbursement row the remainder is money minus
 * reimburseMoney. A positive remainder counts as expense and any other as income by its absolute
 * value, and only the total that matches owner.kind is kept.
 */
package com.caldazo.pig.report

import androidx.lifecycle.Observer

import com.caldazo.pig.database.bean.DaySumMoneyBean
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.report.FinanceRepositoryImpl.DaySumLoader
import com.caldazo.walkr.ui.DateUtils

import java.math.BigDecimal

/**
 * Merges the day sums with the remaining reimbursement amounts of the same days.
 */
class DaySumObserver(val owner: DaySumLoader, val daySumMoneyBeans: List<DaySumMoneyBean>): Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        val thisDateBeans = t as List<ReimburseBean>
        val resultList = mutableListOf<DaySumMoneyBean>()
        // i walks daySumMoneyBeans and l walks the reimbursement rows; the branches below advance
        // i, l or both.
        var i = 0
        var l = 0
        while (i < daySumMoneyBeans.size || l < thisDateBeans.size) {
            val firstDate = if (i < daySumMoneyBeans.size) daySumMoneyBeans[i].time else null
            val secondDate = if (l < thisDateBeans.size) thisDateBeans[l].time else null
            // Only day sums remain here, so the day sum is copied unchanged.
            if (secondDate == null && firstDate != null) {
                resultList.add(DaySumMoneyBean(daySumMoneyBeans[i].type, daySumMoneyBeans[i].time, daySumMoneyBeans[i++].daySumMoney))
                continue
            }
            // Only reimbursement rows remain. The inner loop always takes at least the current
            // row, because secondDate is that row's own time, and it stops at the first row of
            // another day.
            if (secondDate != null && firstDate == null) {
                var allExpenses = BigDecimal.ZERO
                var allIncome = BigDecimal.ZERO
                while (l < thisDateBeans.size && DateUtils.isSameDay(secondDate, thisDateBeans[l].time!!)) {
                    val lastMoney = thisDateBeans[l].money.subtract(thisDateBeans[l].reimburseMoney)
                    // Example: money 100 with reimburseMoney 30 leaves 70 of expense; money -50
                    // with nothing reimbursed adds 50 to income, and a zero remainder adds zero to
                    // income.
                    if (lastMoney > BigDecimal.ZERO) {
                        allExpenses = allExpenses.add(lastMoney)
                    } else {
                        allIncome = allIncome.add(lastMoney.abs())
                    }
                    l++
                }
                if (owner.kind == RecordType.TYPE_EXPENSES) {
                    resultList.add(DaySumMoneyBean(owner.kind, secondDate, allExpenses))
                } else {
                    resultList.add(DaySumMoneyBean(owner.kind, secondDate, allIncome))
                }
                continue
            }
            if (secondDate != null && firstDate != null) {
                // When both sides hold the same day, that day's remainder total is added to the
                // stored day sum and both indexes move past that day.
                if (DateUtils.isSameDay(secondDate, firstDate)) {
                    var allExpenses = BigDecimal.ZERO
                    var allIncome = BigDecimal.ZERO
                    while (l < thisDateBeans.size && DateUtils.isSameDay(secondDate, thisDateBeans[l].time!!)) {
                        val lastMoney = thisDateBeans[l].money.subtract(thisDateBeans[l].reimburseMoney)
                        if (lastMoney > BigDecimal.ZERO) {
                            allExpenses = allExpenses.add(lastMoney)
                        } else {
                            allIncome = allIncome.add(lastMoney.abs())
                        }
                        l++
                    }
                    if (owner.kind == RecordType.TYPE_EXPENSES) {
                        resultList.add(DaySumMoneyBean(owner.kind, firstDate, daySumMoneyBeans[i++].daySumMoney.add(allExpenses)))
                    } else {
                        resultList.add(DaySumMoneyBean(owner.kind, firstDate, daySumMoneyBeans[i++].daySumMoney.add(allIncome)))
                    }
                    continue
                }
                // When the dates differ, the newer side is emitted first. The reimbursement-only
                // day goes out when it is after the day sum's date; otherwise the day sum is
                // copied and i advances.
                if (secondDate.after(firstDate)) {
                    var allExpenses = BigDecimal.ZERO
                    var allIncome = BigDecimal.ZERO
                    while (l < thisDateBeans.size && DateUtils.isSameDay(secondDate, thisDateBeans[l].time!!)) {
                        val lastMoney = thisDateBeans[l].money.subtract(thisDateBeans[l].reimburseMoney)
                        if (lastMoney > BigDecimal.ZERO) {
                            allExpenses = allExpenses.add(lastMoney)
                        } else {
                            allIncome = allIncome.add(lastMoney.abs())
                        }
                        l++
                    }
                    if (owner.kind == RecordType.TYPE_EXPENSES) {
                        resultList.add(DaySumMoneyBean(owner.kind, secondDate, allExpenses))
                    } else {
                        resultList.add(DaySumMoneyBean(owner.kind, secondDate, allIncome))
                    }
                } else {
                    resultList.add(DaySumMoneyBean(daySumMoneyBeans[i].type, daySumMoneyBeans[i].time, daySumMoneyBeans[i++].daySumMoney))
                }
            }
        }
        owner.result.value = resultList
    }
}
