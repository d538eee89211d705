/*
 * Shows income and expense statistics for a chosen year, month or day, driven by the
 * activity-scoped StatisticsViewModel. Changes to the period type, to the year, month or day
 * value, or to the backup status call refreshYear, refreshMonth or refreshDay. Each of these
 * rebuilds the adapter rows as placeholder beans and moves the LiveData subscriptions onto queries
 * for the new period. The result observers write into those beans through the internal accessors,
 * applyYearSums and applyMonthSums, then notify the adapter. lastTimeType, lastYear and lastDay
 * let the year and day refreshes skip a rebuild when nothing changed, while refreshMonth always
 * rebuilds.
 */
package com.caldazo.pig.ui.statistics

import android.content.Intent
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.pig.R
import com.caldazo.pig.backup.BackupRepository
import com.caldazo.pig.database.bean.DaySumMoneyBean
import com.caldazo.pig.database.bean.MonthSumMoneyBean
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.bean.SumBean
import com.caldazo.pig.database.bean.SumCurveBean
import com.caldazo.pig.database.bean.SumHistBean
import com.caldazo.pig.database.bean.TypeSumBean
import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.pig.ui.home.HomeViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.ui.ViewHelper
import java.math.BigDecimal
import java.util.Date

class StatisticsFragment : PigBaseSupportFragment() {

    /**
     * Search button, opened from initData and returned by getAnimatedView, so it must be assigned
     * in initData before anything asks for the animated view.
     */
    private lateinit var floatButton: View

    /**
     * Scroll distance in pixels, computed in initData, up to which onScrolled reports the
     * statistics header as enabled.
     */
    private var toolbarOffset = 0

    private lateinit var homeViewModel: HomeViewModel
    private lateinit var viewModel: StatisticsViewModel

    /**
     * Handles to the current query LiveData, kept so that the next refresh can detach this
     * fragment from the old query; otherwise an old period's query would keep writing into the
     * newly built rows.
     */
    private var yearSums: LiveData<List<MonthSumMoneyBean>>? = null
    private var yearExpenseSums: LiveData<List<TypeSumMoneyBean>>? = null
    private var yearIncomeSums: LiveData<List<TypeSumMoneyBean>>? = null
    private var monthExpenseSums: LiveData<List<DaySumMoneyBean>>? = null
    private var monthIncomeSums: LiveData<List<DaySumMoneyBean>>? = null
    private var monthExpenseTypeSums: LiveData<List<TypeSumMoneyBean>>? = null
    private var monthIncomeTypeSums: LiveData<List<TypeSumMoneyBean>>? = null
    private var monthRecordsLive: LiveData<List<RecordBean>>? = null
    private var monthReimburseLive: LiveData<List<ReimburseBean>>? = null
    private var dayExpenseSums: LiveData<List<TypeSumMoneyBean>>? = null
    private var dayIncomeSums: LiveData<List<TypeSumMoneyBean>>? = null
    private var dayRecordsLive: LiveData<List<RecordBean>>? = null
    private var dayReimburseLive: LiveData<List<ReimburseBean>>? = null

    /**
     * Latest emitted lists, stored by the record and reimburse observers through the setters
     * below; null until the first emission and replaced on each one.
     */
    private var monthRecords: List<RecordBean>? = null
    private var monthReimburses: List<ReimburseBean>? = null
    private var dayRecords: List<RecordBean>? = null
    private var dayReimburses: List<ReimburseBean>? = null

    /**
     * -1 matches no period type 0 to 2, so the first refreshYear or refreshDay always rebuilds;
     * lastYear and lastDay are compared with Date equality, which is exact to the millisecond.
     */
    private var lastTimeType = -1
    private var lastYear = Date()
    private var lastDay = Date()

    override fun getLayoutId() = R.layout.fragment_statistics

    override fun initData() {
        val activity = activity as PigBaseActivity
        // Scoped to the activity, so this is the same HomeViewModel instance the activity and its
        // other fragments get, and onScrolled writes statisticsEnabled into it.
        homeViewModel = ViewModelProviders.of(activity, activity.viewModelFactory)[HomeViewModel::class.java]
        // The threshold is the swipe margin height minus the toolbar title dimension; a negative
        // result would make statisticsEnabled false at any scroll position above zero.
        toolbarOffset = context!!.resources.getDimensionPixelOffset(R.dimen.swipe_margin_height) - context!!.resources.getDimensionPixelOffset(R.dimen.toolbar_title)
        // footer spacer as tall as the bottom tab bar
        adapter.setFooterItem(SettingItem(666006).apply {
            target = context!!.resources.getDimensionPixelOffset(R.dimen.pig_bottom_tab_height)
        })
        floatButton = ViewHelper(rootView).findView<View>(R.id.float_container)
        // The shared float container is reused here as a search entry point.
        floatButton.findViewById<ThemeIcon>(R.id.float_icon).setImageResId(R.drawable.icon_search)
        floatButton.setOnClickListener { startActivity(Intent(rootView.context, SearchActivity::class.java)) }
    }

    override fun initListeners() {
        // Activity-scoped, so the period type and the time values outlive this fragment's view and
        // are the same values any other fragment of the activity sees.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)[StatisticsViewModel::class.java]
        // LiveData hands an observer the latest value once it becomes active, so the first refresh
        // runs when the fragment starts if periodType has a value.
        viewModel.periodType.observe(this, TimeTypeObserver(0, this))
        viewModel.timeYear.observe(this, TimeValueObserver(0, this))
        viewModel.timeMonth.observe(this, TimeValueObserver(1, this))
        viewModel.timeDay.observe(this, TimeValueObserver(2, this))

        // Any backup status change goes through TimeTypeObserver index 1, which only rebuilds the
        // month view.
        ViewModelProviders.of(activity!!, viewModelFactory)[BackupRepository::class.java].status.observe(this, TimeTypeObserver(1, this))
    }

    // period type: 0 = year, 1 = month, 2 = day
    private fun startDate(): Date {
        // Requires periodType to be 0, 1 or 2 and the matching time value to be non-null;
        // otherwise the final !! throws. The month range also depends on the "month_begin"
        // preference, which defaults to 1.
        return (if (viewModel.periodType.value == 0) DateUtils.getYearStart(DateUtils.getYear(viewModel.timeYear.value!!))
        else if (viewModel.periodType.value == 1) DateUtils.getMonthStartDate(DateUtils.getYear(viewModel.timeMonth.value!!), DateUtils.getMonth(viewModel.timeMonth.value!!), PrefsStore.getInt("month_begin", 1))
        else if (viewModel.periodType.value == 2) DateUtils.getStartOfDay(viewModel.timeDay.value!!)
        else null)!!
    }

    private fun endDate(): Date {
        // Mirrors startDate with the same preconditions; the two together bound the TypeSumBean
        // rows built in each refresh.
        return (if (viewModel.periodType.value == 0) DateUtils.getYearEnd(DateUtils.getYear(viewModel.timeYear.value!!))
        else if (viewModel.periodType.value == 1) DateUtils.getMonthDate(DateUtils.getYear(viewModel.timeMonth.value!!), DateUtils.getMonth(viewModel.timeMonth.value!!), PrefsStore.getInt("month_begin", 1))
        else if (viewModel.periodType.value == 2) DateUtils.getEndOfDay(viewModel.timeDay.value!!)
        else null)!!
    }

    override fun getAnimatedView(): View = floatButton

    // Accessors for the observers of this package, which run outside this class
    internal fun viewModelOf() = viewModel

    internal fun adapterOf() = adapter

    /**
     * Called by the month records observer on each emission, so monthRecordsOf returns the most
     * recent list or null before the first one.
     */
    internal fun setMonthRecords(records: List<RecordBean>) {
        monthRecords = records
    }

    internal fun monthRecordsOf() = monthRecords

    internal fun setMonthReimburses(reimburses: List<ReimburseBean>) {
        monthReimburses = reimburses
    }

    internal fun monthReimbursesOf() = monthReimburses

    internal fun setDayRecords(records: List<RecordBean>) {
        dayRecords = records
    }

    internal fun dayRecordsOf() = dayRecords

    internal fun setDayReimburses(reimburses: List<ReimburseBean>) {
        dayReimburses = reimburses
    }

    internal fun dayReimbursesOf() = dayReimburses

    override fun onResume() {
        super.onResume()
    }

    override fun refreshData() {}

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // For example, with toolbarOffset 100, an offset of 80 sets statisticsEnabled to true and
        // 120 sets it to false.
        homeViewModel.statisticsEnabled = recyclerView.computeVerticalScrollOffset() <= toolbarOffset
    }

    /**
     * Index 0 observes periodType and index 1 observes the backup status. Both read the period
     * from the view model rather than from the delivered value.
     */
    private class TimeTypeObserver(
            private val index: Int,
            private val owner: StatisticsFragment
        ): Observer<Any?> {
        override fun onChanged(value: Any?) {
            when (index) {
                // A null period type, or one outside 0 to 2, matches no branch, and the rows stay
                // as they are.
                0 -> {
                    val value1 = value as Int?
                    when (owner.viewModel.periodType.value) {
                        2 -> refreshDay(owner)
                        1 -> refreshMonth(owner)
                        0 -> refreshYear(owner)
                    }
                }
                // A backup status change rebuilds only the month view; year and day views keep
                // their rows until their own inputs change.
                1 -> {
                    val value1 = value as Int?
                    if (owner.viewModel.periodType.value == 1) {
                        refreshMonth(owner)
                    }
                }
            }
        }
    }

    /**
     * Index 0, 1 and 2 observe timeYear, timeMonth and timeDay. A change to a time value that is
     * not the active period is ignored; for example, moving timeMonth while the year view is shown
     * does nothing until the period switches to month.
     */
    private class TimeValueObserver(
        private val index: Int,
        private val owner: StatisticsFragment
    ): Observer<Any?> {
        override fun onChanged(value: Any?) {
            when (index) {
                0 -> {
                    val value1 = value as Date?
                    if (owner.viewModel.periodType.value == 0) {
                        refreshYear(owner)
                    }
                }
                1 -> {
                    val value1 = value as Date?
                    if (owner.viewModel.periodType.value == 1) {
                        refreshMonth(owner)
                    }
                }
                2 -> {
                    val value1 = value as Date?
                    if (owner.viewModel.periodType.value == 2) {
                        refreshDay(owner)
                    }
                }
            }
        }
    }

    /**
     * Static helpers that take the fragment explicitly, so the nested observer classes can reach
     * its private state.
     */
    companion object {
        fun viewModelOf(owner: StatisticsFragment) = owner.viewModel

        fun adapterOf(owner: StatisticsFragment) = owner.adapter

        fun startDateOf(owner: StatisticsFragment) = owner.startDate()

        fun endDateOf(owner: StatisticsFragment) = owner.endDate()

        // item types: 666005 header, 1102 type sum, 1101 sum curve, 1100 sum histogram
        fun refreshYear(owner: StatisticsFragment) {
            // Skips the rebuild when both the period type and the year Date equal the last ones.
            // Since Date equality is exact, two different instants in the same year still trigger
            // a rebuild.
            if (!(owner.viewModel.periodType.value == owner.lastTimeType && owner.lastYear == owner.viewModel.timeYear.value)) {
                // Recorded before building, so a later call with the same inputs takes the skip
                // branch.
                owner.lastTimeType = owner.viewModel.periodType.value!!
                owner.lastYear = owner.viewModel.timeYear.value!!
                // Placeholder beans start with empty lists and are filled later by the observers;
                // each bean calls startDate and endDate, so the period must stay valid throughout.
                val expenseItem = SettingItem(1102).apply {
                    target = TypeSumBean(
                        ArrayList(),
                        RecordType.TYPE_EXPENSES,
                        owner.startDate(),
                        owner.endDate()
                    )
                }
                val incomeItem = SettingItem(1102).apply {
                    target = TypeSumBean(
                        ArrayList(),
                        RecordType.TYPE_INCOME,
                        owner.startDate(),
                        owner.endDate()
                    )
                }
                val curveItem = SettingItem(1101).apply {
                    target = SumCurveBean(ArrayList(), ArrayList())
                }
                val histItem = SettingItem(1100).apply {
                    target = SumHistBean(ArrayList(), ArrayList())
                }
                // Row order is fixed: header at 0, expense at 1, income at 2, curve at 3,
                // histogram at 4. applyYearSums and applyMonthSums read positions 3 and 4 by
                // index.
                owner.adapter.clearItems()
                owner.adapter.addItem(SettingItem(666005))
                owner.adapter.addItem(expenseItem)
                owner.adapter.addItem(incomeItem)
                owner.adapter.addItem(curveItem)
                owner.adapter.addItem(histItem)
                // Detaches from the previous year's queries before the fields are replaced, since
                // the old handles are lost after reassignment.
                owner.yearSums?.removeObservers(owner)
                owner.yearExpenseSums?.removeObservers(owner)
                owner.yearIncomeSums?.removeObservers(owner)

                val year = DateUtils.getYear(owner.viewModel.timeYear.value!!)
                // If the query returns null, the field becomes null and nothing is observed; the
                // next refresh then skips removal through the safe call.
                owner.yearSums = owner.viewModel.getYearTypeSums(year, owner)?.apply {
                    observe(owner, TypeIndexObserver(owner, year))
                }
                owner.yearExpenseSums = owner.viewModel.getYearTypeBeans(year, RecordType.TYPE_EXPENSES, owner)?.apply {
                    // The first constructor argument picks the list: 0 for expense and 1 for
                    // income.
                    observe(owner, YearTypeSumObserver(0, owner))
                }
                owner.yearIncomeSums = owner.viewModel.getYearTypeBeans(year, RecordType.TYPE_INCOME, owner)?.apply {
                    observe(owner, YearTypeSumObserver(1, owner))
                }
            }
        }

        /**
         * Has no skip check, so every trigger rebuilds the rows and resubscribes. Setting
         * lastTimeType to 1 makes a later refreshYear or refreshDay rebuild even when its year or
         * day is unchanged.
         */
        fun refreshMonth(owner: StatisticsFragment) {
            owner.lastTimeType = owner.viewModel.periodType.value!!
            val date = owner.viewModel.timeMonth.value!!
            val expenseItem = SettingItem(1102).apply {
                target = TypeSumBean(
                    ArrayList(),
                    RecordType.TYPE_EXPENSES,
                    owner.startDate(),
                    owner.endDate()
                )
            }
            val incomeItem = SettingItem(1102).apply {
                target = TypeSumBean(
                    ArrayList(),
                    RecordType.TYPE_INCOME,
                    owner.startDate(),
                    owner.endDate()
                )
            }
            val curveItem = SettingItem(1101).apply {
                target = SumCurveBean(ArrayList(), ArrayList())
            }
            val histItem = SettingItem(1100).apply {
                target = SumHistBean(ArrayList(), ArrayList())
            }
            owner.adapter.clearItems()
            owner.adapter.addItem(SettingItem(666005))
            owner.adapter.addItem(expenseItem)
            owner.adapter.addItem(incomeItem)
            owner.adapter.addItem(curveItem)
            owner.adapter.addItem(histItem)

            val year = DateUtils.getYear(owner.viewModel.timeMonth.value!!)
            val month = DateUtils.getMonth(owner.viewModel.timeMonth.value!!)
            // Detaches all six month queries before the fields are replaced with new ones.
            owner.monthExpenseSums?.removeObservers(owner)
            owner.monthIncomeSums?.removeObservers(owner)
            owner.monthExpenseTypeSums?.removeObservers(owner)
            owner.monthIncomeTypeSums?.removeObservers(owner)
            owner.monthRecordsLive?.removeObservers(owner)
            owner.monthReimburseLive?.removeObservers(owner)

            // ChartDataObserver gets the year and the month as DateUtils returns them, for use in
            // applyMonthSums.
            owner.monthExpenseSums = owner.viewModel.getCategoryRecords(year, month, RecordType.TYPE_EXPENSES, owner)?.apply {
                observe(owner, ChartDataObserver(0, year, month, owner))
            }
            owner.monthIncomeSums = owner.viewModel.getCategoryRecords(year, month, RecordType.TYPE_INCOME, owner)?.apply {
                observe(owner, ChartDataObserver(1, year, month, owner))
            }
            owner.monthExpenseTypeSums = owner.viewModel.getMonthTypeSums(year, month, RecordType.TYPE_EXPENSES, owner)?.apply {
                observe(owner, MonthTypeSumObserver(0, owner))
            }
            owner.monthIncomeTypeSums = owner.viewModel.getMonthTypeSums(year, month, RecordType.TYPE_INCOME, owner)?.apply {
                observe(owner, MonthTypeSumObserver(1, owner))
            }
            owner.monthReimburseLive = owner.viewModel.getMonthReimburses(year, month)?.apply {
                observe(owner, MonthReimbursesObserver(owner))
            }
            owner.monthRecordsLive = owner.viewModel.getMonthRecords(year, month)?.apply {
                observe(owner, MonthRecordsObserver(owner))
            }
        }

        /**
         * Builds only the header and the two type rows, with no curve or histogram, so
         * applyYearSums and applyMonthSums must not run while the day view is shown, because
         * positions 3 and 4 are absent.
         */
        fun refreshDay(owner: StatisticsFragment) {
            if (!(owner.viewModel.periodType.value == owner.lastTimeType && owner.lastDay == owner.viewModel.timeDay.value)) {
                owner.lastTimeType = owner.viewModel.periodType.value!!
                owner.lastDay = owner.viewModel.timeDay.value!!
                val expenseItem = SettingItem(1102).apply {
                    target = TypeSumBean(
                        ArrayList(),
                        RecordType.TYPE_EXPENSES,
                        owner.startDate(),
                        owner.endDate()
                    )
                }
                val incomeItem = SettingItem(1102).apply {
                    target = TypeSumBean(
                        ArrayList(),
                        RecordType.TYPE_INCOME,
                        owner.startDate(),
                        owner.endDate()
                    )
                }
                owner.adapter.clearItems()
                owner.adapter.addItem(SettingItem(666005))
                owner.adapter.addItem(expenseItem)
                owner.adapter.addItem(incomeItem)

                owner.dayExpenseSums?.removeObservers(owner)
                owner.dayIncomeSums?.removeObservers(owner)
                owner.dayRecordsLive?.removeObservers(owner)
                owner.dayReimburseLive?.removeObservers(owner)
                // The day Date is passed to the queries as-is; each query decides the day's
                // bounds.
                val day = owner.viewModel.timeDay.value!!
                owner.dayReimburseLive = owner.viewModel.getDayReimburses(day)?.apply {
                    observe(owner, DayReimbursesObserver(owner))
                }
                owner.dayRecordsLive = owner.viewModel.getDayRecords(day)?.apply {
                    observe(owner, DayRecordsObserver(owner))
                }
                owner.dayExpenseSums = owner.viewModel.getDayTypeSums(day, RecordType.TYPE_EXPENSES, owner)?.apply {
                    observe(owner, DayTypeSumObserver(0, owner))
                }
                owner.dayIncomeSums = owner.viewModel.getDayTypeSums(day, RecordType.TYPE_INCOME, owner)?.apply {
                    observe(owner, DayTypeSumObserver(1, owner))
                }
            }
        }

        /**
         * Builds 12 zero slots, one per month. The deprecated Date constructor takes the year
         * minus 1900 and a zero-based month, so for year 2023, slot 0 is Date(123, 0, 1), which is
         * 1 January 2023.
         */
        fun applyYearSums(owner: StatisticsFragment, year: Int, data: List<MonthSumMoneyBean>) {
            val expenses = ArrayList<SumBean>().apply {
                repeat(12) { add(SumBean(RecordType.TYPE_EXPENSES, Date(year - 1900, it, 1), BigDecimal.ZERO)) }
            }
            val income = ArrayList<SumBean>().apply {
                repeat(12) { add(SumBean(RecordType.TYPE_INCOME, Date(year - 1900, it, 1), BigDecimal.ZERO)) }
            }
            // Any row whose type is not expense goes into the income list. parseMonth must give 0
            // to 11, or the index throws. A second row for the same month overwrites the first
            // instead of adding to it.
            data.forEach {
                if (it.type == RecordType.TYPE_EXPENSES) {
                    expenses[DateUtils.parseMonth(it.month)].sumMoney = it.sumMoney
                } else {
                    income[DateUtils.parseMonth(it.month)].sumMoney = it.sumMoney
                }
            }
            (owner.adapter.getDataItem(3).target as SumCurveBean).dayExpensesList = expenses
            (owner.adapter.getDataItem(3).target as SumCurveBean).dayIncomeList = income
            (owner.adapter.getDataItem(4).target as SumHistBean).dayExpensesList = expenses
            (owner.adapter.getDataItem(4).target as SumHistBean).dayIncomeList = income
            // The curve and histogram beans share the same two list instances.
            owner.adapter.notifyDataSetChanged()
        }

        /**
         * One slot per day of the month. Slot dates start at the "month_begin" day, and the
         * lenient Date constructor rolls days past the month's end into the next month.
         */
        fun applyMonthSums(owner: StatisticsFragment, year: Int, month: Int, type: Int, data: List<DaySumMoneyBean>) {
            val list = ArrayList<SumBean>()

            val maxCount = DateUtils.getDaysInMonth(year, month)
            for (day in 0 until maxCount) {
                val item = Date(year - 1900, month, day + PrefsStore.getInt("month_begin", 1))
                list.add(SumBean(type, item, BigDecimal.ZERO))
            }
            // shift each day so the list starts at the configured first day of the month
            data.forEach {
                // For example, with month_begin 25 and maxCount 30, a row on the 27th gives (27 +
                // 30 - 25) % 30 = 2, the slot dated the 27th. A row on the 3rd gives 8, the slot
                // dated 25 + 8, which rolls to the 3rd of the next month. With the default of 1,
                // day 1 lands in slot 0.
                val index = (DateUtils.getDayOfMonth(it.time!!) + maxCount - PrefsStore.getInt("month_begin", 1)) % maxCount
                // Guards against slots outside the list. The remainder is never negative here, but
                // it can be >= size if the day-of-month value runs past maxCount. The query groups
                // by exact time, so a day can have several rows: the slot adds them up.
                if (index >= 0 && index < list.size) list[index].sumMoney = list[index].sumMoney.add(it.daySumMoney)
            }
            // Only the list for the given type is replaced and the other is kept, so the expense
            // and income observers can arrive in either order.
            if (type == RecordType.TYPE_EXPENSES) {
                (owner.adapter.getDataItem(3).target as SumCurveBean).dayExpensesList = list
                (owner.adapter.getDataItem(4).target as SumHistBean).dayExpensesList = list
            } else {
                (owner.adapter.getDataItem(3).target as SumCurveBean).dayIncomeList = list
                (owner.adapter.getDataItem(4).target as SumHistBean).dayIncomeList = list
            }
            // A full data-set notification redraws every row, not only the curve and the
            // histogram.
            owner.adapter.notifyDataSetChanged()
        }
    }
}
