/*
 * Declares the data operations behind reports and bookkeeping: sums by day, month and type, plus
 * records, record types, assets with their changes and transfers, budgets and reimbursements.
 * Every method returns either a LiveData for a query or a Completable for a write, except
 * getReportRows, which returns its rows directly as an untyped ArrayList.
 */
package com.caldazo.pig.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

import com.caldazo.pig.database.bean.AssetsMoneyBean
import com.caldazo.pig.database.bean.AssetsTransferRecordWithAssets
import com.caldazo.pig.database.bean.DaySumMoneyBean
import com.caldazo.pig.database.bean.MonthSumMoneyBean
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.bean.SumMoneyBean
import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.database.entity.AssetsModifyRecord
import com.caldazo.pig.database.entity.AssetsTransferRecord
import com.caldazo.pig.database.entity.Budget
import com.caldazo.pig.database.entity.Record
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.database.entity.Reimburse
import io.reactivex.Completable

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date

/**
 * Reporting queries return LiveData streams, while writes return a Completable and run only when
 * that handle is executed.
 */
interface ReportDao {
    /**
     * The owner argument is the lifecycle owner that the returned LiveData is observed with.
     */
    fun getAllMoneySums(owner: LifecycleOwner): LiveData<List<SumMoneyBean>>

    /**
     * Unlike getAllMoneySums, this is limited to the span from start to end.
     */
    fun getMoneySumsBetween(start: Date, end: Date, owner: LifecycleOwner): LiveData<List<SumMoneyBean>>

    /**
     * The kind argument, like the one of insertRecord, selects expense or income.
     */
    fun getDaySums(year: Int, month: Int, kind: Int, owner: LifecycleOwner): LiveData<List<DaySumMoneyBean>>
    
    fun getMonthSumsBetween(start: Date, end: Date, owner: LifecycleOwner): LiveData<List<MonthSumMoneyBean>>

    /**
     * This takes a record type id, while getTypeSumsForOwner takes a kind instead.
     */
    fun getTypeSumsBetween(start: Date, end: Date, typeId: Int, owner: LifecycleOwner): LiveData<List<TypeSumMoneyBean>>

    fun getTypeSumsForOwner(start: Date, end: Date, kind: Int, owner: LifecycleOwner): LiveData<List<TypeSumMoneyBean>>

    fun insertRecordType(recordType: RecordType): Completable

    fun insertReimburse(data: Reimburse): Completable

    fun deleteReimburse(reimburse: Reimburse): Completable

    fun insertAssetsModifyRecord(assetsModifyRecord: AssetsModifyRecord): Completable

    fun deleteAssetsModifyRecord(assetsModifyRecord: AssetsModifyRecord): Completable

    /**
     * Record queries take no lifecycle owner, unlike the sum queries above.
     */
    fun getRecordsBetween(start: Date, end: Date): LiveData<List<RecordBean>>

    fun getRecordBeansByType(start: Date, end: Date, kind: Int, typeId: Int): LiveData<List<RecordBean>>

    fun getRecordsByYearMonth(year: Int, month: Int): LiveData<List<RecordBean>>

    fun getAllRecords(): LiveData<List<RecordBean>>

    fun getAssetsModifyRecords(assetsId: Int): LiveData<List<AssetsModifyRecord>>

    fun getAssetsById(id: Int): LiveData<Assets>

    fun insertAssets(assets: Assets): Completable

    fun insertAssetsList(assetsList: List<Assets>): Completable

    fun getAllAssets(): LiveData<List<Assets>>

    fun updateAssets(assets: Assets): Completable

    fun deleteAssets(assets: Assets): Completable

    fun getChildRecordTypes(id: Int): LiveData<List<RecordType>>

    fun getRecordTypeList(kind: Int): LiveData<List<RecordType>>

    fun insertRecordTypes(list: List<RecordType>): Completable

    fun insertBudget(budget: Budget): Completable

    fun updateBudget(budget: Budget): Completable

    fun deleteBudget(budget: Budget): Completable

    fun getAllBudgets(): LiveData<List<Budget>>

    /**
     * The kind (expense or income) is passed next to the record, so the balance of the record's
     * asset can change along with the insert.
     */
    fun insertRecord(kind: Int, record: Record): Completable

    /**
     * Deleting takes a RecordBean, while inserting and updating take the Record entity.
     */
    fun deleteRecord(record: RecordBean): Completable

    /**
     * Takes the old money, kind and assets next to the new kind, assets and record, so a change
     * that moves a record between kinds or assets is one call; either asset may be null.
     */
    fun updateRecord(oldMoney: BigDecimal, oldKind: Int, newKind: Int, oldAssets: Assets?, newAssets: Assets?, record: Record): Completable

    fun deleteRecordType(recordType: RecordType): Completable

    fun updateRecordTypeName(kind: Int, imgName: String, name: String): Completable

    /**
     * Takes a parent id, image name, name and kind, rather than the RecordType entity that
     * insertRecordType takes.
     */
    fun insertRecordTypeWithImage(parentId: Int, imgName: String, name: String, kind: Int): Completable

    fun getMoneySummary(): LiveData<AssetsMoneyBean>

    fun getRecordsByKeyword(keyword: String): LiveData<List<RecordBean>>

    fun getRecordTypesByKind(kind: Int): LiveData<List<RecordType>>

    fun getRecordTypesFor(kind: Int): LiveData<List<RecordType>>

    fun insertAssetsTransferRecord(transferRecord: AssetsTransferRecord): Completable

    /**
     * Takes both assets and the transfer record in one call, unlike insertAssetsTransferRecord,
     * which takes the record alone.
     */
    fun transferBetweenAssets(fromAssets: Assets, toAssets: Assets, transferRecord: AssetsTransferRecord): Completable

    fun getAssetsTransferRecordsBetween(start: Date, end: Date): LiveData<List<AssetsTransferRecordWithAssets>>

    fun getAssetsTransferRecords(assetsId: Int): LiveData<List<AssetsTransferRecordWithAssets>>

    /**
     * Updating takes a ReimburseBean, while inserting and deleting take the Reimburse entity.
     */
    fun updateReimburse(reimburse: ReimburseBean): Completable

    /**
     * The reimbursed amount is passed separately from the Reimburse entity.
     */
    fun reimburseRecord(reimburse: Reimburse, money: BigDecimal): Completable

    fun getReimburseBeans(assetsId: Int): LiveData<List<ReimburseBean>>

    fun getReimburseBeanList(start: Date, end: Date): LiveData<List<ReimburseBean>>

    /**
     * Same arguments as getReimburseBeanList, with a kind added.
     */
    fun getReimburseBeansWithKind(start: Date, end: Date, kind: Int): LiveData<List<ReimburseBean>>

    fun getReimburseBeansByState(state: Int): LiveData<List<ReimburseBean>>

    /**
     * Both assets are nullable, so a reimbursement can be written with either side missing.
     */
    fun insertReimburseWithAssets(money: BigDecimal, fromAssets: Assets?, toAssets: Assets?, reimburse: Reimburse): Completable
    
    /**
     * Returns its rows at once instead of through LiveData, and the rows are typed Any, so callers
     * must know the element types for each reportKind.
     */
    fun getReportRows(reportKind: Int): ArrayList<Any>
}
