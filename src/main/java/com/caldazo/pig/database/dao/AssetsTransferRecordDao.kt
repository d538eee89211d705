/*
 * Writes transfer records between accounts and reads them back with both accounts' names and icons
 * attached, either for one account or for a time span.
 */
package com.caldazo.pig.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import com.caldazo.pig.database.bean.AssetsTransferRecordWithAssets
import com.caldazo.pig.database.entity.AssetsTransferRecord
import java.util.Date

/**
 * Queries of the AssetsTransferRecord table. AppDatabase exposes it as assetsTransferDao.
 */
@Dao
interface AssetsTransferRecordDao {
    fun insertAll(vararg records: AssetsTransferRecord)

    fun delete(record: AssetsTransferRecord)

    fun getTransfersForAssets(assetsId: Int): LiveData<List<AssetsTransferRecordWithAssets>>

    /**
     * Returns LiveData, so the list is observed rather than returned at once.
     */
    fun getTransfersBetween(begin: Date, end: Date): LiveData<List<AssetsTransferRecordWithAssets>>
}
