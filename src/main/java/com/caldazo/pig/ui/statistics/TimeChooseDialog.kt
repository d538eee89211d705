/*
 * Builds the period chooser from three inflated copies of one item layout. They are labelled
 * yearly, monthly and daily and added to choose_container in that order. Each item gets a
 * TimeChoiceClickListener with its own index, 0, 1 or 2, and with references to all three items,
 * so one tap can repaint its siblings. The dialog also observes periodType from the host
 * activity's StatisticsViewModel through a ColorModeObserver, which keeps the highlight matched to
 * the value whatever sets it.
 */
package com.caldazo.pig.ui.statistics

import android.content.Context
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.R
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.DensityUtil

class TimeChooseDialog constructor(
    context: Context
) : ThemeDialog(context, R.layout.dialog_choose, false, false) {

    init {
        // The context must be a PigBaseActivity. It is also used as the LifecycleOwner when
        // periodType is observed below.
        val pigActivity = context as PigBaseActivity
        // Because the view model is scoped to the activity, anything else that fetches
        // StatisticsViewModel for that activity shares this periodType.
        val viewModel =
            ViewModelProviders.of(
                pigActivity,
                pigActivity.viewModelFactory
            ).get(StatisticsViewModel::class.java)

        val yearlyItem = DensityUtil.inflate(context, R.layout.dialog_statistics_item)
        val monthlyItem = DensityUtil.inflate(context, R.layout.dialog_statistics_item)
        val dailyItem = DensityUtil.inflate(context, R.layout.dialog_statistics_item)

        yearlyItem.findViewById<ThemeTextView>(R.id.item_name).setText(R.string.statistics_time_yearly)
        yearlyItem.setOnClickListener(
            TimeChoiceClickListener(
                0, this, viewModel, yearlyItem,
                monthlyItem,
                dailyItem
            )
        )
        findViewById<LinearLayout>(R.id.choose_container).addView(yearlyItem)

        monthlyItem.findViewById<ThemeTextView>(R.id.item_name).setText(R.string.statistics_time_monthly)
        monthlyItem.setOnClickListener(
            TimeChoiceClickListener(
                1, this, viewModel, yearlyItem,
                monthlyItem,
                dailyItem
            )
        )
        findViewById<LinearLayout>(R.id.choose_container).addView(monthlyItem)

        dailyItem.findViewById<ThemeTextView>(R.id.item_name).setText(R.string.statistics_time_daily)
        dailyItem.setOnClickListener(
            TimeChoiceClickListener(
                2, this, viewModel, yearlyItem,
                monthlyItem,
                dailyItem
            )
        )
        findViewById<LinearLayout>(R.id.choose_container).addView(dailyItem)

        // The observer is tied to the activity's lifecycle, not to the dialog's. If periodType
        // already holds a value, that value is delivered once the activity is started, which sets
        // the first highlight.
        viewModel.periodType.observe(
            context as LifecycleOwner,
            ColorModeObserver(
                yearlyItem,
                monthlyItem,
                dailyItem
            )
        )
    }
}
