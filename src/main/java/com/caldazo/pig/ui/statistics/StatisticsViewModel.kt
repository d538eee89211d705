/*
 * Turns calendar selections into date ranges and passes them to the report data source, which
 * returns LiveData lists of records, reimbursements and summed amounts. Day queries span the start
 * to the end of the given day, and year queries span the year's bounds. Month queries take their
 * start day from the month_begin preference, which is read again on every call. Range queries use
 * the caller's dates as given, and every LifecycleOwner argument is passed straight through. The
 * period, date and pie selections are LiveData, so fragments that get this view model from the
 * same activity scope share them.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.caldazo.pig.PigApp
import com.caldazo.pig.database.bean.DaySumMoneyBean
import com.caldazo.pig.database.bean.MonthSumMoneyBean
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.bean.SumMoneyBean
import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.report.ReportDao
import com.caldazo.pig.ui.base.PigBaseViewModel
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.PrefsStore
import java.util.Date

class StatisticsViewModel(dataSource: ReportDao) : PigBaseViewModel(dataSource) {
    val periodType = MutableLiveData<Int>()
    val timeDay = MutableLiveData<Date>()
    val timeYear = MutableLiveData<Date>()
    val timeMonth = MutableLiveData<Date>()
    val pieEnabled = MutableLiveData<Boolean>()

    /**
     * Plain field rather than LiveData, so changing it notifies no observers. It starts as
     * expenses.
     */
    var recordType = RecordType.TYPE_EXPENSES

    init {
        // Period selector starts at 1; the selected day, year and month all start at the current
        // moment.
        periodType.value = 1
        timeDay.value = Date()
        timeYear.value = Date()
        timeMonth.value = Date()
        // The application's package name decides the default for the pie toggle.
        val context = PigApp.requireInstance()
        // A stored preference wins. Without one, the pie is on only when the package name equals
        // the fixed id given here.
        pieEnabled.value = PrefsStore.getBoolean(
            "KEY_PIE_ENABLE",
            context.packageName == "com.caldazo.money.manager.bookkeeping.pro"
        )
    }

    fun getCategoryRecords(
        startMonthPosition: Int,
        endMonthPosition: Int,
        type: Int,
        owner: LifecycleOwner
    ): LiveData<List<DaySumMoneyBean>> {
        // The month positions and type go straight to the data source, and no date range is built
        // here.
        return dataSource.getDaySums(startMonthPosition, endMonthPosition, type, owner)
    }

    /**
     * The range runs from the start to the end of the given day, so a record at any time that day
     * matches.
     */
    fun getDayRecords(day: Date): LiveData<List<RecordBean>> {
        return dataSource.getRecordsBetween(
            DateUtils.getStartOfDay(day),
            DateUtils.getEndOfDay(day)
        )
    }

    /**
     * Uses the same one-day window as getDayRecords, queried for reimbursements.
     */
    fun getDayReimburses(day: Date): LiveData<List<ReimburseBean>> {
        return dataSource.getReimburseBeanList(
            DateUtils.getStartOfDay(day),
            DateUtils.getEndOfDay(day)
        )
    }

    fun getDayTypeSums(day: Date, type: Int, owner: LifecycleOwner): LiveData<List<TypeSumMoneyBean>> {
        return dataSource.getTypeSumsForOwner(
            DateUtils.getStartOfDay(day),
            DateUtils.getEndOfDay(day),
            type,
            owner
        )
    }

    /**
     * Covers the same year bounds as getYearBeans but returns per-month sums.
     */
    fun getYearTypeSums(year: Int, owner: LifecycleOwner): LiveData<List<MonthSumMoneyBean>> {
        return dataSource.getMonthSumsBetween(
            DateUtils.getYearStart(year),
            DateUtils.getYearEnd(year),
            owner
        )
    }

    /**
     * The start day comes from the month_begin preference, or 1 when it is unset, and feeds both
     * bounds. A changed setting therefore applies to the next call.
     */
    fun getMonthRecords(year: Int, month: Int): LiveData<List<RecordBean>> {
        return dataSource.getRecordsBetween(
            DateUtils.getMonthStartDate(year, month, PrefsStore.getInt("month_begin", 1)),
            DateUtils.getMonthDate(year, month, PrefsStore.getInt("month_begin", 1))
        )
    }

    /**
     * Uses the same month window as getMonthRecords, queried for reimbursements.
     */
    fun getMonthReimburses(year: Int, month: Int): LiveData<List<ReimburseBean>> {
        return dataSource.getReimburseBeanList(
            DateUtils.getMonthStartDate(year, month, PrefsStore.getInt("month_begin", 1)),
            DateUtils.getMonthDate(year, month, PrefsStore.getInt("month_begin", 1))
        )
    }

    fun getMonthBeans(
        year: Int,
        month: Int,
        owner: LifecycleOwner
    ): LiveData<List<SumMoneyBean>> {
        return dataSource.getMoneySumsBetween(
            DateUtils.getMonthStartDate(year, month, PrefsStore.getInt("month_begin", 1)),
            DateUtils.getMonthDate(year, month, PrefsStore.getInt("month_begin", 1)),
            owner
        )
    }

    fun getMonthTypeSums(
        year: Int,
        month: Int,
        type: Int,
        owner: LifecycleOwner
    ): LiveData<List<TypeSumMoneyBean>> {
        return dataSource.getTypeSumsForOwner(
            DateUtils.getMonthStartDate(year, month, PrefsStore.getInt("month_begin", 1)),
            DateUtils.getMonthDate(year, month, PrefsStore.getInt("month_begin", 1)),
            type,
            owner
        )
    }

    /**
     * Calls getTypeSumsBetween on the data source. The day, month and year helpers and
     * getTypeSumsBetween here call getTypeSumsForOwner instead.
     */
    fun getRangeTypeSums(
        from: Date,
        to: Date,
        type: Int,
        owner: LifecycleOwner
    ): LiveData<List<TypeSumMoneyBean>> {
        return dataSource.getTypeSumsBetween(from, to, type, owner)
    }

    /**
     * The keyword is passed through as entered, with no trimming or empty check here.
     */
    fun searchRecords(content: String): LiveData<List<RecordBean>> {
        return dataSource.getRecordsByKeyword(content)
    }

    /**
     * Filters on both the record type and typeId within the given range.
     */
    fun getRecordsBetween(
        dateFrom: Date,
        dateTo: Date,
        type: Int,
        typeId: Int
    ): LiveData<List<RecordBean>> {
        return dataSource.getRecordBeansByType(dateFrom, dateTo, type, typeId)
    }

    fun getReimburseBetween(
        dateFrom: Date,
        dateTo: Date,
        kind: Int
    ): LiveData<List<ReimburseBean>> {
        return dataSource.getReimburseBeansWithKind(dateFrom, dateTo, kind)
    }

    /**
     * Takes the same arguments as getRangeTypeSums but calls the data source's
     * getTypeSumsForOwner.
     */
    fun getTypeSumsBetween(
        from: Date,
        to: Date,
        type: Int,
        owner: LifecycleOwner
    ): LiveData<List<TypeSumMoneyBean>> {
        return dataSource.getTypeSumsForOwner(from, to, type, owner)
    }

    /**
     * Sums over the whole year, from getYearStart to getYearEnd.
     */
    fun getYearBeans(year: Int, owner: LifecycleOwner): LiveData<List<SumMoneyBean>> {
        return dataSource.getMoneySumsBetween(
            DateUtils.getYearStart(year),
            DateUtils.getYearEnd(year),
            owner
        )
    }

    fun getYearTypeBeans(
        year: Int,
        type: Int,
        owner: LifecycleOwner
    ): LiveData<List<TypeSumMoneyBean>> {
        return dataSource.getTypeSumsForOwner(
            DateUtils.getYearStart(year),
            DateUtils.getYearEnd(year),
            type,
            owner
        )
    }
}
