/*
 * Fills a two-series curve chart from a SumCurveBean, expenses as the primary series and income as
 * the secondary. It reads the period type from the activity's StatisticsViewModel to set the axis
 * style and offset. It then wires each legend row to a CurveChartClickListener that toggles its
 * series.
 */
package com.caldazo.pig.ui.statistics.detail

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.SumCurveBean
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.ui.PrefsStore
import java.math.BigDecimal
import java.util.ArrayList
import kotlin.math.max

class CurveChartPresenter : BasePresenter() {

    override fun onBind(model: SettingItem) {
        // Each view must exist in the bound layout; the !! makes a missing id throw here instead
        // of later inside a listener.
        val mathCurveView = rootView.findViewById<MathCurveView>(R.id.math_curve_view)!!
        val expensesContainer = rootView.findViewById<View>(R.id.expenses_container)!!
        val incomeContainer = rootView.findViewById<View>(R.id.income_container)!!
        val expensesCheck = rootView.findViewById<ThemeIcon>(R.id.expenses_check)!!
        val incomeCheck = rootView.findViewById<ThemeIcon>(R.id.income_check)!!

        val sumCurve = model.target as SumCurveBean

        // The context must be a PigBaseActivity or the cast throws; scoping the provider to the
        // activity yields the same view model instance other code gets from that activity and
        // factory.
        val viewModel = mathCurveView.context.let {
            val activity = it as PigBaseActivity
            ViewModelProviders.of(activity, activity.viewModelFactory).get(StatisticsViewModel::class.java)
        }

        // Only sumMoney is kept, in the bean's order, so point i on the chart is entry i of the
        // list.
        val dayExpensesList = ArrayList<BigDecimal>()
        sumCurve.dayExpensesList.forEach {
            dayExpensesList.add(it.sumMoney)
        }

        val dayIncomeList = ArrayList<BigDecimal>()
        sumCurve.dayIncomeList.forEach {
            dayIncomeList.add(it.sumMoney)
        }

        // Only period type 0 gets the full axis; every other value, null included, falls to the
        // else branch.
        when (viewModel.periodType.value) {
            0 -> mathCurveView.setShowFullAxis(true)
            else -> mathCurveView.setShowFullAxis(false)
        }
        // In the month view the axis starts at the configured first day of the month; the year
        // view's axis is months and is not shifted
        mathCurveView.setAxisOffset(if (viewModel.periodType.value == 1) PrefsStore.getInt("month_begin", 1) - 1 else 0)
        // The longer series sets the count, e.g. 31 expense days and 30 income days give 31 slots.
        mathCurveView.setMaxCounts(max(dayExpensesList.size, dayIncomeList.size))
        mathCurveView.setPrimaryPoints(dayExpensesList)
        mathCurveView.setSecondaryPoints(dayIncomeList)

        // The MathCurveView and icon are captured now, so a later rebind must set new listeners to
        // reach new views.
        expensesContainer.setOnClickListener(CurveChartClickListener(0, mathCurveView, expensesCheck))
        incomeContainer.setOnClickListener(CurveChartClickListener(1, mathCurveView, incomeCheck))
    }
}
