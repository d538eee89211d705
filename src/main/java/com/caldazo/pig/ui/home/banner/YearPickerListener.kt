package com.caldazo.pig.ui.home.banner

import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.view.MonthPickerDialog

internal class YearPickerListener(private val viewModel: StatisticsViewModel, private val picker: MonthPickerDialog) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        // Month and day are kept from the current timeYear value; only the year is replaced from
        // the picker.
        val date = viewModel.timeYear.value!!
        // The new year reaches the date observer, which reloads yearly totals if the yearly period
        // is active.
        viewModel.timeYear.m(DateUtils.parseDate(picker.selectedYear, DateUtils.getMonth(date), DateUtils.getDayOfMonth(date)))
        picker.dismiss()
    }

    override fun onNegativeClick() {
        picker.dismiss()
    }
}
