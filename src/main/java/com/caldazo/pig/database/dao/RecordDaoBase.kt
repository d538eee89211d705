package com.caldazo.pig.database.dao

import androidx.room.Dao

/**
 * Declares no queries. AppDatabase exposes it as getReimburseDao.
 */
@Dao
interface RecordDaoBase
