package com.caldazo.pig.ui.record

import androidx.lifecycle.Observer
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.bean.SumMoneyBean
import com.caldazo.pig.database.entity.RecordType
import kotlinx.android.synthetic.main.fragment_record_summary.*
import java.math.BigDecimal

/**
 * Fills the monthly summary card from the current month's totals: expenses on the left, income
 * on the right and income minus expenses as the balance.
 */
class RecordSummaryObserver(private val fragment: RecordFragment) : Observer<List<SumMoneyBean>> {

    override fun onChanged(t: List<SumMoneyBean>?) {
        var expenses = BigDecimal.ZERO
        var income = BigDecimal.ZERO
        // A null list gives zeros, and several entries of the same kind are added together.
        t?.forEach {
            when (it.type) {
                RecordType.TYPE_EXPENSES -> expenses = expenses.add(it.sumMoney)
                RecordType.TYPE_INCOME -> income = income.add(it.sumMoney)
            }
        }
        fragment.left_content.text = MoneyFormatter.formatMoney(expenses)
        fragment.right_content.text = MoneyFormatter.formatMoney(income)
        // Can be negative. For example, income 500 and expenses 800 show -300, in hundredths.
        fragment.balance_content.text = MoneyFormatter.formatMoney(income.subtract(expenses))
    }
}
