/*
 * Stores the picked day in the activity's recordDate, then shows it in record_date as a
 * relative-day label. The !! throws if parseDate returns null.
 */
package com.caldazo.pig.ui.record

import com.caldazo.pig.R
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

class RecordDatePickedListener(private val activity: RecordAddActivity) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(v: DatePickerDialog, year: Int, month: Int, day: Int) {
        activity.recordDate = DateUtils.parseDate(year, month, day)!!
        activity.findViewById<ThemeTextView>(R.id.record_date).text = DateUtils.formatRelativeDay(activity.recordDate)
    }
}
