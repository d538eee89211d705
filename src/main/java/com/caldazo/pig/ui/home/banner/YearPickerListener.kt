package com.caldazo.pig.ui.home.banner

import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.view.MonthPickerDialog

internal class YearPickerListener(private val viewModel: StatisticsViewModel, private val picker: MonthPickerDialog) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        // Month and day are kept from the current timeYear value; only the year is replaced from
        // the picker. The day is capped at the month's length in that year (29 February).
        val date = viewModel.timeYear.value!!
        // The new year reaches the date observer, which reloads yearly totals if the yearly period
        // is active.
        viewModel.timeYear.setValue(DateUtils.parseDate(picker.selectedYear, DateUtils.getMonth(date),
                minOf(DateUtils.getDayOfMonth(date), DateUtils.getDaysInMonth(picker.selectedYear, DateUtils.getMonth(date)))))
        picker.dismiss()
    }

    override fun onNegativeClick() {
        picker.dismiss()
    }
}
