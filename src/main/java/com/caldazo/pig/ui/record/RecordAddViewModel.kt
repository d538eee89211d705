package com.caldazo.pig.ui.record

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.caldazo.pig.data.DataSource
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.database.entity.Record
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.BaseViewModel
import com.caldazo.pig.ui.common.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class RecordAddViewModel(dataSource: DataSource) : BaseViewModel(dataSource) {
    var incomeType: RecordType? = null
    var expenseType: RecordType? = null

    var typeId = RecordType.EXPENSE

    val assetsLiveData = MutableLiveData<Assets>()

    var recordBean: RecordBean? = null

    fun getAssetsById(id: Int): LiveData<Assets> {
        return dataSource.getAssetsById(id)
    }

    fun getRecordTypes(type: Int): LiveData<List<RecordType>> {
        return dataSource.getRecordTypes(type)
    }

    fun getAssetsList(): LiveData<List<Assets>> {
        return dataSource.observeAssets()
    }

    /**
     * Completes with true on success and false on any error; the error itself is not passed on.
     */
    fun addRecord(typeId: Int, assets: Assets?, record: Record): LiveData<Boolean> {
        val resultLiveData = MutableLiveData<Boolean>()
        // A null assets is stored as id -1; a non-null assets with a null id throws here before
        // anything is written.
        record.assetsId = if (assets == null) -1 else assets.id!!
        disposables.add(
            dataSource.addRecord(typeId, assets, record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    resultLiveData.value = true
                }, {
                    resultLiveData.value = false
                })
        )
        return resultLiveData
    }

    /**
     * The old money, type and assets are passed alongside the edited record so the data source can
     * compare the old values with the new ones.
     */
    fun updateRecord(
        oldMoney: BigDecimal,
        oldType: Int,
        newType: Int,
        oldAssets: Assets?,
        newAssets: Assets?,
        record: Record
    ): LiveData<Resource<Boolean>> {
        val resultLiveData = MutableLiveData<Resource<Boolean>>()
        // Stamped with the new assets before the update so the record points at newAssets; null
        // becomes -1 as in addRecord.
        record.assetsId = if (newAssets == null) -1 else newAssets.id!!
        disposables.add(
            dataSource.updateRecord(oldMoney, oldType, newType, oldAssets, newAssets, record)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    resultLiveData.value = Resource.success(true)
                }, {
                    resultLiveData.value = Resource.error(it.message ?: "", null)
                })
        )
        return resultLiveData
    }
}
