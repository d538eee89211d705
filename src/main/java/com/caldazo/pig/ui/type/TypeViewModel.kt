package com.caldazo.pig.ui.type

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.report.ReportDao
import com.caldazo.pig.ui.base.PigBaseViewModel
import com.caldazo.pig.ui.common.ErrorFlag
import com.caldazo.pig.ui.common.Flag
import com.caldazo.pig.ui.common.SuccessFlag

class TypeViewModel(dataSource: ReportDao) : PigBaseViewModel(dataSource) {

    val typeItems: MutableLiveData<TypeItem> = MutableLiveData()

    private var type = RecordType.typeExpenses

    /**
     * Builds a new LiveData on every call, filled from the report rows of the given kind.
     */
    fun getTypeWithExtras(type: Int): LiveData<ArrayList<Any>> {
        return MutableLiveData<ArrayList<Any>>().apply {
            m(dataSource.getReportRows(type))
        }
    }

    /**
     * Returns the DAO's LiveData directly, with no copy.
     */
    fun getTypes(type: Int): LiveData<List<RecordType>> {
        return dataSource.getRecordTypeList(type)
    }

    fun getAllTypes(typeKey: Int) = dataSource.getRecordTypesByKind(typeKey)

    /**
     * The returned LiveData stays empty until the write finishes, then holds a success or an error
     * flag. An error without a message becomes "unknown error". The subscription is kept in
     * disposables so it can be released with this view model.
     */
    fun saveTypes(recordTypes: List<RecordType>): LiveData<Flag<Boolean>> {
        val result: MutableLiveData<Flag<Boolean>> = MutableLiveData()
        disposables.c(
            dataSource.insertRecordTypes(recordTypes).f(e.a.n.a.a()).a(e.a.j.a.a.a())
                .c(
                    { result.m(SuccessFlag(true)) },
                    { result.m(ErrorFlag(it.message ?: "unknown error")) }
                )
        )
        return result
    }

    /**
     * Reports its result the same way as saveTypes.
     */
    fun deleteType(recordType: RecordType): LiveData<Flag<Boolean>> {
        val result: MutableLiveData<Flag<Boolean>> = MutableLiveData()
        disposables.c(
            dataSource.deleteRecordType(recordType).f(e.a.n.a.a()).a(e.a.j.a.a.a())
                .c(
                    { result.m(SuccessFlag(true)) },
                    { result.m(ErrorFlag(it.message ?: "unknown error")) }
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
        // With no record, the name and image are updated by kind alone. With a record, that object
        // is changed in place before being inserted, so the caller's instance is modified too.
        val observable = if (record == null) {
            dataSource.updateRecordTypeName(typeKey, imgName, name)
        } else {
            record.apply {
                this.name = name
                this.imgName = imgName
            }
            dataSource.insertRecordType(record)
        }
        disposables.c(
            observable.f(e.a.n.a.a()).a(e.a.j.a.a.a())
                .c(
                    { result.m(SuccessFlag(true)) },
                    { result.m(ErrorFlag(it.message ?: "unknown error")) }
                )
        )
        return result
    }

    /**
     * Reports its result the same way as saveTypes.
     */
    fun addType(
        typeKey: Int,
        parentId: Int,
        imgName: String,
        name: String
    ): LiveData<Flag<Boolean>> {
        val result: MutableLiveData<Flag<Boolean>> = MutableLiveData()
        disposables.c(
            dataSource.insertRecordTypeWithImage(parentId, imgName, name, typeKey)
                .f(e.a.n.a.a())
                .a(e.a.j.a.a.a())
                .c(
                    { result.m(SuccessFlag(true)) },
                    { result.m(ErrorFlag(it.message ?: "unknown error")) }
                )
        )
        return result
    }
}
