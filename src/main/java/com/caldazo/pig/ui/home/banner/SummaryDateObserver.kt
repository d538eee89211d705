/*
 * Reacts to a change of one of the three statistics dates by writing the new date into the time
 * label and its mask and reloading that period's totals. The constructor's type picks the period:
 * 0 for timeYear, 1 for timeMonth, 2 for timeDay, matching how SummaryPresenter registers the
 * observers. A change is ignored unless periodType currently equals that type, so a date that is
 * not on screen does not redraw the banner.
 */
package com.caldazo.pig.ui.home.banner

import androidx.lifecycle.Observer
import com.caldazo.pig.R
import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import java.util.Date

internal class SummaryDateObserver<T>(private val type: Int, private val presenter: SummaryPresenter, private val viewModel: StatisticsViewModel) : Observer<T> {
    override fun onChanged(value: T) {
        when (type) {
            0 -> {
                if (viewModel.periodType.value == 0) {
                    // The value is cast to Date. time and time_mask always get the same formatted
                    // text, so the two labels stay identical.
                    presenter.rootView.findViewById<ThemeTextView>(R.id.time).text = DateUtils.formatYear(value as Date)
                    presenter.rootView.findViewById<ThemeTextView>(R.id.time_mask).text = DateUtils.formatYear(value)
                    presenter.loadYearRecords()
                }
            }
            1 -> {
                if (viewModel.periodType.value == 1) {
                    presenter.rootView.findViewById<ThemeTextView>(R.id.time).text = DateUtils.formatYearMonth(value as Date)
                    presenter.rootView.findViewById<ThemeTextView>(R.id.time_mask).text = DateUtils.formatYearMonth(value)
                    presenter.loadMonthRecords()
                }
            }
            2 -> {
                if (viewModel.periodType.value == 2) {
                    presenter.rootView.findViewById<ThemeTextView>(R.id.time).text = DateUtils.formatYearMonthDay(value as Date)
                    presenter.rootView.findViewById<ThemeTextView>(R.id.time_mask).text = DateUtils.formatYearMonthDay(value)
                    presenter.loadDayRecords()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
