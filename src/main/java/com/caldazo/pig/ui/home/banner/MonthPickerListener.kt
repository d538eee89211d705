package com.caldazo.pig.ui.home.banner

import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.view.MonthPickerDialog

internal class MonthPickerListener(private val viewModel: StatisticsViewModel, private val picker: MonthPickerDialog) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        // The day of the month is taken from the current timeMonth value, so only year and month
        // change.
        val date = viewModel.timeMonth.value!!
        // Posting the new month makes the date observer reload monthly totals while the monthly
        // period is active.
        viewModel.timeMonth.m(DateUtils.parseDate(picker.selectedYear, picker.selectedMonth, DateUtils.getDayOfMonth(date)))
        picker.dismiss()
    }

    override fun onNegativeClick() {
        picker.dismiss()
    }
}
