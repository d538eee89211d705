/*
 * Declares the Room queries over RecordType rows: the LiveData methods re-deliver their list
 * whenever the table changes, while count, findByTypeAndName, insert and update return directly to
 * the caller.
 */
package com.caldazo.pig.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import com.caldazo.pig.database.entity.RecordType

/**
 * Queries of the RecordType table. AppDatabase exposes it as recordTypeDao.
 */
@Dao
interface RecordTypeDao {
    fun observeById(id: Int): LiveData<List<RecordType>>

    fun count(): Long

    fun observeByType(type: Int): LiveData<List<RecordType>>

    fun observeAll(): LiveData<List<RecordType>>

    fun observeByParentId(parentId: Int): LiveData<List<RecordType>>

    fun observeRootByType(type: Int): LiveData<List<RecordType>>

    /**
     * Returns null when no row has this type and name.
     */
    fun findByTypeAndName(type: Int, name: String): RecordType?

    fun insert(vararg arg: RecordType)

    fun update(vararg arg: RecordType)
}
