/*
 * Drives the summary banner. It lets the user pick a statistics period and date, and shows that
 * period's income, expenses and balance. onBind wires click listeners on the type and time masks
 * and registers SummaryTypeObserver and SummaryDateObserver on StatisticsViewModel; these call
 * back into loadYearRecords, loadMonthRecords or loadDayRecords. Each load swaps the LiveData
 * being observed, and its results pass through updateTotals or sumRecords into showTotals.
 * periodType (0 year, 1 month, 2 day) is checked again at each step, so only the period on screen
 * updates the views.
 */
package com.caldazo.pig.ui.home.banner

import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.caldazo.pig.R
import com.caldazo.pig.backup.BackupRepository
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.SumMoneyBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.home.HomeViewModel
import com.caldazo.pig.ui.statistics.StatisticsViewModel
import com.caldazo.pig.ui.statistics.TimeChooseDialog
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.view.MonthPickerDialog
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.math.BigDecimal
import java.util.Calendar

class SummaryPresenter : BasePresenter() {

    /**
     * Both taps are ignored while HomeViewModel.statisticsEnabled is false. Observers are bound to
     * the activity's lifecycle, and each call registers a new set.
     */
    private fun bindClickListeners() {
        val viewModel: StatisticsViewModel = pContext.getViewModel(StatisticsViewModel::class.java)
        val mainViewModel = pContext.getViewModel(HomeViewModel::class.java)
        rootView.findViewById<ThemeRectRelativeLayout>(R.id.type_container_mask)
                .setOnClickListener {
                    if (!mainViewModel.statisticsEnabled) {
                        return@setOnClickListener
                    }
                    TimeChooseDialog(pContext.context()).show()
                }
        rootView.findViewById<ThemeRectRelativeLayout>(R.id.time_container_mask)
                .setOnClickListener {
                    if (!mainViewModel.statisticsEnabled) {
                        return@setOnClickListener
                    }
                    // Opens the picker for the period being shown; a periodType outside 0 to 2, or
                    // null, does nothing.
                    when (viewModel.periodType.value) {
                        0 -> pickYear()
                        1 -> pickMonth()
                        2 -> pickDay()
                    }
                }
        viewModel.periodType.observe(pContext.activity(), SummaryTypeObserver(0, this, viewModel))
        viewModel.timeYear.observe(pContext.activity(), SummaryDateObserver(0, this, viewModel))
        viewModel.timeMonth.observe(pContext.activity(), SummaryDateObserver(1, this, viewModel))
        viewModel.timeDay.observe(pContext.activity(), SummaryDateObserver(2, this, viewModel))
        // Any change in backup status reloads the month totals, through SummaryTypeObserver type
        // 1, while the monthly period is shown.
        pContext.getViewModel(BackupRepository::class.java).status
                .observe(pContext.activity(), SummaryTypeObserver(1, this, viewModel))
    }

    private fun pickDay() {
        val viewModel: StatisticsViewModel = pContext.getViewModel(StatisticsViewModel::class.java)
        val calendar = Calendar.getInstance()
        // The picker starts at the date of the current period. The click listener only opens it
        // for the daily period, so this resolves to timeDay.
        calendar.time = when (viewModel.periodType.value) {
            0 -> viewModel.timeYear.value!!
            1 -> viewModel.timeMonth.value!!
            else -> viewModel.timeDay.value!!
        }
        val datePickerDialog = DatePickerDialog.newInstance(DayPickerListener(viewModel), calendar)
        // Today is the latest selectable day, so no future date reaches timeDay through
        // DayPickerListener.
        datePickerDialog.setMaxDate(Calendar.getInstance())
        // Dark theme applies when night mode is on and either the system setting is not followed
        // or the system is currently in night mode.
        datePickerDialog.setThemeDark(PrefsStore.getBoolean("KEY_NIGHT_MODE", false)
                && (!PrefsStore.getBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false)
                || ThemeManager.getInstance().context.resources.configuration
                .uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES))
        datePickerDialog.setAccentColor(ThemeManager.getInstance().themeColor)
        datePickerDialog.show(pContext.activity().supportFragmentManager, "statistics_date")
    }

    private fun pickMonth() {
        val viewModel: StatisticsViewModel = pContext.getViewModel(StatisticsViewModel::class.java)
        // Years run from 1970 to the current year, and the picker starts at the year and month of
        // timeMonth; MonthPickerListener writes the choice back.
        val monthPickerDialog = MonthPickerDialog(pContext.context(), 1970, Calendar.getInstance().get(Calendar.YEAR),
                DateUtils.getYear(viewModel.timeMonth.value!!), DateUtils.getMonth(viewModel.timeMonth.value!!))
        monthPickerDialog.setButtonListener(MonthPickerListener(viewModel, monthPickerDialog))
        monthPickerDialog.show()
    }

    private fun pickYear() {
        val viewModel: StatisticsViewModel = pContext.getViewModel(StatisticsViewModel::class.java)
        // Same dialog with -1 as the month. YearPickerListener reads only selectedYear and keeps
        // month and day from timeYear.
        val yearPickerDialog = MonthPickerDialog(pContext.context(), 1970, Calendar.getInstance().get(Calendar.YEAR),
                DateUtils.getYear(viewModel.timeYear.value!!), -1)
        yearPickerDialog.setButtonListener(YearPickerListener(viewModel, yearPickerDialog))
        yearPickerDialog.show()
    }

    internal fun loadDayRecords() {
        val viewModel: StatisticsViewModel = pContext.getViewModel(StatisticsViewModel::class.java)
        // The previous query's LiveData is detached first, so results for an older date cannot
        // overwrite the banner. The callback rechecks periodType because the query may emit after
        // the user has switched period.
        dayData?.removeObservers(pContext.activity())
        dayData = viewModel.getDayRecords(viewModel.timeDay.value!!)
        dayData!!.observe(pContext.activity(), Observer<List<RecordBean>> { records ->
            if (viewModel.periodType.value == 2) {
                sumRecords(records)
            }
        })
    }

    internal fun loadMonthRecords() {
        val viewModel: StatisticsViewModel = pContext.getViewModel(StatisticsViewModel::class.java)
        val year = DateUtils.getYear(viewModel.timeMonth.value!!)
        val month = DateUtils.getMonth(viewModel.timeMonth.value!!)
        monthData?.removeObservers(pContext.activity())
        // Follows the same pattern as loadDayRecords, but the month query yields per-type sums,
        // which go to updateTotals.
        monthData = viewModel.getMonthBeans(year, month, pContext.activity())
        monthData!!.observe(pContext.activity(), Observer<List<SumMoneyBean>> { list ->
            if (viewModel.periodType.value == 1) {
                updateTotals(list)
            }
        })
    }

    internal fun loadYearRecords() {
        val viewModel: StatisticsViewModel = pContext.getViewModel(StatisticsViewModel::class.java)
        val year = DateUtils.getYear(viewModel.timeYear.value!!)
        yearData?.removeObservers(pContext.activity())
        yearData = viewModel.getYearBeans(year, pContext.activity())
        // Yearly sums reach updateTotals only while periodType is 0.
        yearData!!.observe(pContext.activity(), Observer<List<SumMoneyBean>> { list ->
            if (viewModel.periodType.value == 0) {
                updateTotals(list)
            }
        })
    }

    // Each bean carries the summed money of one record type; income minus expenses gives the balance
    private fun updateTotals(list: List<SumMoneyBean>) {
        // Both totals start at zero, so an empty list shows 0 for all three. Each sum is assigned,
        // not added, so a later bean of the same kind replaces an earlier one; any type other than
        // income counts as expenses. Example: income 300 and expense 120 give a balance of 180.
        var income = BigDecimal.ZERO
        var expenses = income
        for (bean in list) {
            if (bean.type == RecordType.TYPE_INCOME) {
                income = bean.sumMoney
                continue
            }
            expenses = bean.sumMoney
        }
        val balance = income.subtract(expenses)
        showTotals(expenses, income, balance)
    }

    // Sums a period's records: a record whose first type is income adds to income, any other to
    // expenses; an empty list shows zero for all three totals. Balance is income minus expenses,
    // e.g. 120.00 income and 45.50 spent gives 74.50.
    internal fun sumRecords(records: List<RecordBean>) {
        var expenses = BigDecimal.ZERO
        var income = BigDecimal.ZERO
        for (record in records) {
            // Only the first entry of recordTypes decides the kind; a null or empty list throws.
            if (record.recordTypes!![0].type == RecordType.TYPE_INCOME) {
                income = income.add(record.money)
            } else {
                expenses = expenses.add(record.money)
            }
        }
        showTotals(expenses, income, income.subtract(expenses))
    }

    internal fun showTotals(_expense: BigDecimal, _income: BigDecimal, _balance: BigDecimal) {
        rootView.findViewById<ThemeTextView>(R.id.expense_value).text = MoneyFormatter.formatMoney(_expense)
        rootView.findViewById<ThemeTextView>(R.id.income_value).text = MoneyFormatter.formatMoney(_income)
        rootView.findViewById<ThemeTextView>(R.id.balance_value).text = MoneyFormatter.formatMoney(_balance)

        // Sizing uses the formatted strings. If expense or income is longer than 10 characters,
        // both take text_size_large; otherwise both take number_small. balance_value keeps its
        // size.
        if (rootView.findViewById<AppCompatTextView>(R.id.expense_value).text.length > 10 ||
                rootView.findViewById<AppCompatTextView>(R.id.income_value).text.length > 10) {
            rootView.findViewById<AppCompatTextView>(R.id.expense_value).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    pContext.context().resources.getDimension(R.dimen.text_size_large))
            rootView.findViewById<AppCompatTextView>(R.id.income_value).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    pContext.context().resources.getDimension(R.dimen.text_size_large))
        } else {
            rootView.findViewById<AppCompatTextView>(R.id.expense_value).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    pContext.context().resources.getDimension(R.dimen.number_small))
            rootView.findViewById<AppCompatTextView>(R.id.income_value).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    pContext.context().resources.getDimension(R.dimen.number_small))
        }
    }

    /**
     * Runs the whole listener and observer setup each time an item is bound.
     */
    override fun onBind(item: SettingItem) {
        bindClickListeners()
    }

    // Root view of the presenter, also read by the observers of this package
    internal val rootView: View
        get() = view

    /**
     * The LiveData each load currently observes is kept so the next load can remove its observers;
     * it stays null until that period is first loaded.
     */
    private var yearData: LiveData<List<SumMoneyBean>>? = null
    private var monthData: LiveData<List<SumMoneyBean>>? = null
    private var dayData: LiveData<List<RecordBean>>? = null
}
