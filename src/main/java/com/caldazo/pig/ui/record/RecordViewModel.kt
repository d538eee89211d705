/*
 * Exposes the report DAO to the record screens: read methods hand back the DAO's LiveData queries
 * directly, while each write method runs a DAO Rx call and reports its outcome through a LiveData
 * it creates. Writes subscribe on the io scheduler and deliver on the main thread, and every
 * subscription is added to the base class's disposables. Each write call returns a fresh LiveData,
 * so the caller must observe the instance it gets back rather than an earlier one.
 */
package com.caldazo.pig.ui.record

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.caldazo.pig.database.bean.AssetsTransferRecordWithAssets
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.bean.SumMoneyBean
import com.caldazo.pig.database.entity.Budget
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.database.entity.Reimburse
import com.caldazo.pig.report.ReportDao
import com.caldazo.pig.ui.base.PigBaseViewModel
import com.caldazo.pig.ui.common.ErrorFlag
import com.caldazo.pig.ui.common.Flag
import com.caldazo.pig.ui.common.SuccessFlag
import com.caldazo.walkr.ui.DateUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Date

/**
 * dataSource and disposables used below are members of PigBaseViewModel; the constructor only
 * hands the DAO to it.
 */
class RecordViewModel(dataSource: ReportDao) : PigBaseViewModel(dataSource) {

    fun getRecordsByPeriod(period: Int): LiveData<List<RecordBean>> {
        // All three period queries build the same start and end bounds from DateUtils, so records,
        // reimburses and transfers cover the same span for a given period, up to the end of today.
        val startDate = DateUtils.getStartOfMonthsAgo(period)
        // The end bound is computed when the method is called, so a LiveData obtained before
        // midnight keeps the earlier day's end.
        val endDate = DateUtils.getEndOfDay(Date())
        return dataSource.getRecordsBetween(startDate, endDate)
    }

    fun getReimbursesByPeriod(period: Int): LiveData<List<ReimburseBean>> {
        val startDate = DateUtils.getStartOfMonthsAgo(period)
        val endDate = DateUtils.getEndOfDay(Date())
        return dataSource.getReimburseBeanList(startDate, endDate)
    }

    fun getTransfersByPeriod(period: Int): LiveData<List<AssetsTransferRecordWithAssets>> {
        val startDate = DateUtils.getStartOfMonthsAgo(period)
        val endDate = DateUtils.getEndOfDay(Date())
        return dataSource.getAssetsTransferRecordsBetween(startDate, endDate)
    }

    fun getBudgets(): LiveData<List<Budget>> {
        return dataSource.getAllBudgets()
    }

    /**
     * The returned LiveData holds no value until the insert finishes, then holds true on success
     * or false on any error, with the error itself discarded.
     */
    fun addBudget(budget: Budget): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        // Keeping the subscription in disposables lets the base class dispose of it along with the
        // view model.
        disposables.add(dataSource.insertBudget(budget)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result.value = true
            }, {
                result.value = false
            }))
        return result
    }

    fun getRecordTypes(recordRelation: Int): LiveData<List<RecordType>> {
        return dataSource.getRecordTypesFor(recordRelation)
    }

    /**
     * Reports the update the same way as addBudget: true on success, false on any error.
     */
    fun updateBudget(budget: Budget): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        disposables.add(dataSource.updateBudget(budget)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result.value = true
            }, {
                result.value = false
            }))
        return result
    }

    /**
     * repayMoney is passed to reimburseRecord unchanged; its sign and size are not checked here.
     */
    fun repayReimburse(reimburse: Reimburse, repayMoney: BigDecimal): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        disposables.add(dataSource.reimburseRecord(reimburse, repayMoney)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result.value = true
            }, {
                result.value = false
            }))
        return result
    }

    /**
     * Returns true or false as the delete succeeds or fails; the cause of a failure is not kept.
     */
    fun deleteReimburse(reimburse: Reimburse): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        disposables.add(dataSource.deleteReimburse(reimburse)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result.value = true
            }, {
                result.value = false
            }))
        return result
    }

    fun deleteBudget(budget: Budget): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        disposables.add(dataSource.deleteBudget(budget)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result.value = true
            }, {
                result.value = false
            }))
        return result
    }

    /**
     * The value is passed to the DAO as the reimburse state filter; ReimburseListFragment supplies
     * its reimburseState here.
     */
    fun getReimburses(reimburseType: Int): LiveData<List<ReimburseBean>> {
        return dataSource.getReimburseBeansByState(reimburseType)
    }

    /**
     * Money sums of all records, observed with the given owner.
     */
    fun getSumMoney(owner: LifecycleOwner): LiveData<List<SumMoneyBean>> {
        return dataSource.getAllMoneySums(owner)
    }

    /**
     * Unlike the other writes, this keeps the error's message in an ErrorFlag, and falls back to a
     * fixed text when the throwable has no message.
     */
    fun deleteRecord(record: RecordBean): LiveData<Flag<Boolean>> {
        val flag = MutableLiveData<Flag<Boolean>>()
        disposables.add(dataSource.deleteRecord(record)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                flag.value = SuccessFlag(true)
            }, { throwable ->
                flag.value = ErrorFlag(throwable.message ?: "unknown error")
            }))
        return flag
    }
}
