/*
 * Redraws the banner when the period kind or the backup status changes. With type 0 it observes
 * periodType. For period 0, 1 or 2 it sets the yearly, monthly or daily label on type and
 * type_mask, writes the matching date into time and time_mask, and loads that period's totals; any
 * other value leaves the views unchanged. With type 1 it observes the backup status and reloads
 * month totals only while the monthly period is shown.
 */
package com.caldazo.pig.ui.home.banner

import androidx.lifecycle.Observer
import com.caldazo.pig.R
import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils

internal class SummaryTypeObserver<T>(private val type: Int, private val presenter: SummaryPresenter, private val viewModel: StatisticsViewModel): Observer<T> {
    override fun onChanged(value: T) {
        when (type) {
            0 -> {
                // The view model is read rather than the received value, so the code works
                // whatever T is.
                when (viewModel.periodType.value) {
                    0 -> {
                        presenter.rootView.findViewById<ThemeTextView>(R.id.type).setText(R.string.statistics_time_yearly)
                        presenter.rootView.findViewById<ThemeTextView>(R.id.type_mask).setText(R.string.statistics_time_yearly)
                        presenter.rootView.findViewById<ThemeTextView>(R.id.time).text = DateUtils.formatYear(viewModel.timeYear.value!!)
                        presenter.rootView.findViewById<ThemeTextView>(R.id.time_mask).text = DateUtils.formatYear(viewModel.timeYear.value!!)
                        presenter.loadYearRecords()
                    }
                    1 -> {
                        presenter.rootView.findViewById<ThemeTextView>(R.id.type).setText(R.string.statistics_time_monthly)
                        presenter.rootView.findViewById<ThemeTextView>(R.id.type_mask).setText(R.string.statistics_time_monthly)
                        presenter.rootView.findViewById<ThemeTextView>(R.id.time).text = DateUtils.formatYearMonth(viewModel.timeMonth.value!!)
                        presenter.rootView.findViewById<ThemeTextView>(R.id.time_mask).text = DateUtils.formatYearMonth(viewModel.timeMonth.value!!)
                        presenter.loadMonthRecords()
                    }
                    2 -> {
                        presenter.rootView.findViewById<ThemeTextView>(R.id.type).setText(R.string.statistics_time_daily)
                        presenter.rootView.findViewById<ThemeTextView>(R.id.type_mask).setText(R.string.statistics_time_daily)
                        presenter.rootView.findViewById<ThemeTextView>(R.id.time).text = DateUtils.formatYearMonthDay(viewModel.timeDay.value!!)
                        presenter.rootView.findViewById<ThemeTextView>(R.id.time_mask).text = DateUtils.formatYearMonthDay(viewModel.timeDay.value!!)
                        presenter.loadDayRecords()
                    }
                }
            }
            // The status value itself is never read; any emission is enough to trigger a reload.
            1 -> {
                if (viewModel.periodType.value == 1) {
                    presenter.loadMonthRecords()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
