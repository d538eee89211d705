package com.caldazo.pig.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.j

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

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date

/**
 * Reporting queries return LiveData streams, while writes return an e.a.a handle and run only when
 * that handle is executed.
 */
interface ReportDao {
    /**
     * The j argument is the lifecycle owner that the returned LiveData is observed with.
     */
    fun getAllMoneySums(owner: j): LiveData<List<SumMoneyBean>>

    fun getMoneySumsBetween(start: Date, end: Date, owner: j): LiveData<List<SumMoneyBean>>

    /**
     * The month argument is passed straight through, so it must use the same base that the query
     * expects.
     */
    fun getDaySums(year: Int, month: Int, kind: Int, owner: j): LiveData<List<DaySumMoneyBean>>
    
    fun getMonthSumsBetween(start: Date, end: Date, owner: j): LiveData<List<MonthSumMoneyBean>>

    fun getTypeSumsBetween(start: Date, end: Date, kind: Int, owner: j): LiveData<List<TypeSumMoneyBean>>

    fun getTypeSumsForOwner(start: Date, end: Date, typeId: Int, owner: j): LiveData<List<TypeSumMoneyBean>>

    fun insertRecordType(recordType: RecordType): e.a.a

    fun insertReimburse(data: Reimburse): e.a.a

    fun deleteReimburse(reimburse: Reimburse): e.a.a

    fun insertAssetsModifyRecord(assetsModifyRecord: AssetsModifyRecord): e.a.a

    fun deleteAssetsModifyRecord(assetsModifyRecord: AssetsModifyRecord): e.a.a

    fun getRecordsBetween(start: Date, end: Date): LiveData<List<RecordBean>>

    fun getRecordsByType(start: Date, end: Date, kind: Int, typeId: Int): LiveData<List<RecordBean>>

    fun getRecordsOfMonth(year: Int, month: Int): LiveData<List<RecordBean>>

    fun getAllRecords(): LiveData<List<RecordBean>>

    fun getAssetsModifyRecords(assetsId: Int): LiveData<List<AssetsModifyRecord>>

    fun getAssetsById(id: Int): LiveData<Assets>

    fun insertAssets(assets: Assets): e.a.a

    fun insertAssetsList(assetsList: List<Assets>): e.a.a

    fun getAllAssets(): LiveData<List<Assets>>

    fun updateAssets(assets: Assets): e.a.a

    fun deleteAssets(assets: Assets): e.a.a

    fun getChildRecordTypes(id: Int): LiveData<List<RecordType>>

    fun getRecordTypeList(kind: Int): LiveData<List<RecordType>>

    fun insertRecordTypes(list: List<RecordType>): e.a.a

    fun insertBudget(budget: Budget): e.a.a

    fun updateBudget(budget: Budget): e.a.a

    fun deleteBudget(budget: Budget): e.a.a

    fun getAllBudgets(): LiveData<List<Budget>>

    /**
     * The assetsId is passed next to the record, so the balance of that asset can change along
     * with the insert.
     */
    fun insertRecord(assetsId: Int, record: Record): e.a.a

    fun deleteRecord(record: RecordBean): e.a.a

    /**
     * Both the old and the new asset are passed, so moving a record between assets can adjust the
     * two balances together.
     */
    fun updateRecord(money: BigDecimal, oldAssetsId: Int, newAssetsId: Int, oldAssets: Assets, newAssets: Assets, record: Record): e.a.a

    fun deleteRecordType(recordType: RecordType): e.a.a

    fun updateRecordTypeName(id: Int, name: String, imgName: String): e.a.a

    fun updateRecordType(id: Int, name: String, imgName: String, kind: Int): e.a.a

    fun getMoneySummary(): LiveData<AssetsMoneyBean>

    fun getRecordsByKeyword(keyword: String): LiveData<List<RecordBean>>

    fun getRecordTypesByKind(kind: Int): LiveData<List<RecordType>>

    fun getRecordTypesFor(kind: Int): LiveData<List<RecordType>>

    fun insertAssetsTransferRecord(transferRecord: AssetsTransferRecord): e.a.a

    /**
     * The transfer record is stored together with the two asset changes.
     */
    fun transferAssets(fromAssets: Assets, toAssets: Assets, transferRecord: AssetsTransferRecord): e.a.a

    fun getAssetsTransferRecords(start: Date, end: Date): LiveData<List<AssetsTransferRecordWithAssets>>

    fun getAssetsTransferRecordsByAssets(assetsId: Int): LiveData<List<AssetsTransferRecordWithAssets>>

    fun updateReimburse(reimburse: ReimburseBean): e.a.a

    fun updateReimburseMoney(reimburse: Reimburse, money: BigDecimal): e.a.a

    fun getReimburseBeans(assetsId: Int): LiveData<List<ReimburseBean>>

    fun getReimburseBeanList(start: Date, end: Date): LiveData<List<ReimburseBean>>

    fun getReimburseBeansWithKind(start: Date, end: Date, kind: Int): LiveData<List<ReimburseBean>>

    fun getReimburseBeansByState(state: Int): LiveData<List<ReimburseBean>>

    /**
     * The money moves from fromAssets to toAssets, and the reimbursement is stored in the same
     * step.
     */
    fun insertReimburseWithAssets(money: BigDecimal, fromAssets: Assets, toAssets: Assets, reimburse: Reimburse): e.a.a
    
    /**
     * The returned list is untyped, so callers must know which row types each reportKind produces.
     */
    fun reportRows(reportKind: Int): ArrayList<Any>
}
