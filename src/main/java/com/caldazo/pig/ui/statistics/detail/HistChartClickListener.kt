/*
 * Handles taps on the histogram card: the two legend rows switch the shown record type, and any
 * other index opens the histogram detail screen. The meaning of target and extra depends on index,
 * and each branch casts them to what that branch needs.
 */
package com.caldazo.pig.ui.statistics.detail

import android.content.Intent
import android.view.View
import com.caldazo.pig.database.bean.SumHistBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.statistics.StatisticsHistActivity
import com.caldazo.pig.ui.statistics.StatisticsViewModel

class HistChartClickListener(
        private val index: Int,
        private val target: Any,
        private val extra: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            // For indexes 0 and 1, target is the presenter and extra the view model; the type is
            // stored first and then read back, so the view model and the drawn state agree.
            0 -> {
                (extra as StatisticsViewModel).recordType = RecordType.TYPE_EXPENSES
                HistChartPresenter.refreshRecordType(target as HistChartPresenter, (extra as StatisticsViewModel).recordType)
            }
            1 -> {
                (extra as StatisticsViewModel).recordType = RecordType.TYPE_INCOME
                HistChartPresenter.refreshRecordType(target as HistChartPresenter, (extra as StatisticsViewModel).recordType)
            }
            else -> {
                // Here the roles swap: target is the view model and extra the SumHistBean handed
                // on to the detail screen.
                view.context.startActivity(Intent(view.context, StatisticsHistActivity::class.java).apply {
                    putExtra("key_type", (target as StatisticsViewModel).recordType)
                    // Throws if the period type was never set.
                    putExtra("key_time_type", (target).periodType.value!!)
                    putExtra(("key_sum_hist_bean"), extra as SumHistBean)
                })
            }
        }
    }

}
