/*
 * Binds a histogram card that holds an expenses chart and an income chart stacked in one place,
 * only one of which is visible. On bind it fills both charts from a SumHistBean using the view
 * model's period type, restores the selected record type from the view model, and attaches
 * HistChartClickListener instances. Those listeners call back through refreshRecordType, which
 * relies on the view fields set in onBind.
 */
package com.caldazo.pig.ui.statistics.detail

import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.SumBean
import com.caldazo.pig.database.bean.SumHistBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.math.MathHistView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.ui.PrefsStore
import java.math.BigDecimal
import java.util.ArrayList

class HistChartPresenter : BasePresenter() {

    /**
     * All view fields are set only in onBind; showRecordType touches them, so it must not run
     * before the first bind.
     */
    private lateinit var histExpenses: MathHistView
    private lateinit var histIncome: MathHistView
    private lateinit var expensesContainer: View
    private lateinit var incomeContainer: View
    private lateinit var expensesCheck: ThemeIcon
    private lateinit var incomeCheck: ThemeIcon
    private lateinit var more: View

    /**
     * Maps each SumBean to its sumMoney and configures one chart; the slot count equals the list
     * size.
     */
    private fun bindHistogram(list: List<SumBean>, view: MathHistView, timeType: Int) {
        val defList = ArrayList<BigDecimal>()
        list.forEach { defList.add(it.sumMoney) }
        view.setMaxCounts(defList.size)
        // Only time type 1 gets the shortened axis; every other value shows the full one.
        when (timeType) {
            1 -> view.setShowFullAxis(false)
            else -> view.setShowFullAxis(true)
        }
        // In the month view (time type 1) the axis starts at the configured first day of the
        // month; with the default of 1 the offset is 0. The year view's months are not shifted.
        view.setAxisOffset(if (timeType == 1) PrefsStore.getInt("month_begin", 1) - 1 else 0)
        view.setPoints(defList)
    }

    override fun onBind(model: SettingItem) {
        histExpenses = rootView.findViewById(R.id.hist_expenses)!!
        histIncome = rootView.findViewById(R.id.hist_income)!!
        expensesContainer = rootView.findViewById(R.id.expenses_container)!!
        incomeContainer = rootView.findViewById(R.id.income_container)!!
        expensesCheck = rootView.findViewById(R.id.expenses_check)!!
        incomeCheck = rootView.findViewById(R.id.income_check)!!
        more = rootView.findViewById(R.id.more)!!

        val sumHistBean = model.target as SumHistBean
        val viewModel = helper.getViewModel(StatisticsViewModel::class.java)
        // Both charts are filled on every bind, so switching type later only changes visibility
        // and needs no new data.
        bindHistogram(sumHistBean.dayExpensesList, histExpenses, viewModel.periodType.value!!)
        bindHistogram(sumHistBean.dayIncomeList, histIncome, viewModel.periodType.value!!)
        showRecordType(viewModel.recordType)

        // The two row listeners get the presenter as target and the view model as extra, while the
        // more listener gets the view model and the bean.
        expensesContainer.setOnClickListener(HistChartClickListener(0, this, viewModel))
        incomeContainer.setOnClickListener(HistChartClickListener(1, this, viewModel))
        more.setOnClickListener(HistChartClickListener(2, viewModel, sumHistBean))
    }

    /**
     * Any type other than expenses is drawn as income. INVISIBLE, unlike GONE, keeps the hidden
     * chart's layout space, so the card does not resize on switching.
     */
    private fun showRecordType(type: Int) {
        if (type == RecordType.TYPE_EXPENSES) {
            expensesCheck.setImageResId(R.drawable.icon_radio_checked)
            incomeCheck.setImageResId(R.drawable.icon_radio_unchecked)
            histIncome.visibility = View.INVISIBLE
            histExpenses.visibility = View.VISIBLE
        } else {
            expensesCheck.setImageResId(R.drawable.icon_radio_unchecked)
            incomeCheck.setImageResId(R.drawable.icon_radio_checked)
            histExpenses.visibility = View.INVISIBLE
            histIncome.visibility = View.VISIBLE
        }
    }

    companion object {
        // Lets the click listener update the selected record type
        @JvmStatic
        fun refreshRecordType(presenter: HistChartPresenter, type: Int) {
            presenter.showRecordType(type)
        }
    }

}
