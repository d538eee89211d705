package com.caldazo.pig.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import com.caldazo.pig.database.entity.Budget

/**
 * Queries of the Budget table. AppDatabase exposes it as budgetDao.
 */
@Dao
interface BudgetDao {
    fun insert(budget: Budget)

    fun update(budget: Budget)

    fun delete(budget: Budget)

    fun getAllBudgets(): LiveData<List<Budget>>
}
