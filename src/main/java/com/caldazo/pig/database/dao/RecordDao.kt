/*
 * Writes records and reads them back in two forms: as RecordBean lists with related assets and
 * types, or as summary beans of several shapes for a start and end Date. Every read returns
 * LiveData, so results are observed rather than returned at once.
 */
package com.caldazo.pig.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import com.caldazo.pig.database.bean.DaySumMoneyBean
import com.caldazo.pig.database.bean.MonthSumMoneyBean
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.SumMoneyBean
import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.database.entity.Record
import java.util.Date

/**
 * Queries of the Record table. AppDatabase exposes it as recordDao.
 */
@Dao
interface RecordDao {
    fun insert(record: Record)

    fun delete(record: Record)

    fun update(vararg records: Record)

    fun getTypeSum(startTime: Date, endTime: Date): LiveData<List<SumMoneyBean>>

    fun getDaySumByType(startTime: Date, endTime: Date, type: Int): LiveData<List<DaySumMoneyBean>>

    fun getMonthSum(startTime: Date, endTime: Date): LiveData<List<MonthSumMoneyBean>>

    /**
     * TypeSumMoneyBean is the same element type that SubtypePieBean.typeSum holds.
     */
    fun getTopTypeSum(startTime: Date, endTime: Date, type: Int): LiveData<List<TypeSumMoneyBean>>

    fun getSubTypeSum(startTime: Date, endTime: Date, type: Int): LiveData<List<TypeSumMoneyBean>>

    fun getTypeSumWithChildren(startTime: Date, endTime: Date, typeId: Int): LiveData<List<TypeSumMoneyBean>>

    fun getAllRecords(): LiveData<List<RecordBean>>

    fun searchRecords(text: String): LiveData<List<RecordBean>>

    fun getRecordsBetween(startTime: Date, endTime: Date): LiveData<List<RecordBean>>

    /**
     * Takes both a type and a typeId, unlike the sum queries, which take only one of them.
     */
    fun getRecordsByTypeBetween(startTime: Date, endTime: Date, type: Int, typeId: Int): LiveData<List<RecordBean>>

    fun getRecordsByAssets(assetsId: Int, limit: Int): LiveData<List<RecordBean>>
}
