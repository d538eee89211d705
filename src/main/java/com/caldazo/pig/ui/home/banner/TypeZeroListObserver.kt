/*
 * Passes a record list to SummaryPresenter.sumRecords, but only while the statistics period type
 * is 0. Other periods are ignored.
 */
package com.caldazo.pig.ui.home.banner

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.ui.statistics.StatisticsViewModel

class TypeZeroListObserver<T>(val presenter: SummaryPresenter, val viewModel: StatisticsViewModel) : Observer<T> {
    override fun onChanged(it: T) {
        val beans = it as List<RecordBean>?
        val periodType = viewModel.periodType.value
        if (periodType == 0) {
            // A null list throws at the !! check.
            presenter.sumRecords(beans!!)
        }
    }
}
