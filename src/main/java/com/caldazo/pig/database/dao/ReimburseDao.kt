/*
 * Writes reimbursements and reads them as ReimburseBean lists by state, by account, by time span,
 * or by record type within a span; the table comes from MIGRATION_3_4 in AppDatabase.
 */
package com.caldazo.pig.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.entity.Reimburse
import java.util.Date

/**
 * Queries of the Reimburse table. AppDatabase exposes it as reimburseDao.
 */
@Dao
interface ReimburseDao {
    fun insertReimburse(reimburse: Reimburse)

    fun deleteReimburse(reimburse: Reimburse)

    /**
     * vararg lets one call update several rows.
     */
    fun updateReimburses(vararg reimburses: Reimburse)

    fun getReimbursesByState(state: Int): LiveData<List<ReimburseBean>>

    fun getReimbursesByAssetsId(id: Int): LiveData<List<ReimburseBean>>

    fun getReimbursesBetween(startTime: Date, endTime: Date): LiveData<List<ReimburseBean>>

    fun getReimbursesByRecordTypeBetween(startTime: Date, endTime: Date, id: Int): LiveData<List<ReimburseBean>>
}
