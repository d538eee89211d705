package com.caldazo.pig.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import com.caldazo.pig.database.entity.AssetsModifyRecord

/**
 * Queries of the AssetsModifyRecord table. AppDatabase exposes it as assetsModifyDao.
 */
@Dao
interface AssetsModifyRecordDao {
    fun insert(vararg arg: AssetsModifyRecord)

    fun delete(vararg arg: AssetsModifyRecord)

    /**
     * Only rows with state 0 for the given account are emitted, newest create_time first.
     */
    fun observeByAssetsId(assetsId: Int): LiveData<List<AssetsModifyRecord>>
}
