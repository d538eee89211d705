/*
 * Fills a day header row from the RecordHeaderBean that the bound SettingItem carries: it shows
 * the day and month as two-digit text, the weekday name, and that day's income and expense totals.
 * Every view lookup and the bean's time are force-unwrapped, so a missing view or a null time
 * throws during binding.
 */
package com.caldazo.pig.ui.record.presenter

import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.bean.RecordHeaderBean
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils

class RecordHeaderPresenter : BasePresenter() {
    override fun onBind(model: SettingItem) {
        val title = rootView.findViewById<ThemeTextView>(R.id.title)!!
        val monthInfo = rootView.findViewById<ThemeTextView>(R.id.month)!!

        val weekInfo = rootView.findViewById<ThemeTextView>(R.id.week)!!
        val dayIncomeView = rootView.findViewById<ThemeTextView>(R.id.day_income_money)!!
        val dayExpenseView = rootView.findViewById<ThemeTextView>(R.id.day_expenses_money)!!

        val headerBean = model.target as RecordHeaderBean
        title.text = DateUtils.padTwoDigits(DateUtils.getDayOfMonth(headerBean.time!!))
        // One is added to the getMonth result before padding, so a result of 2 is shown as "/ 03".
        monthInfo.text = "/ " + DateUtils.padTwoDigits(DateUtils.getMonth(headerBean.time!!) + 1)
        weekInfo.text = DateUtils.getWeekdayName(headerBean.time!!)

        // The sign is a fixed prefix, not derived from the amount, so income always starts with
        // "+" and expenses with "-", even when the amount is zero.
        val dayIncome = "+" + MoneyFormatter.formatMoney(headerBean.income)
        val dayExpense = "-" + MoneyFormatter.formatMoney(headerBean.expenses)
        dayIncomeView.text = dayIncome
        dayExpenseView.text = dayExpense
    }
}
