/*
 * Mediates between type screens and ReportDao. It exposes reads as LiveData and runs writes
 * asynchronously. Each write follows one pattern. The DAO call runs on the io scheduler and its
 * outcome comes back on the main thread. That outcome is posted as a SuccessFlag or ErrorFlag to a
 * fresh LiveData returned to the caller. The subscription is kept in disposables. Callers that
 * ignore the returned LiveData still trigger the write, because subscription happens immediately.
 */
package com.caldazo.pig.ui.type

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.report.ReportDao
import com.caldazo.pig.ui.base.PigBaseViewModel
import com.caldazo.pig.ui.common.ErrorFlag
import com.caldazo.pig.ui.common.Flag
import com.caldazo.pig.ui.common.SuccessFlag
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TypeViewModel(dataSource: ReportDao) : PigBaseViewModel(dataSource) {

    val typeItems: MutableLiveData<TypeItem> = MutableLiveData()

    private var type = RecordType.TYPE_EXPENSES

    fun setupType(kind: Int) {
        type = kind
    }

    /**
     * The query runs synchronously on the calling thread, and its value is already set when the
     * LiveData is returned.
     */
    fun getTypeWithExtras(type: Int): LiveData<ArrayList<Any>> {
        return MutableLiveData<ArrayList<Any>>().apply {
            value = dataSource.getReportRows(type)
        }
    }

    fun getTypes(type: Int): LiveData<List<RecordType>> {
        return dataSource.getRecordTypesByKind(type)
    }

    fun getAllTypes(typeKey: Int) = dataSource.getChildRecordTypes(typeKey)

    /**
     * Success always carries true. Failure carries the throwable's message, or "unknown error"
     * when that message is null.
     */
    fun saveTypes(recordTypes: List<RecordType>): LiveData<Flag<Boolean>> {
        val result: MutableLiveData<Flag<Boolean>> = MutableLiveData()
        disposables.add(
            dataSource.insertRecordTypes(recordTypes).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result.setValue(SuccessFlag(true)) },
                    { result.setValue(ErrorFlag(it.message ?: "unknown error")) }
                )
        )
        return result
    }

    fun deleteType(recordType: RecordType): LiveData<Flag<Boolean>> {
        val result: MutableLiveData<Flag<Boolean>> = MutableLiveData()
        disposables.add(
            dataSource.deleteRecordType(recordType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result.setValue(SuccessFlag(true)) },
                    { result.setValue(ErrorFlag(it.message ?: "unknown error")) }
                )
        )
        return result
    }

    fun updateType(
        record: RecordType?,
        typeKey: Int,
        imgName: String,
        name: String
    ): LiveData<Flag<Boolean>> {
        val result: MutableLiveData<Flag<Boolean>> = MutableLiveData()
        // With no record, the update is addressed by typeKey alone. Otherwise the given object is
        // edited in place and written whole, so the caller's instance changes too.
        val observable = if (record == null) {
            dataSource.updateRecordTypeName(typeKey, imgName, name)
        } else {
            record.apply {
                this.name = name
                this.imgName = imgName
            }
            dataSource.insertRecordType(record)
        }
        disposables.add(
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result.setValue(SuccessFlag(true)) },
                    { result.setValue(ErrorFlag(it.message ?: "unknown error")) }
                )
        )
        return result
    }

    fun addType(
        typeKey: Int,
        parentId: Int,
        imgName: String,
        name: String
    ): LiveData<Flag<Boolean>> {
        val result: MutableLiveData<Flag<Boolean>> = MutableLiveData()
        // The new type is linked to parentId under the given kind; the result is reported the same
        // way as in saveTypes.
        disposables.add(
            dataSource.insertRecordTypeWithImage(parentId, imgName, name, typeKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result.setValue(SuccessFlag(true)) },
                    { result.setValue(ErrorFlag(it.message ?: "unknown error")) }
                )
        )
        return result
    }
}
