/*
 * Receives the date chosen in the picker and stores it on the activity through setRecordDate. It
 * then reads the stored date back and shows it as a relative day in record_date.
 */
package com.caldazo.pig.ui.assets

import com.caldazo.pig.R
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

internal class DatePickedListener(private val activity: AssetsTransferActivity) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // The `!!` throws if parseDate returns null for the given values.
        AssetsTransferActivity.setRecordDate(activity, DateUtils.parseDate(year, monthOfYear, dayOfMonth)!!)
        val v = activity.findViewById<ThemeTextView>(R.id.record_date)
        v.setText(DateUtils.formatRelativeDay(AssetsTransferActivity.getRecordDate(activity)!!))
    }
}
