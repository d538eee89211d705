/*
 * Maps account, record, budget, category, reimbursement and transfer operations onto the DAOs of
 * one AppDatabase. Every write is wrapped in Completable.fromAction, so it runs only when
 * subscribed, and a thrown exception reaches the subscriber as an error. Money-moving writes take
 * or reread Assets objects, change their BigDecimal balance and write them back, and many writes
 * then set the auto_backup preference flag. Reads return DAO LiveData directly. Aggregate reports
 * return a fresh MutableLiveData filled by the nested observer classes: each emission of a primary
 * query detaches the observers of a secondary LiveData, queries that source again and observes it
 * with a merging observer bound to the caller's LifecycleOwner.
 */
package com.caldazo.pig.report

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.caldazo.pig.PigApp
import com.caldazo.pig.R
import com.caldazo.pig.database.AppDatabase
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
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.PrefsStore
import io.reactivex.Completable
import kotlin.jvm.internal.Ref
import java.math.BigDecimal
import java.util.Date

/**
 * The only state is database, which the nested loaders reach through repository.database whenever
 * they query a source again.
 */
class FinanceRepositoryImpl(val database: AppDatabase) : ReportDao {

    /**
     * Only sets the boolean preference auto_backup to true and copies no data itself. Callers
     * invoke it after their DAO writes, so an exception thrown by a write skips it.
     */
    private fun autoBackup() {
        PrefsStore.putBoolean("auto_backup", true)
    }

    override fun getAssetsById(assetsId: Int): LiveData<Assets> {
        return database.assetsDao().getActiveAssetByIdLive(assetsId)
    }

    override fun updateAssets(assets: Assets): Completable {
        // Nothing runs until the Completable is subscribed. It runs on the subscribing thread
        // unless the caller adds subscribeOn.
        return Completable.fromAction {
            database.assetsDao().updateAssets(assets)
            autoBackup()
        }
    }

    override fun deleteAssets(assets: Assets): Completable {
        return Completable.fromAction {
            // The row is not deleted. Its state is set to 1 and the whole object is written back
            // through updateAssets.
            assets.state = 1
            database.assetsDao().updateAssets(assets)
            autoBackup()
        }
    }

    override fun insertAssets(assets: Assets): Completable {
        return Completable.fromAction {
            database.assetsDao().insertAssets(assets)
            autoBackup()
        }
    }

    override fun insertRecord(type: Int, record: Record): Completable {
        return Completable.fromAction {
            // The record row is written first. The account is then reread from the database, so
            // the balance change starts from the stored value rather than a caller's copy.
            database.recordDao().insert(record)
            // assetsId must not be null: the !! throws and the Completable ends in error. When no
            // account is found for the id, only the record is written.
            val assets = database.assetsDao().getActiveAssetById(record.assetsId!!)
            if (assets != null) {
                // Expenses lower the balance and every other type raises it. For example, a
                // balance of 100 becomes 70 with a 30 expense and 130 with 30 of income.
                if (type == RecordType.TYPE_EXPENSES) {
                    assets.money = assets.money.subtract(record.money)
                } else {
                    assets.money = assets.money.add(record.money)
                }
                database.assetsDao().updateAssets(assets)
            }
            autoBackup()
        }
    }

    override fun deleteRecord(record: RecordBean): Completable {
        return Completable.fromAction {
            database.recordDao().delete(record)
            // A record without an account is stored with a NULL assets_id.
            val assets = database.assetsDao().getActiveAssetById(record.assetsId ?: -1)
            if (assets != null) {
                // The first attached record type decides the direction, so recordTypes must be
                // non-null and non-empty or the action fails. The signs are the reverse of
                // insertRecord, so deleting a 30 expense returns 30 to the account.
                val recordState = record.recordTypes!![0].type
                if (recordState == RecordType.TYPE_EXPENSES) {
                    assets.money = assets.money.add(record.money)
                } else {
                    assets.money = assets.money.subtract(record.money)
                }
                database.assetsDao().updateAssets(assets)
            }
            autoBackup()
        }
    }

    /**
     * Reconciles balances after a record is edited: oldMoney is reverted on oldAssets and
     * record.money is applied to newAssets. Both asset objects come from the caller and are not
     * reread, so their money fields must hold current balances. A null on either side means that
     * side has no account and is skipped.
     */
    override fun updateRecord(
        oldMoney: BigDecimal,
        oldRecordState: Int,
        newRecordState: Int,
        oldAssets: Assets?,
        newAssets: Assets?,
        record: Record
    ): Completable {
        return Completable.fromAction {
            database.recordDao().update(record)
            // With an unchanged type, one direction rule serves both the reversal and the
            // application. For example, a 50 expense on A edited to 80 on B gives A +50 and B -80.
            // When both assets are null, no balance is touched.
            if (oldRecordState == newRecordState) {
                if (oldAssets == null) {
                    if (newAssets != null) {
                        if (newRecordState == RecordType.TYPE_EXPENSES) {
                            newAssets.money = newAssets.money.subtract(record.money)
                        } else {
                            newAssets.money = newAssets.money.add(record.money)
                        }
                        database.assetsDao().updateAssets(newAssets)
                    }
                } else if (newAssets == null) {
                    if (newRecordState == RecordType.TYPE_EXPENSES) {
                        oldAssets.money = oldAssets.money.add(oldMoney)
                    } else {
                        oldAssets.money = oldAssets.money.subtract(oldMoney)
                    }
                    database.assetsDao().updateAssets(oldAssets)
                } else {
                    if (newRecordState == RecordType.TYPE_EXPENSES) {
                        oldAssets.money = oldAssets.money.add(oldMoney)
                        newAssets.money = newAssets.money.subtract(record.money)
                    } else {
                        oldAssets.money = oldAssets.money.subtract(oldMoney)
                        newAssets.money = newAssets.money.add(record.money)
                    }
                    database.assetsDao().updateAssets(oldAssets)
                    database.assetsDao().updateAssets(newAssets)
                }
            } else {
                // With a changed type and only one account present, each side uses its own type:
                // the new type to apply record.money and oldRecordState to revert oldMoney.
                if (oldAssets == null) {
                    if (newAssets != null) {
                        if (newRecordState == RecordType.TYPE_EXPENSES) {
                            newAssets.money = newAssets.money.subtract(record.money)
                        } else {
                            newAssets.money = newAssets.money.add(record.money)
                        }
                        database.assetsDao().updateAssets(newAssets)
                    }
                } else if (newAssets == null) {
                    if (oldRecordState == RecordType.TYPE_EXPENSES) {
                        oldAssets.money = oldAssets.money.add(oldMoney)
                    } else {
                        oldAssets.money = oldAssets.money.subtract(oldMoney)
                    }
                    database.assetsDao().updateAssets(oldAssets)
                } else {
                    // With both accounts present, the new type alone picks the signs. A new
                    // expense means the old type was not an expense, so its reversal is a
                    // subtraction. For example, 40 of income on A turned into a 25 expense on B
                    // gives A -40 and B -25.
                    if (newRecordState == RecordType.TYPE_EXPENSES) {
                        oldAssets.money = oldAssets.money.subtract(oldMoney)
                        newAssets.money = newAssets.money.subtract(record.money)
                    } else {
                        oldAssets.money = oldAssets.money.add(oldMoney)
                        newAssets.money = newAssets.money.add(record.money)
                    }
                    database.assetsDao().updateAssets(oldAssets)
                    database.assetsDao().updateAssets(newAssets)
                }
            }
            autoBackup()
        }
    }

    override fun insertAssetsModifyRecord(assetsModifyRecord: AssetsModifyRecord): Completable {
        return Completable.fromAction {
            database.assetsModifyDao().insert(assetsModifyRecord)
            autoBackup()
        }
    }

    override fun getAssetsModifyRecords(assetsId: Int): LiveData<List<AssetsModifyRecord>> {
        return database.assetsModifyDao().observeByAssetsId(assetsId)
    }

    override fun deleteAssetsModifyRecord(assetsModifyRecord: AssetsModifyRecord): Completable {
        return Completable.fromAction {
            database.assetsModifyDao().delete(assetsModifyRecord)
            autoBackup()
        }
    }

    override fun getAllAssets(): LiveData<List<Assets>> {
        return database.assetsDao().getActiveAssetsLive()
    }

    override fun getAllRecords(): LiveData<List<RecordBean>> {
        return database.recordDao().getAllRecords()
    }

    override fun getRecordsBetween(dateFrom: Date, dateTo: Date): LiveData<List<RecordBean>> {
        return database.recordDao().getRecordsBetween(dateFrom, dateTo)
    }

    override fun getRecordBeansByType(
        dateFrom: Date,
        dateTo: Date,
        type: Int,
        order: Int
    ): LiveData<List<RecordBean>> {
        return database.recordDao().getRecordsByTypeBetween(dateFrom, dateTo, type, order)
    }

    /**
     * Delegates to CategoryBuilder.buildCategories without touching the database. The result is a
     * plain ArrayList, not LiveData.
     */
    override fun getReportRows(rowType: Int): ArrayList<Any> {
        return CategoryBuilder.buildCategories(rowType)
    }

    override fun getRecordsByYearMonth(year: Int, month: Int): LiveData<List<RecordBean>> {
        return database.recordDao().getRecordsByAssets(year, month)
    }

    override fun getRecordsByKeyword(content: String): LiveData<List<RecordBean>> {
        // The keyword is wrapped in % on both sides before it reaches the DAO, so tea becomes
        // %tea%. Characters inside content are passed through unchanged.
        return database.recordDao().searchRecords("%$content%")
    }

    override fun getAllBudgets(): LiveData<List<Budget>> {
        return database.budgetDao().getAllBudgets()
    }

    /**
     * Budget writes run in a Completable like the other writes, but none of the three budget
     * methods sets the auto_backup flag.
     */
    override fun insertBudget(budget: Budget): Completable {
        return Completable.fromAction { database.budgetDao().insert(budget) }
    }

    override fun deleteBudget(budget: Budget): Completable {
        return Completable.fromAction { database.budgetDao().delete(budget) }
    }

    override fun updateBudget(budget: Budget): Completable {
        return Completable.fromAction { database.budgetDao().update(budget) }
    }

    override fun getTypeSumsBetween(
        dateFrom: Date,
        dateTo: Date,
        recordState: Int,
        lifecycleOwner: LifecycleOwner
    ): LiveData<List<TypeSumMoneyBean>> {
        // The returned MutableLiveData is filled by the observers below once both sources have
        // emitted.
        val liveData = MutableLiveData<List<TypeSumMoneyBean>>()
        // The reimbursements sit in a Ref.ObjectRef, a mutable box, and are passed to ReportLoader
        // as liveDataRef. Any holder of the same box sees a LiveData later stored in element.
        val result = Ref.ObjectRef<LiveData<List<ReimburseBean>>>()
        result.element =
            database.reimburseDao().getReimbursesBetween(dateFrom, dateTo)
        // This type list is only a starting value. ReportLoader removes its observers and replaces
        // it on every emission, so it is never observed here.
        val typeSums = database.recordTypeDao().observeAll()

        // The observer is bound to lifecycleOwner, so LiveData drops the chain when the owner is
        // destroyed. Each call builds its own chain and its own MutableLiveData.
        database.recordDao().getTypeSumWithChildren(dateFrom, dateTo, recordState)
            .observe(lifecycleOwner, ReportLoader(this, lifecycleOwner, dateFrom, dateTo, recordState, result, typeSums, liveData))
        return liveData
    }

    override fun getDaySums(
        year: Int,
        month: Int,
        recordState: Int,
        lifecycleOwner: LifecycleOwner
    ): LiveData<List<DaySumMoneyBean>> {
        val liveData = MutableLiveData<List<DaySumMoneyBean>>()
        // Both bounds read month_begin with a default of 1, so the range follows that setting. The
        // setting is read once per call, not again on later emissions.
        val monthStart =
            DateUtils.getMonthStartDate(year, month, PrefsStore.getInt("month_begin", 1))
        val monthEnd = DateUtils.getMonthDate(year, month, PrefsStore.getInt("month_begin", 1))
        // Serves only as the first value for DaySumLoader, which removes its observers and queries
        // a new LiveData for the same month on every emission.
        val reimburse =
            database.reimburseDao().getReimbursesBetween(monthStart, monthEnd)
        database.recordDao().getDaySumByType(monthStart, monthEnd, recordState)
            .observe(lifecycleOwner, DaySumLoader(this, lifecycleOwner, monthStart, monthEnd, recordState, reimburse, liveData))
        return liveData
    }

    override fun getMoneySumsBetween(
        dateFrom: Date,
        dateTo: Date,
        lifecycleOwner: LifecycleOwner
    ): LiveData<List<SumMoneyBean>> {
        val liveData = MutableLiveData<List<SumMoneyBean>>()
        val reimburseBeans =
            database.reimburseDao().getReimbursesBetween(dateFrom, dateTo)
        // TypeTotalLoader queries the reimbursements of the same range again on each emission of
        // the totals. The LiveData created above is replaced before it is observed.
        database.recordDao().getTypeSum(dateFrom, dateTo)
            .observe(lifecycleOwner, TypeTotalLoader(this, lifecycleOwner, dateFrom, dateTo, reimburseBeans, liveData))
        return liveData
    }

    override fun getAllMoneySums(
        lifecycleOwner: LifecycleOwner
    ): LiveData<List<SumMoneyBean>> {
        // The current period is computed once from month_begin (default 1) when this is called.
        // The dates do not move forward while the returned LiveData stays observed.
        return getMoneySumsBetween(
            DateUtils.getCurrentMonthStartDate(PrefsStore.getInt("month_begin", 1)),
            DateUtils.getCurrentMonthDate(PrefsStore.getInt("month_begin", 1)), lifecycleOwner
        )
    }

    override fun getMonthSumsBetween(
        dateFrom: Date,
        dateTo: Date,
        lifecycleOwner: LifecycleOwner
    ): LiveData<List<MonthSumMoneyBean>> {
        val liveData = MutableLiveData<List<MonthSumMoneyBean>>()
        val reimburse =
            database.reimburseDao().getReimbursesBetween(dateFrom, dateTo)
        // MonthSumLoader replaces the reimbursement LiveData on each month-sum emission, in the
        // same way as the other loaders.
        database.recordDao().getMonthSum(dateFrom, dateTo)
            .observe(lifecycleOwner, MonthSumLoader(this, lifecycleOwner, dateFrom, dateTo, reimburse, liveData))
        return liveData
    }

    override fun getMoneySummary(): LiveData<AssetsMoneyBean> {
        return database.assetsDao().getAssetSummaryLive()
    }

    override fun getReimburseBeans(assetsId: Int): LiveData<List<ReimburseBean>> {
        return database.reimburseDao().getReimbursesByAssetsId(assetsId)
    }

    override fun getReimburseBeansByState(state: Int): LiveData<List<ReimburseBean>> {
        return database.reimburseDao().getReimbursesByState(state)
    }

    override fun getReimburseBeansWithKind(
        dateFrom: Date,
        dateTo: Date,
        recordType: Int
    ): LiveData<List<ReimburseBean>> {
        return database.reimburseDao().getReimbursesByRecordTypeBetween(dateFrom, dateTo, recordType)
    }

    override fun getRecordTypeList(recordType: Int): LiveData<List<RecordType>> {
        return database.recordTypeDao().observeByType(recordType)
    }

    override fun getRecordTypesFor(recordType: Int): LiveData<List<RecordType>> {
        return database.recordTypeDao().observeById(recordType)
    }

    override fun deleteRecordType(recordType: RecordType): Completable {
        return Completable.fromAction {
            // Deleting a category only sets STATE_DELETED and updates the row.
            // updateRecordTypeName can later revive that row for the same type and name.
            recordType.state = RecordType.STATE_DELETED
            database.recordTypeDao().update(recordType)
            autoBackup()
        }
    }

    override fun updateReimburse(reimburse: ReimburseBean): Completable {
        return Completable.fromAction {
            // The reimburse row is deleted and its effect on the account is undone. If it was not
            // yet reimbursed, the full money is added back. If it was reimbursed, only the unpaid
            // part is added: money 100 with reimburseMoney 60 adds 40.
            database.reimburseDao().deleteReimburse(reimburse)
            val assets = database.assetsDao().getActiveAssetById(reimburse.assetsId)
            if (assets != null) {
                if (reimburse.reimburseState == Reimburse.STATE_NOT_REIMBURSE) {
                    assets.money = assets.money.add(reimburse.money)
                } else {
                    // BigDecimal inequality compares scale as well as value, so 100.0 and 100.00
                    // count as different. The subtraction then yields zero and the balance is
                    // unchanged.
                    if (reimburse.reimburseMoney != reimburse.money) {
                        assets.money = assets.money.add(reimburse.money.subtract(reimburse.reimburseMoney))
                    }
                }
                database.assetsDao().updateAssets(assets)
            }
            autoBackup()
        }
    }

    override fun deleteReimburse(reimburseBean: Reimburse): Completable {
        return Completable.fromAction {
            // The reimbursed amount leaves the account again. The row then returns to
            // STATE_NOT_REIMBURSE with reimburseMoney zero and is updated, not deleted.
            val assets = database.assetsDao().getActiveAssetById(reimburseBean.assetsId)
            if (assets != null) {
                assets.money = assets.money.subtract(reimburseBean.reimburseMoney)
                database.assetsDao().updateAssets(assets)
            }
            reimburseBean.reimburseState = Reimburse.STATE_NOT_REIMBURSE
            reimburseBean.reimburseMoney = BigDecimal.ZERO
            database.reimburseDao().updateReimburses(reimburseBean)
        }
    }

    override fun insertReimburse(reimburse: Reimburse): Completable {
        return Completable.fromAction {
            // The row is inserted first and its full money is then charged to the account.
            // autoBackup runs only when the account is found.
            database.reimburseDao().insertReimburse(reimburse)
            val assetsBean = database.assetsDao().getActiveAssetById(reimburse.assetsId)
            if (assetsBean != null) {
                assetsBean.money = assetsBean.money.subtract(reimburse.money)
                database.assetsDao().updateAssets(assetsBean)
                autoBackup()
            }
        }
    }

    override fun reimburseRecord(reimburse: Reimburse, money: BigDecimal): Completable {
        return Completable.fromAction {
            // State and amount are set on the object before the balance step, so the account gains
            // exactly money. The row is written last, carrying these new fields.
            reimburse.reimburseState = Reimburse.STATE_REIMBURSE
            reimburse.reimburseMoney = money
            val assets = database.assetsDao().getActiveAssetById(reimburse.assetsId)
            if (assets != null) {
                assets.money = assets.money.add(reimburse.reimburseMoney)
                database.assetsDao().updateAssets(assets)
            }
            database.reimburseDao().updateReimburses(reimburse)
        }
    }

    override fun insertReimburseWithAssets(
        oldMoney: BigDecimal,
        oldAssets: Assets?,
        newAssets: Assets?,
        reimburse: Reimburse
    ): Completable {
        return Completable.fromAction {
            // The row is written with the caller's new values before any balance is adjusted from
            // them.
            database.reimburseDao().updateReimburses(reimburse)
            // Ids are compared through safe calls, so two null assets also count as the same
            // account and change nothing. For the same account only the difference is applied:
            // oldMoney 100 and a new money of 120 take 20 from it.
            if (oldAssets?.id == newAssets?.id) {
                if (oldAssets != null) {
                    oldAssets.money = oldAssets.money.add(oldMoney.subtract(reimburse.money))
                    database.assetsDao().updateAssets(oldAssets)
                }
            } else {
                // For different accounts, the old one gets back oldMoney less reimburseMoney and
                // the new one loses money less reimburseMoney. For example, money 100 with 30
                // reimbursed and oldMoney 100 gives the old account +70 and the new one -70.
                if (oldAssets != null) {
                    oldAssets.money = oldAssets.money.add(oldMoney.subtract(reimburse.reimburseMoney))
                    database.assetsDao().updateAssets(oldAssets)
                }
                if (newAssets != null) {
                    newAssets.money =
                        newAssets.money.subtract(reimburse.money.subtract(reimburse.reimburseMoney))
                    database.assetsDao().updateAssets(newAssets)
                }
            }
            autoBackup()
        }
    }

    override fun transferBetweenAssets(
        assetsFromBean: Assets,
        assetsToBean: Assets,
        transferRecord: AssetsTransferRecord
    ): Completable {
        // The transfer row is inserted before either balance changes. Both balances are computed
        // from the caller's objects, not reread: moving 50 from 200 to 10 leaves 150 and 60.
        return Completable.fromAction {
            database.assetsTransferDao().insertAll(transferRecord)
            assetsFromBean.money = assetsFromBean.money.subtract(transferRecord.money)
            database.assetsDao().updateAssets(assetsFromBean)
            assetsToBean.money = assetsToBean.money.add(transferRecord.money)
            database.assetsDao().updateAssets(assetsToBean)
            autoBackup()
        }
    }

    override fun insertAssetsTransferRecord(assetsTransferRecord: AssetsTransferRecord): Completable {
        return Completable.fromAction {
            // Deletes the given transfer row and undoes it on accounts reread by id: the source
            // gets the money back and the target loses it. A side whose account is not found is
            // skipped.
            database.assetsTransferDao().delete(assetsTransferRecord)
            val assetsDivestBean =
                database.assetsDao().getActiveAssetById(assetsTransferRecord.assetsIdFrom)
            val assetsCreditBean =
                database.assetsDao().getActiveAssetById(assetsTransferRecord.assetsIdTo)
            if (assetsDivestBean != null) {
                assetsDivestBean.money = assetsDivestBean.money.add(assetsTransferRecord.money)
                database.assetsDao().updateAssets(assetsDivestBean)
            }
            if (assetsCreditBean != null) {
                assetsCreditBean.money = assetsCreditBean.money.subtract(assetsTransferRecord.money)
                database.assetsDao().updateAssets(assetsCreditBean)
            }
            autoBackup()
        }
    }

    override fun getAssetsTransferRecords(
        assetsId: Int
    ): LiveData<List<AssetsTransferRecordWithAssets>> {
        return database.assetsTransferDao().getTransfersForAssets(assetsId)
    }

    override fun getAssetsTransferRecordsBetween(
        dateFrom: Date,
        dateTo: Date
    ): LiveData<List<AssetsTransferRecordWithAssets>> {
        return database.assetsTransferDao().getTransfersBetween(dateFrom, dateTo)
    }

    override fun getChildRecordTypes(typeId: Int): LiveData<List<RecordType>> {
        return database.recordTypeDao().observeByParentId(typeId)
    }

    override fun getRecordTypesByKind(kind: Int): LiveData<List<RecordType>> {
        return database.recordTypeDao().observeRootByType(kind)
    }

    override fun getReimburseBeanList(dateFrom: Date, dateTo: Date): LiveData<List<ReimburseBean>> {
        return database.reimburseDao().getReimbursesBetween(dateFrom, dateTo)
    }

    override fun updateRecordTypeName(
        recordType: Int,
        imagePath: String,
        name: String
    ): Completable {
        return Completable.fromAction {
            // The state check below shows that the match may be in STATE_DELETED, so the lookup
            // also returns deleted rows.
            val recordTypeBean =
                database.recordTypeDao().findByTypeAndName(recordType, name)
            if (recordTypeBean != null) {
                // A deleted match is revived with the new image and a ranking of the current time
                // in milliseconds. That value is far above the index rankings written by
                // insertRecordTypes.
                if (recordTypeBean.state == RecordType.STATE_DELETED) {
                    recordTypeBean.state = RecordType.STATE_NORMAL
                    recordTypeBean.ranking = System.currentTimeMillis()
                    recordTypeBean.imgName = imagePath
                    database.recordTypeDao().update(recordTypeBean)
                } else {
                    // A live duplicate makes the action throw, so the Completable ends in error
                    // with the localized setting_type_is_exist message naming the type. Nothing is
                    // written and autoBackup is skipped.
                    throw IllegalStateException(
                        PigApp.requireInstance()
                            .getString(R.string.setting_type_is_exist, name)
                    )
                }
            } else {
                // With no match, a new category is inserted with the current time as its ranking,
                // using the constructor without parentId.
                database.recordTypeDao().insert(
                    RecordType(
                        name,
                        imagePath,
                        recordType,
                        System.currentTimeMillis()
                    )
                )
            }
            autoBackup()
        }
    }

    override fun insertRecordTypeWithImage(
        parentId: Int,
        imagePath: String,
        name: String,
        type: Int
    ): Completable {
        return Completable.fromAction {
            // Uses the same time-based ranking as a new category, but also passes parentId.
            val recordType = RecordType(name, imagePath, type, System.currentTimeMillis(), parentId)
            database.recordTypeDao().insert(recordType)
            autoBackup()
        }
    }

    override fun insertRecordTypes(recordTypes: List<RecordType>): Completable {
        return Completable.fromAction {
            // Lists of zero or one element are skipped entirely, with no write and no backup flag.
            if (recordTypes.size > 1) {
                val insertBeans: MutableList<RecordType> =
                    ArrayList()
                for (i in recordTypes.indices) {
                    // Ranking becomes the list position, and only rows whose ranking changed are
                    // written. For example, rankings 0, 2, 1 update the last two to 1 and 2 and
                    // leave the first.
                    if (recordTypes[i].ranking != i.toLong()) {
                        recordTypes[i].ranking = i.toLong()
                        insertBeans.add(recordTypes[i])
                    }
                }
                // The update runs even when no ranking changed, in which case it receives an empty
                // vararg array.
                database.recordTypeDao()
                    .update(*insertBeans.toTypedArray())
                autoBackup()
            }
        }
    }

    override fun insertRecordType(recordType: RecordType): Completable {
        return Completable.fromAction {
            // Writes through the DAO update call, not insert.
            database.recordTypeDao().update(recordType)
            autoBackup()
        }
    }

    override fun insertAssetsList(assetsList: List<Assets>): Completable {
        return Completable.fromAction {
            // Same rule as insertRecordTypes: ranking becomes the index, only changed rows are
            // written, and lists of one or fewer are skipped.
            if (assetsList.size > 1) {
                val insertBeans = mutableListOf<Assets>()
                for (i in assetsList.indices) {
                    if (assetsList[i].ranking != i) {
                        assetsList[i].ranking = i
                        insertBeans.add(assetsList[i])
                    }
                }
                database.assetsDao().updateAssets(*insertBeans.toTypedArray())
                autoBackup()
            }
        }
    }

    fun initDefaultAssets(): Completable {
        return Completable.fromAction {
            // Seeds two accounts only when the table has no rows, so a call after seeding does
            // nothing. Both start with zero amounts and use the icon names assets_other and
            // assets_card.
            if (database.assetsDao().countAssets() < 1L) {
                database.assetsDao().insertAssets(
                    Assets(
                        PigApp.requireInstance().getString(R.string.home_assets_default),
                        "assets_other",
                        0,
                        PigApp.requireInstance()
                            .getString(R.string.home_assets_default_remark), BigDecimal.ZERO, BigDecimal.ZERO
                    )
                )
                database.assetsDao().insertAssets(
                    Assets(
                        PigApp.requireInstance().getString(R.string.home_assets_credit),
                        "assets_card",
                        0,
                        PigApp.requireInstance()
                            .getString(R.string.home_assets_credit_remark), BigDecimal.ZERO, BigDecimal.ZERO
                    )
                )
            }
        }
    }

    fun initDefaultRecordTypes(): Completable {
        return Completable.fromAction {
            // Seeds categories only on an empty table and inserts them in one vararg call. The
            // third constructor argument is 0 for the first seventeen entries and 1 for the last
            // eight, and each group is ranked from 1 upward: 1 to 17 and 1 to 8.
            if (database.recordTypeDao().count() < 1L) {
                val recordTypeDao = database.recordTypeDao()
                val list = ArrayList<RecordType>()
                val res = PigApp.requireInstance().resources
                list.add(RecordType(res.getString(R.string.type_default_eat), "type_eat_hamburger", 0, 1L))
                list.add(RecordType(res.getString(R.string.type_default_cafe), "type_eat_cafe", 0, 2L))
                list.add(RecordType(res.getString(R.string.type_default_drink), "type_eat_drink", 0, 3L))
                list.add(RecordType(res.getString(R.string.type_default_apple), "type_eat_apple", 0, 4L))
                list.add(RecordType(res.getString(R.string.type_default_car), "type_traffic_car", 0, 5L))
                list.add(RecordType(res.getString(R.string.type_default_bus), "type_traffic_bus", 0, 6L))
                list.add(RecordType(res.getString(R.string.type_default_plane), "type_traffic_fly", 0, 7L))
                list.add(RecordType(res.getString(R.string.type_default_shopping), "type_shop_bag", 0, 8L))
                list.add(RecordType(res.getString(R.string.type_default_supermarket), "type_shop_cart", 0, 9L))
                list.add(RecordType(res.getString(R.string.type_default_game), "type_happy_game", 0, 10L))
                list.add(RecordType(res.getString(R.string.type_default_sport), "type_happy_fitness", 0, 11L))
                list.add(RecordType(res.getString(R.string.type_default_medical), "type_medical_pill", 0, 12L))
                list.add(RecordType(res.getString(R.string.type_default_hospital), "type_medical_hospital", 0, 13L))
                list.add(RecordType(res.getString(R.string.type_default_education), "type_education_hat", 0, 14L))
                list.add(RecordType(res.getString(R.string.type_default_pet), "type_life_cat", 0, 15L))
                list.add(RecordType(res.getString(R.string.type_default_tax), "type_life_tax", 0, 16L))
                list.add(RecordType(res.getString(R.string.type_default_other), "type_other", 0, 17L))
                list.add(RecordType(res.getString(R.string.type_income_salary), "type_income_salary", 1, 1L))
                list.add(RecordType(res.getString(R.string.type_income_awards), "type_income_awards", 1, 2L))
                list.add(RecordType(res.getString(R.string.type_income_cash), "type_income_cash", 1, 3L))
                list.add(RecordType(res.getString(R.string.type_income_manage), "type_income_manage", 1, 4L))
                list.add(RecordType(res.getString(R.string.type_income_refunds), "type_income_refund", 1, 5L))
                list.add(RecordType(res.getString(R.string.type_income_dividends), "type_income_dividends", 1, 6L))
                list.add(RecordType(res.getString(R.string.type_income_sale), "type_income_sale", 1, 7L))
                list.add(RecordType(res.getString(R.string.type_income_others), "type_other", 1, 8L))
                recordTypeDao.insert(*list.toTypedArray())
            }
        }
    }

    override fun getTypeSumsForOwner(
        dateFrom: Date,
        dateTo: Date,
        recordState: Int,
        lifecycleOwner: LifecycleOwner
    ): LiveData<List<TypeSumMoneyBean>> {
        val liveData = MutableLiveData<List<TypeSumMoneyBean>>()
        val recordTypeList = database.recordTypeDao().observeAll()
        // RecordTypeObserver replaces this query on each type emission, so this first LiveData
        // only supplies the one whose observers are removed.
        val typeSums =
            database.recordDao().getTopTypeSum(dateFrom, dateTo, recordState)
        // The sub-type sums and the reimbursements sit in Ref.ObjectRef boxes shared along the
        // observer chain. A LiveData stored later in element is seen by every holder of the same
        // box.
        val childSums = Ref.ObjectRef<LiveData<List<TypeSumMoneyBean>>>()
        childSums.element =
            database.recordDao().getSubTypeSum(dateFrom, dateTo, recordState)
        val reimburse = Ref.ObjectRef<LiveData<List<ReimburseBean>>>()
        reimburse.element =
            database.reimburseDao().getReimbursesBetween(dateFrom, dateTo)
        // Each change of the type list restarts the top-level sums observation and passes the
        // latest types to TypeSumQueryObserver.
        recordTypeList.observe(lifecycleOwner, RecordTypeObserver(this, lifecycleOwner, dateFrom, dateTo, recordState, typeSums, childSums, reimburse, liveData))
        return liveData
    }

    /**
     * Observes the type sums (with children) of getTypeSumsBetween. Each emission re-subscribes
     * the record type list, whose ReportLoadObserver merges the reimbursements into result.
     */
    class ReportLoader(
        val repository: FinanceRepositoryImpl,
        val lifecycleOwner: LifecycleOwner,
        val startDate: Date,
        val endDate: Date,
        val typeId: Int,
        val liveDataRef: Ref.ObjectRef<LiveData<List<ReimburseBean>>>,
        private var typeSums: LiveData<List<RecordType>>,
        val result: MutableLiveData<List<TypeSumMoneyBean>>
    ) : Observer<List<TypeSumMoneyBean>> {
        /**
         * Each new type-sum list detaches the previous type-list LiveData and observes a freshly
         * queried one, so only one ReportLoadObserver stays attached per chain. Without the
         * removal, every emission would add another merger writing to result.
         */
        override fun onChanged(typeSumWithChildren: List<TypeSumMoneyBean>) {
            typeSums.removeObservers(lifecycleOwner)
            typeSums = repository.database.recordTypeDao().observeAll()
            typeSums.observe(
                lifecycleOwner,
                ReportLoadObserver(this, typeSumWithChildren)
            )
        }
    }

    /**
     * Observes the day sums of getDaySums and merges the reimbursements of the month into result.
     */
    class DaySumLoader(
        private val repository: FinanceRepositoryImpl,
        private val lifecycleOwner: LifecycleOwner,
        private val monthStart: Date,
        private val monthEnd: Date,
        val kind: Int,
        private var reimburse: LiveData<List<ReimburseBean>>,
        val result: MutableLiveData<List<DaySumMoneyBean>>
    ) : Observer<List<DaySumMoneyBean>> {
        /**
         * Removing the old observers first keeps a single DaySumObserver feeding result. The month
         * bounds stay fixed at the values computed when getDaySums was called.
         */
        override fun onChanged(recordSumByDays: List<DaySumMoneyBean>) {
            reimburse.removeObservers(lifecycleOwner)
            reimburse =
                repository.database.reimburseDao().getReimbursesBetween(monthStart, monthEnd)
            // DaySumObserver merges two newest-first lists; the day-sum query has no ORDER BY.
            reimburse.observe(lifecycleOwner, DaySumObserver(this, recordSumByDays.sortedByDescending { it.time }))
        }
    }

    /**
     * Observes the expense and income totals of getMoneySumsBetween and merges the reimbursements
     * of the range into result.
     */
    class TypeTotalLoader(
        private val repository: FinanceRepositoryImpl,
        private val lifecycleOwner: LifecycleOwner,
        private val dateFrom: Date,
        private val dateTo: Date,
        private var reimburseBeans: LiveData<List<ReimburseBean>>,
        val result: MutableLiveData<List<SumMoneyBean>>
    ) : Observer<List<SumMoneyBean>> {
        /**
         * Each totals emission queries the range's reimbursements again and hands the totals to
         * ExpenseIncomeSumObserver. The older LiveData is detached first, so earlier totals stop
         * being merged.
         */
        override fun onChanged(sumList: List<SumMoneyBean>) {
            reimburseBeans.removeObservers(lifecycleOwner)
            reimburseBeans =
                repository.database.reimburseDao().getReimbursesBetween(dateFrom, dateTo)
            reimburseBeans.observe(
                lifecycleOwner,
                ExpenseIncomeSumObserver(this, sumList)
            )
        }
    }

    /**
     * Observes the month sums of getMonthSumsBetween and merges the reimbursements of the range
     * into result.
     */
    class MonthSumLoader(
        private val repository: FinanceRepositoryImpl,
        private val lifecycleOwner: LifecycleOwner,
        private val dateFrom: Date,
        private val dateTo: Date,
        private var reimburse: LiveData<List<ReimburseBean>>,
        val result: MutableLiveData<List<MonthSumMoneyBean>>
    ) : Observer<List<MonthSumMoneyBean>> {
        /**
         * Follows the same detach, query and observe sequence, handing the newest month sums to
         * MonthSumObserver with this loader, whose result field is the returned LiveData.
         */
        override fun onChanged(monthSumBeans: List<MonthSumMoneyBean>) {
            reimburse.removeObservers(lifecycleOwner)
            reimburse =
                repository.database.reimburseDao().getReimbursesBetween(dateFrom, dateTo)
            reimburse.observe(
                lifecycleOwner,
                MonthSumObserver(this, monthSumBeans)
            )
        }
    }

    /**
     * Observes the record types of getTypeSumsForOwner. Each emission restarts the top-level sums
     * query; TypeSumQueryObserver, SubSumMergeObserver and ReimburseMergeObserver then fold in the
     * sub-type sums (typeSumLiveData) and the reimbursements (reimburseLiveData) and fill result.
     */
    class RecordTypeObserver(
        val repository: FinanceRepositoryImpl,
        val owner: LifecycleOwner,
        val startDate: Date,
        val endDate: Date,
        val type: Int,
        private var typeSums: LiveData<List<TypeSumMoneyBean>>,
        val typeSumLiveData: Ref.ObjectRef<LiveData<List<TypeSumMoneyBean>>>,
        val reimburseLiveData: Ref.ObjectRef<LiveData<List<ReimburseBean>>>,
        val result: MutableLiveData<List<TypeSumMoneyBean>>
    ) : Observer<List<RecordType>> {
        /**
         * Each new type list discards the previous top-level sums observer and queries again. The
         * list goes to TypeSumQueryObserver with this loader, whose fields hold the shared boxes
         * and result.
         */
        override fun onChanged(mindBeans: List<RecordType>) {
            typeSums.removeObservers(owner)
            typeSums =
                repository.database.recordDao().getTopTypeSum(startDate, endDate, type)
            typeSums.observe(owner, TypeSumQueryObserver(this, mindBeans))
        }
    }
}
