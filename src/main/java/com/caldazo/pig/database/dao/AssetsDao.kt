/*
 * Holds batch inserts and updates of accounts, a row count, and reads of active accounts and their
 * money summary, some of them offered both as a one-shot value and as LiveData.
 */
package com.caldazo.pig.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import com.caldazo.pig.database.bean.AssetsMoneyBean
import com.caldazo.pig.database.entity.Assets

/**
 * Queries of the Assets table. AppDatabase exposes it as assetsDao.
 */
@Dao
interface AssetsDao {
    fun insertAssets(vararg list: Assets)

    fun updateAssets(vararg list: Assets)

    fun getActiveAssetsLive(): LiveData<List<Assets>>

    fun countAssets(): Long

    fun getAssetSummaryLive(): LiveData<AssetsMoneyBean>

    /**
     * Nullable, so callers must handle an id with no active account.
     */
    fun getActiveAssetById(id: Int): Assets?

    fun getActiveAssetByIdLive(id: Int): LiveData<Assets>
}
