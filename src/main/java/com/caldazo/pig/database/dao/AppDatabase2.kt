package com.caldazo.pig.database.dao

import androidx.room.Dao

/**
 * Declares no queries. AppDatabase exposes it as getTransferDao.
 */
@Dao
interface AppDatabase2
