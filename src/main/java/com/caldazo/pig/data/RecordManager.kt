/*
 * Keeps the widget's figures in shared preferences up to date by observing database queries and
 * copying each result under fixed preference keys. observeRecords, run at startup and on each date
 * change, seeds default record types and assets once, replaces the lifecycle registry, builds the
 * day, year and all-record queries, then calls observeMonthRecords for the month totals, month
 * pies and budgets. Each query has one shared observer that writes its numbers or joined strings
 * and then asks WidgetManager to schedule a refresh. observeRecords sets dataSource and
 * lifecycleRegistry, so observeMonthRecords and getLifecycle depend on it having run first.
 */
package com.caldazo.pig.data

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.caldazo.pig.PigApp
import com.caldazo.pig.database.AppDatabase
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.SumMoneyBean
import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.database.entity.Budget
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.report.FinanceRepositoryImpl
import com.caldazo.pig.ui.widget.WidgetManager
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.PrefsStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

/**
 * Acts as its own LifecycleOwner, held at STARTED, so the LiveData queries tied to it stay active
 * until the date changes, when observeRecords builds them again for the new day.
 */
object RecordManager : LifecycleOwner {
    /**
     * Replaced on each observeRecords call; getLifecycle hands out whichever registry is current,
     * so it must be set before any query receives this object as owner.
     */
    private lateinit var lifecycleRegistry: LifecycleRegistry
    /**
     * Rebuilt from AppDatabase in observeRecords and then read, without being set, by
     * observeMonthRecords.
     */
    private lateinit var dataSource: FinanceRepositoryImpl
    /**
     * Each LiveData field keeps the current query so a later rebuild can detach the shared
     * observer from it; all are null until first built.
     */
    private var dayRecords: LiveData<List<SumMoneyBean>>? = null
    private var yearlyRecords: LiveData<List<SumMoneyBean>>? = null
    private var monthRecords: LiveData<List<SumMoneyBean>>? = null
    private var dayIncomePie: LiveData<List<TypeSumMoneyBean>>? = null
    private var dayExpensePie: LiveData<List<TypeSumMoneyBean>>? = null
    private var monthIncomePie: LiveData<List<TypeSumMoneyBean>>? = null
    private var monthExpensePie: LiveData<List<TypeSumMoneyBean>>? = null
    private var yearlyExpensePie: LiveData<List<TypeSumMoneyBean>>? = null
    private var yearlyIncomePie: LiveData<List<TypeSumMoneyBean>>? = null
    private var budgets: LiveData<List<Budget>>? = null
    private var allRecords: LiveData<List<RecordBean>>? = null

    /**
     * Order matters: the new registry is moved to STARTED before the queries take this object as
     * owner, and observeMonthRecords runs last because it reads the dataSource set here.
     */
    fun observeRecords() {
        dataSource = FinanceRepositoryImpl(AppDatabase.getInstance())
        // The flag defaults to true, so the first run seeds the defaults; it is written false as
        // soon as both jobs are subscribed, so later calls skip seeding.
        if (PrefsStore.getBoolean("need_init_database", true)) {
            val disposables = CompositeDisposable()
            // Both seeding jobs run on the io scheduler and deliver completion on the main thread
            // to the no-op actions below.
            disposables.add(dataSource.initDefaultRecordTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NoOpAction.noOpZero))
            disposables.add(dataSource.initDefaultAssets()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NoOpAction.noOpOne))
            PrefsStore.commitBoolean("need_init_database", false)
        }

        // Ending the previous registry drops the queries built for the previous day.
        if (::lifecycleRegistry.isInitialized) lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
        lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry.markState(Lifecycle.State.STARTED)
        // The year range and today's range are worked out from the clock at this call, which is
        // why a date change has to build these queries again.
        yearlyRecords = dataSource.getMoneySumsBetween(DateUtils.getCurrentYearStart(), DateUtils.getCurrentYearEnd(), this).apply { observeForever(SummaryObserver.yearlySummaryObserver) }
        dayRecords = dataSource.getMoneySumsBetween(DateUtils.getTodayStart(), DateUtils.getTodayEnd(), this).apply { observeForever(SummaryObserver.daySummaryObserver) }

        yearlyExpensePie = dataSource.getTypeSumsForOwner(DateUtils.getCurrentYearStart(), DateUtils.getCurrentYearEnd(), RecordType.TYPE_EXPENSES, this).apply { observeForever(PieChartObserver.yearlyExpenseObserver) }
        yearlyIncomePie = dataSource.getTypeSumsForOwner(DateUtils.getCurrentYearStart(), DateUtils.getCurrentYearEnd(), RecordType.TYPE_INCOME, this).apply { observeForever(PieChartObserver.yearlyIncomeObserver) }
        dayExpensePie = dataSource.getTypeSumsForOwner(DateUtils.getTodayStart(), DateUtils.getTodayEnd(), RecordType.TYPE_EXPENSES, this).apply { observeForever(PieChartObserver.dayExpenseObserver) }
        dayIncomePie = dataSource.getTypeSumsForOwner(DateUtils.getTodayStart(), DateUtils.getTodayEnd(), RecordType.TYPE_INCOME, this).apply { observeForever(PieChartObserver.dayIncomeObserver) }
        // The previous source's observer is removed before the new query is attached, so only the
        // latest all-records query feeds the last-record keys.
        allRecords?.removeObserver(LastRecordObserver.lastRecordObserver)
        allRecords = dataSource.getAllRecords().apply { observeForever(LastRecordObserver.lastRecordObserver) }

        observeMonthRecords()
    }

    /**
     * Day of the month on which a budgeting month starts, 1 when unset; passed to DateUtils to
     * find the current month's range.
     */
    val monthBegin: Int
        get() = PrefsStore.getInt("month_begin", 1)

    val webDavUserName: String
        get() = PrefsStore.getString("web_dav_user_name", "")

    val webDavAddress: String
        get() = PrefsStore.getString("web_dav_address", "")

    val webDavPassword: String
        get() = PrefsStore.getString("web_dav_password", "")

    /**
     * True only when the user name, password and address all hold text.
     */
    val isWebDavConfigured: Boolean
        get() = webDavUserName.isNotEmpty() && webDavPassword.isNotEmpty() && webDavAddress.isNotEmpty()


    /**
     * Detaches each shared observer from its previous source before attaching it to the rebuilt
     * query, so repeated calls leave one active source per observer.
     */
    fun observeMonthRecords() {
        monthRecords?.removeObserver(MonthSummaryObserver.monthSummaryObserver)
        // Takes no date range, unlike the month pies below.
        monthRecords = dataSource.getAllMoneySums(this).apply { observeForever(
                MonthSummaryObserver.monthSummaryObserver
        ) }

        monthExpensePie?.removeObserver(MonthPieObserver.monthExpenseObserver)
        // The month range comes from getCurrentMonthStartDate(monthBegin) to
        // getCurrentMonthDate(monthBegin), with monthBegin read from preferences at each call.
        monthExpensePie = dataSource.getTypeSumsForOwner(DateUtils.getCurrentMonthStartDate(monthBegin), DateUtils.getCurrentMonthDate(monthBegin), RecordType.TYPE_EXPENSES, this).apply { observeForever(MonthPieObserver.monthExpenseObserver) }
        monthIncomePie?.removeObserver(MonthPieObserver.monthIncomeObserver)
        monthIncomePie = dataSource.getTypeSumsForOwner(DateUtils.getCurrentMonthStartDate(monthBegin), DateUtils.getCurrentMonthDate(monthBegin), RecordType.TYPE_INCOME, this).apply { observeForever(MonthPieObserver.monthIncomeObserver) }

        budgets?.removeObserver(BudgetObserver.budgetObserver)
        // Unlike the other queries, getAllBudgets is not given this object as owner.
        budgets = dataSource.getAllBudgets()
        budgets!!.observeForever(BudgetObserver.budgetObserver)
    }

    /**
     * Returns the registry from the latest observeRecords; before that first call the lateinit
     * field is unset and reading it throws.
     */
    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * Completion callbacks for the two seeding jobs; the private constructor limits instances to
     * the two in the companion, and both of their codes do nothing.
     */
    class NoOpAction private constructor(private val type: Int) : Action {

        @Throws(Exception::class)
        override fun run() {
            when (type) {
                0 -> {
                }
                1 -> {
                }
                else -> throw NullPointerException()
            }
        }

        companion object {

            val noOpOne = NoOpAction(1)
            val noOpZero = NoOpAction(0)
        }
    }

    /**
     * Code 0 stores yearly totals and code 1 daily totals; only the two companion instances exist.
     */
    internal class SummaryObserver private constructor(private val type: Int) : Observer<List<SumMoneyBean>> {

        override fun onChanged(sumMoneyBeans: List<SumMoneyBean>) {
            when (type) {
                0 // yearlySummaryObserver
                -> {
                    for (each in sumMoneyBeans) {
                        // Compared by reference, so only the same object as RecordType.TYPE_INCOME
                        // counts as income; everything else is stored as expense.
                        if (each.type === RecordType.TYPE_INCOME) {
                            // longValueExact throws ArithmeticException when the sum does not fit
                            // exactly in a Long. A list with only an expense row writes just the
                            // expense key and leaves the income key at its last stored value.
                            PrefsStore.commitLong("key_yearly_income", each.sumMoney.longValueExact())
                        } else {
                            PrefsStore.commitLong("key_yearly_expense", each.sumMoney.longValueExact())
                        }
                    }

                    WidgetManager.scheduleUpdate(PigApp.requireInstance())
                }
                1 // daySummaryObserver
                -> {
                    for (each in sumMoneyBeans) {
                        if (each.type === RecordType.TYPE_INCOME) {
                            PrefsStore.commitLong("key_day_income", each.sumMoney.longValueExact())
                        } else {
                            PrefsStore.commitLong("key_day_expense", each.sumMoney.longValueExact())
                        }
                    }

                    WidgetManager.scheduleUpdate(PigApp.requireInstance())
                }
                else -> throw NullPointerException()
            }
        }

        companion object {

            val daySummaryObserver = SummaryObserver(1)
            val yearlySummaryObserver = SummaryObserver(0)
        }
    }

    /**
     * Same income and expense split as SummaryObserver, written under the month keys.
     */
    internal class MonthSummaryObserver : Observer<List<SumMoneyBean>> {
        override fun onChanged(sumMoneyBeans: List<SumMoneyBean>) {
            for (each in sumMoneyBeans) {
                if (each.type === RecordType.TYPE_INCOME) {
                    PrefsStore.commitLong("key_month_income", each.sumMoney.longValueExact())
                } else {
                    PrefsStore.commitLong("key_month_expense", each.sumMoney.longValueExact())
                }
            }

            WidgetManager.scheduleUpdate(PigApp.requireInstance())
        }

        companion object {

            val monthSummaryObserver = MonthSummaryObserver()
        }
    }

    /**
     * Code 1 stores the month income pie and code 0 the month expense pie.
     */
    internal class MonthPieObserver private constructor(private val type: Int) : Observer<List<TypeSumMoneyBean>> {

        override fun onChanged(typeSums: List<TypeSumMoneyBean>) {
            when (type) {
                1 -> {
                    savePieData("key_pie_month_income_name", "key_pie_month_income_value", typeSums)
                    WidgetManager.scheduleUpdate(PigApp.requireInstance())
                }
                0 -> {
                    savePieData("key_pie_month_expense_name", "key_pie_month_expense_value", typeSums)
                    WidgetManager.scheduleUpdate(PigApp.requireInstance())
                }
                else -> throw NullPointerException()
            }
        }

        companion object {

            val monthIncomeObserver = MonthPieObserver(1)
            val monthExpenseObserver = MonthPieObserver(0)
        }
    }

    /**
     * Codes 0 to 3 store the yearly expense, yearly income, day expense and day income pies,
     * matching the four companion instances.
     */
    internal class PieChartObserver private constructor(private val type: Int) : Observer<List<TypeSumMoneyBean>> {

        override fun onChanged(typeSums: List<TypeSumMoneyBean>) {
            when (type) {
                0 -> {
                    savePieData("key_pie_yearly_expense_name", "key_pie_yearly_expense_value", typeSums)
                    WidgetManager.scheduleUpdate(PigApp.requireInstance())
                }
                1 -> {
                    savePieData("key_pie_yearly_income_name", "key_pie_yearly_income_value", typeSums)
                    WidgetManager.scheduleUpdate(PigApp.requireInstance())
                }
                2 -> {
                    savePieData("key_pie_day_expense_name", "key_pie_day_expense_value", typeSums)
                    WidgetManager.scheduleUpdate(PigApp.requireInstance())
                }
                3 -> {
                    savePieData("key_pie_day_income_name", "key_pie_day_income_value", typeSums)
                    WidgetManager.scheduleUpdate(PigApp.requireInstance())
                }
                else -> throw NullPointerException()
            }
        }

        companion object {

            val yearlyExpenseObserver = PieChartObserver(0)
            val yearlyIncomeObserver = PieChartObserver(1)
            val dayExpenseObserver = PieChartObserver(2)
            val dayIncomeObserver = PieChartObserver(3)
        }
    }

    internal class BudgetObserver : Observer<List<Budget>> {

        override fun onChanged(budgets: List<Budget>) {
            // Only the first budget in the list is stored; an empty list stores 0.
            if (budgets.isNotEmpty()) {
                PrefsStore.commitLong("key_current_budget", budgets[0].money.longValueExact())
            } else {
                PrefsStore.commitLong("key_current_budget", 0)
            }
            WidgetManager.scheduleUpdate(PigApp.requireInstance())
        }

        companion object {

            val budgetObserver = BudgetObserver()
        }
    }

    /**
     * Stores the most recently saved record for the record widget: its amount in hundredths, its
     * category name and its asset name (empty without an asset).
     */
    internal class LastRecordObserver : Observer<List<RecordBean>> {

        override fun onChanged(records: List<RecordBean>) {
            // Picks the record with the latest createTime, with a missing time counted as 0 so it
            // loses to any dated record. An empty list gives null, which resets the amount to 0
            // and both names to empty.
            val last = records.maxByOrNull { it.createTime?.time ?: 0L }
            // toLong keeps only the whole part of the amount.
            PrefsStore.commitLong("key_last_record_amount", last?.money?.toLong() ?: 0L)
            PrefsStore.commitString("key_last_record_type", last?.recordTypes?.firstOrNull()?.name ?: "")
            PrefsStore.commitString("key_last_record_asset", last?.assets?.firstOrNull()?.name ?: "")
            WidgetManager.scheduleUpdate(PigApp.requireInstance())
        }

        companion object {

            val lastRecordObserver = LastRecordObserver()
        }
    }

    /**
     * Joins names and sums in list order with "*" between entries, so the i-th name lines up with
     * the i-th sum. Example: rows (Food, 12) and (Rent, 300) store "Food*Rent" and "12*300"; an
     * empty list stores two empty strings.
     */
    fun savePieData(nameKey: String, valueKey: String, typeSums: List<TypeSumMoneyBean>) {
        var typeNameStr = ""
        var typeSumStr = ""

        for (typeSum in typeSums) {
            if (typeNameStr.isNotEmpty()) {
                typeNameStr += "*"
                typeSumStr += "*"
            }
            typeNameStr += typeSum.typeName
            typeSumStr += typeSum.typeSumMoney.toString()
        }

        PrefsStore.commitString(nameKey, typeNameStr)
        PrefsStore.commitString(valueKey, typeSumStr)
    }

}
