package com.caldazo.pig.ui.home.banner

import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.view.MonthPickerDialog

internal class MonthPickerListener(private val viewModel: StatisticsViewModel, private val picker: MonthPickerDialog) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        // The day of the month is taken from the current timeMonth value, so only year and month
        // change; it is capped at the new month's length so the date cannot roll into the next
        // month.
        val date = viewModel.timeMonth.value!!
        // Posting the new month makes the date observer reload monthly totals while the monthly
        // period is active.
        viewModel.timeMonth.setValue(DateUtils.parseDate(picker.selectedYear, picker.selectedMonth,
                minOf(DateUtils.getDayOfMonth(date), DateUtils.getDaysInMonth(picker.selectedYear, picker.selectedMonth))))
        picker.dismiss()
    }

    override fun onNegativeClick() {
        picker.dismiss()
    }
}
