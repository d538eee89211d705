/*
 * Receives the day chosen in the material date picker and stores it as timeDay, which
 * SummaryDateObserver then shows and loads records for.
 */
package com.caldazo.pig.ui.home.banner

import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.walkr.ui.DateUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

internal class DayPickerListener(private val viewModel: StatisticsViewModel) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(dialog: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        viewModel.timeDay.setValue(DateUtils.parseDate(year, monthOfYear, dayOfMonth))
    }

}
