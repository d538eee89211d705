/*
 * Fills a day header row for reimbursement records from a RecordHeaderBean. The day of month,
 * month and weekday come from its time, which must be non-null. A single money label shows the
 * amounts, and its text, color mode and strike-through depend on whether income is positive.
 */
package com.caldazo.pig.ui.record.presenter

import android.graphics.Paint
import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.bean.RecordHeaderBean
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import java.math.BigDecimal

class ReimburseHeaderPresenter: BasePresenter() {
    override fun onBind(model: SettingItem) {
        val title = rootView.findViewById<ThemeTextView>(R.id.title)!!
        val month = rootView.findViewById<ThemeTextView>(R.id.month)!!
        val week = rootView.findViewById<ThemeTextView>(R.id.week)!!
        val income = rootView.findViewById<ThemeTextView>(R.id.day_income_money)!!
        val dayExpensesMoney = rootView.findViewById<ThemeTextView>(R.id.day_expenses_money)!!

        val recordHeaderBean = model.target as RecordHeaderBean
        title.text = DateUtils.padTwoDigits(DateUtils.getDayOfMonth(recordHeaderBean.time!!))
        // One is added to the month value before padding, so a returned 0 shows as "/ 01" and 11
        // as "/ 12".
        month.text = "/ ${DateUtils.padTwoDigits(DateUtils.getMonth(recordHeaderBean.time!!) + 1)}"
        week.text = DateUtils.getWeekdayName(recordHeaderBean.time!!)

        // The separate income label is always hidden; when income is present it is shown in the
        // expenses label instead.
        income.visibility = View.GONE
        // With positive income the label reads income and expenses joined by a slash, for example
        // the formatted 50 and 80 as "50/80", drawn in color mode 5 and struck through.
        if (recordHeaderBean.income > BigDecimal.ZERO) {
            dayExpensesMoney.text = "${MoneyFormatter.formatMoney(recordHeaderBean.income)}/${MoneyFormatter.formatMoney(recordHeaderBean.expenses)}"
            dayExpensesMoney.setColorMode(5)
            dayExpensesMoney.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            // Zero or negative income shows only the expenses, prefixed with a minus sign, in
            // color mode 2 with no strike-through.
            dayExpensesMoney.text = StringBuilder().append("-").append(MoneyFormatter.formatMoney(recordHeaderBean.expenses)).toString()
            dayExpensesMoney.setColorMode(2)
            // The flags are set in both branches so a reused view does not keep the strike-through
            // from an earlier bind.
            dayExpensesMoney.paint.flags = Paint.ANTI_ALIAS_FLAG
        }
    }
}
