/*
 * Binds one row of the income and expense sum list: a time label, the formatted sum and a
 * proportional bar. Each bind reads IncomeExpenseViewModel as well as the row's SumBean. The tab
 * count picks the date format. The selected tab picks the bar color and whether the row is
 * measured against the expense total or the income total.
 */
package com.caldazo.pig.ui.statistics.detail

import android.widget.LinearLayout
import android.widget.TextView
import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.bean.SumBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.statistics.IncomeExpenseViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.ui.DateUtils
import java.math.BigDecimal
import java.math.RoundingMode

class SumItemPresenter : BasePresenter() {
    override fun onBind(model: SettingItem) {
        val nameText = view.findViewById<TextView>(R.id.name)
        val numberText = view.findViewById<TextView>(R.id.number)
        val progress = view.findViewById<ThemeRectRelativeLayout>(R.id.progress)

        val bean = model.target as SumBean
        val incomeExpenseViewModel = helper.getViewModel(IncomeExpenseViewModel::class.java)
        // A tab count of exactly 1 labels the row by month and day; any other value, including
        // null, labels it by month.
        if (incomeExpenseViewModel.tabCount.value == 1) {
            nameText.text = DateUtils.formatMonthDay(bean.time)
        } else {
            nameText.text = DateUtils.formatMonth(bean.time)
        }
        numberText.text = MoneyFormatter.formatMoney(bean.sumMoney)
        val layoutParams = progress.layoutParams as LinearLayout.LayoutParams
        if (incomeExpenseViewModel.selectedTab.value == RecordType.TYPE_EXPENSES) {
            progress.setColorMode(2)
            // Both amounts must be positive before dividing, so a zero total cannot throw, and a
            // zero or negative row gets weight 0 with no minimum bar; a sum of 250 against an
            // expense total of 1000 gives 0.2500, so the weight is 0.1 + 0.25 × 0.9 = 0.325.
            layoutParams.weight = if (incomeExpenseViewModel.expense > BigDecimal.ZERO && bean.sumMoney > BigDecimal.ZERO) {
                0.1f + bean.sumMoney.divide(incomeExpenseViewModel.expense, 4, RoundingMode.HALF_UP).toFloat() * 0.9f
            } else {
                0f
            }
        } else {
            // Any tab other than expenses, including a null value, is measured against the income
            // total.
            progress.setColorMode(5)
            layoutParams.weight = if (incomeExpenseViewModel.income > BigDecimal.ZERO && bean.sumMoney > BigDecimal.ZERO) {
                0.1f + bean.sumMoney.divide(incomeExpenseViewModel.income, 4, RoundingMode.HALF_UP).toFloat() * 0.9f
            } else {
                0f
            }
        }
        progress.layoutParams = layoutParams
    }
}
