/*
 * Backs the record editing screens: it holds the picked types, assets and beans as LiveData or
 * plain fields, and runs each write against the DAO as an RxJava job. Every write method builds a
 * fresh LiveData, subscribes the DAO call on the IO scheduler, delivers the outcome on the main
 * thread through a small Action/Consumer pair, and returns that LiveData. Callers must observe the
 * returned instance, which stays empty until the job finishes. Subscriptions are kept in the base
 * class's disposables.
 */
package com.caldazo.pig.ui.record

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.database.entity.AssetsTransferRecord
import com.caldazo.pig.database.entity.Record
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.database.entity.Reimburse
import com.caldazo.pig.report.ReportDao
import com.caldazo.pig.ui.base.PigBaseViewModel
import com.caldazo.pig.ui.common.ErrorFlag
import com.caldazo.pig.ui.common.Flag
import com.caldazo.pig.ui.common.SuccessFlag
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class RecordEditViewModel(dataSource: ReportDao) : PigBaseViewModel(dataSource) {

    /**
     * Loaded once in init from the DAO and shared by every observer of this view model.
     */
    val assetsList: LiveData<List<Assets>>
    val primaryType = MutableLiveData<RecordType>()
    val secondaryType = MutableLiveData<RecordType>()
    val selectedAssets = MutableLiveData<Assets>()
    /**
     * A plain var, not LiveData, so changing it notifies nobody.
     */
    var selectedType = RecordType.TYPE_EXPENSES
    val inAssets = MutableLiveData<Assets>()
    val outAssets = MutableLiveData<Assets>()

    val firstFlag = MutableLiveData<Boolean>()
    val secondFlag = MutableLiveData<Boolean>()
    var recordBean: RecordBean? = null
    var reimburseBean: ReimburseBean? = null

    init {
        assetsList = dataSource.getAllAssets()
    }

    /**
     * A null newAssets leaves reimburse.assetsId as it was, unlike updateRecord, which sets -1; a
     * non-null asset without an id throws here before any work starts.
     */
    fun updateReimburse(oldMoney: BigDecimal, oldAssets: Assets?, newAssets: Assets?, reimburse: Reimburse): LiveData<Flag<Boolean>> {
        val result = MutableLiveData<Flag<Boolean>>()
        if (newAssets != null) {
            reimburse.assetsId = newAssets.id!!
        }
        // Results come back on the main thread because LiveData.value may only be set there.
        this.disposables.add(dataSource.insertReimburseWithAssets(oldMoney, oldAssets, newAssets, reimburse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReimburseEditSuccessAction(result), ReimburseEditErrorConsumer(result)))
        return result
    }

    /**
     * Reports only true or false; the error itself is dropped.
     */
    fun addTransfer(outAssets: Assets, inAssets: Assets, transferRecord: AssetsTransferRecord): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        this.disposables.add(dataSource.transferBetweenAssets(outAssets, inAssets, transferRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TransferSuccessAction(result), TransferErrorConsumer(result)))
        return result
    }

    /**
     * Saves the bean through dataSource.updateReimburse, and a failure carries the exception
     * message in an ErrorFlag.
     */
    fun addReimburse(reimburseBean: ReimburseBean): LiveData<Flag<Boolean>> {
        val result = MutableLiveData<Flag<Boolean>>()
        this.disposables.add(dataSource.updateReimburse(reimburseBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReimburseSaveSuccessAction(result), ReimburseSaveErrorConsumer(result)))
        return result
    }

    /**
     * Each of these helpers defines a lambda and calls it at once with the trailing (), so run or
     * accept sets the value and returns Unit.
     */
    private class TransferSuccessAction(private val liveData: MutableLiveData<Boolean>) : Action {
        override fun run() = {
            liveData.value = true
        }()
    }

    private class TransferErrorConsumer(private val liveData: MutableLiveData<Boolean>) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) = {
            liveData.value = false
        }()
    }

    private class ReimburseSaveSuccessAction(private val liveData: MutableLiveData<Flag<Boolean>>) : Action {
        override fun run() = {
            liveData.value = SuccessFlag(true)
        }()
    }

    private class ReimburseSaveErrorConsumer(private val liveData: MutableLiveData<Flag<Boolean>>) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) = {
            liveData.value = ErrorFlag(throwable.message?:"unknown error")
        }()
    }

    /**
     * These lookups pass the DAO's LiveData straight through with no threading of their own.
     */
    fun getAssetById(assetsId: Int): LiveData<Assets> {
        return dataSource.getAssetsById(assetsId)
    }

    fun getPrimaryTypes(kind: Int): LiveData<List<RecordType>> {
        return dataSource.getRecordTypeList(kind)
    }

    fun getSecondaryTypes(parentType: Int): LiveData<List<RecordType>> {
        return dataSource.getChildRecordTypes(parentType)
    }

    fun getTypes(kind: Int): LiveData<List<RecordType>> {
        return dataSource.getRecordTypesByKind(kind)
    }

    fun addRecord(kind: Int, assets: Assets?, record: Record): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        // -1 stands for a record with no asset; an asset with a null id throws.
        record.assetsId = if (assets == null) -1 else assets.id!!
        this.disposables.add(dataSource.insertRecord(kind, record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RecordUpdateSuccessAction(result), RecordUpdateErrorConsumer(result)))
        return result
    }

    private class RecordUpdateSuccessAction(private val liveData: MutableLiveData<Boolean>) : Action {
        override fun run() = {
            liveData.value = true
        }()
    }

    private class RecordUpdateErrorConsumer(private val liveData: MutableLiveData<Boolean>) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) = {
            liveData.value = false
        }()
    }


    fun settleReimburse(assets: Assets, reimburse: Reimburse): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        // The asset is required here, and its id must be set or this throws before the insert.
        reimburse.assetsId = assets.id!!
        this.disposables.add(dataSource.insertReimburse(reimburse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReimburseSettleSuccessAction(result), ReimburseSettleErrorConsumer(result)))
        return result
    }

    private class ReimburseSettleSuccessAction(private val liveData: MutableLiveData<Boolean>) : Action {
        override fun run() = {
            liveData.value = true
        }()
    }

    private class ReimburseSettleErrorConsumer(private val liveData: MutableLiveData<Boolean>) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) = {
            liveData.value = false
        }()
    }


    fun updateRecord(oldMoney: BigDecimal, kind: Int, subKind: Int, oldAssets: Assets?, newAssets: Assets?, record: Record): LiveData<Flag<Boolean>> {
        val result = MutableLiveData<Flag<Boolean>>()
        // Same -1 rule as addRecord; oldMoney and oldAssets go to the DAO unchanged, together with
        // the new values.
        record.assetsId = if (newAssets == null) -1 else newAssets.id!!
        this.disposables.add(dataSource.updateRecord(oldMoney, kind, subKind, oldAssets, newAssets, record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RecordEditSuccessAction(result), RecordEditErrorConsumer(result)))
        return result
    }

    private class RecordEditSuccessAction(private val liveData: MutableLiveData<Flag<Boolean>>) : Action {
        override fun run() = {
            liveData.value = SuccessFlag(true)
        }()
    }

    private class RecordEditErrorConsumer(private val liveData: MutableLiveData<Flag<Boolean>>) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) = {
            liveData.value = ErrorFlag(throwable.message?:"unknown error")
        }()
    }

    private class ReimburseEditSuccessAction(private val liveData: MutableLiveData<Flag<Boolean>>) : Action {
        override fun run() = {
            liveData.value = SuccessFlag(true)
        }()
    }

    private class ReimburseEditErrorConsumer(private val liveData: MutableLiveData<Flag<Boolean>>) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) = {
            liveData.value = ErrorFlag(throwable.message?:"unknown error")
        }()
    }
}
