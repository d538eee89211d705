package com.caldazo.pig.database.dao

import androidx.room.Dao

/**
 * Declares no queries. AppDatabase exposes it as getAssetsDao.
 */
@Dao
interface AssetsDao
