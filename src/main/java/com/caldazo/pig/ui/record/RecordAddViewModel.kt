/*
 * Backs the record add and edit screen. It keeps the chosen income and expense types, the record
 * kind and the record being edited, and exposes record types and assets from the data source as
 * LiveData. Each write call builds its own LiveData, subscribes on the IO scheduler and posts the
 * outcome on the main thread, with the subscription kept in disposables.
 */
package com.caldazo.pig.ui.record

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.caldazo.pig.report.ReportDao
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.database.entity.Record
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.BaseViewModel
import com.caldazo.pig.ui.common.ErrorFlag
import com.caldazo.pig.ui.common.Flag
import com.caldazo.pig.ui.common.SuccessFlag
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class RecordAddViewModel(dataSource: ReportDao) : BaseViewModel(dataSource) {
    /**
     * Stays null until a type is picked through selectIncomeType or selectExpenseType.
     */
    var incomeType: RecordType? = null
    var expenseType: RecordType? = null

    /**
     * Starts as the expense kind; addRecord takes its own typeId parameter, which shadows this
     * field.
     */
    var typeId = RecordType.TYPE_EXPENSES

    val assetsLiveData = MutableLiveData<Assets>()

    var recordBean: RecordBean? = null

    fun selectIncomeType(type: RecordType) {
        incomeType = type
    }

    fun selectExpenseType(type: RecordType) {
        expenseType = type
    }

    fun getAssetsById(id: Int): LiveData<Assets> {
        return dataSource.getAssetsById(id)
    }

    fun getRecordTypes(type: Int): LiveData<List<RecordType>> {
        return dataSource.getRecordTypeList(type)
    }

    fun getAssetsList(): LiveData<List<Assets>> {
        return dataSource.getAllAssets()
    }

    fun addRecord(typeId: Int, assets: Assets?, record: Record): LiveData<Boolean> {
        val resultLiveData = MutableLiveData<Boolean>()
        // -1 stands for no asset; a non-null asset with a null id throws here, before any database
        // work starts.
        record.assetsId = if (assets == null) -1 else assets.id!!
        disposables.add(
            dataSource.insertRecord(typeId, record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Sets true on success and false on any error, delivered on the main thread so
                    // observers can touch views.
                    resultLiveData.value = true
                }, {
                    resultLiveData.value = false
                })
        )
        return resultLiveData
    }

    fun updateRecord(
        oldMoney: BigDecimal,
        oldType: Int,
        newType: Int,
        oldAssets: Assets?,
        newAssets: Assets?,
        record: Record
    ): LiveData<Flag<Boolean>> {
        val resultLiveData = MutableLiveData<Flag<Boolean>>()
        record.assetsId = if (newAssets == null) -1 else newAssets.id!!
        disposables.add(
            dataSource.updateRecord(oldMoney, oldType, newType, oldAssets, newAssets, record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    resultLiveData.value = SuccessFlag(true)
                }, {
                    // The error's message goes into ErrorFlag, or an empty string when the
                    // throwable carries none.
                    resultLiveData.value = ErrorFlag(it.message ?: "")
                })
        )
        return resultLiveData
    }
}
