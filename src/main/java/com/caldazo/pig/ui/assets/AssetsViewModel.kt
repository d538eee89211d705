package com.caldazo.pig.ui.assets

import androidx.lifecycle.LiveData
import com.caldazo.pig.PigApp
import com.caldazo.pig.database.bean.AssetsAddBean
import com.caldazo.pig.database.bean.AssetsMoneyBean
import com.caldazo.pig.database.bean.AssetsTransferRecordWithAssets
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.database.entity.AssetsModifyRecord
import com.caldazo.pig.database.entity.AssetsTransferRecord
import com.caldazo.pig.report.ReportDao
import com.caldazo.pig.ui.base.PigBaseViewModel
import com.caldazo.pig.ui.common.ErrorFlag
import com.caldazo.pig.ui.common.Flag
import com.caldazo.pig.ui.common.SuccessFlag
import com.caldazo.walkr.ui.PrefsStore
import java.math.BigDecimal

class AssetsViewModel(dataSource: ReportDao) : PigBaseViewModel(dataSource) {

    /**
     * Only this class replaces the holder; callers can read it but not swap it.
     */
    var state = androidx.lifecycle.o<AssetsAddBean>()
        private set
    val assetsList: LiveData<List<Assets>>
    val summary: LiveData<AssetsMoneyBean>
    val pieEnabled = androidx.lifecycle.o<Boolean>()
    val loaded = androidx.lifecycle.o<Boolean>()

    init {
        assetsList = dataSource.getAllAssets()
        summary = dataSource.getMoneySummary()

        // The default is true only for that one package name. A stored value under the key always
        // wins over the default.
        pieEnabled.m(
            PrefsStore.getBoolean(
                "KEY_ASSETS_PIE_ENABLE",
                PigApp.requireInstance().packageName == "com.caldazo.money.manager.bookkeeping.pro"
            )
        )

        loaded.m(true)
    }

    fun addAssets(assets: Assets): LiveData<Flag<Boolean>> {
        // Each call creates a fresh holder, so observers of an earlier call never see later
        // results.
        val result = androidx.lifecycle.o<Flag<Boolean>>()
        disposables.c(dataSource.updateAssets(assets)
            .f(e.a.n.a.a())
            .a(e.a.j.a.a.a())
            .c({ result.m(SuccessFlag(true)) }, { throwable ->
                throwable.printStackTrace()
                // Error flags always carry text; a throwable with no message becomes "unknown
                // error".
                result.m(ErrorFlag(throwable.message ?: "unknown error"))
            })
        )
        return result
    }

    fun deleteAssets(assets: List<Assets>): LiveData<Flag<Boolean>> {
        val result = androidx.lifecycle.o<Flag<Boolean>>()
        disposables.c(dataSource.insertAssetsList(assets)
            .f(e.a.n.a.a())
            .a(e.a.j.a.a.a())
            .c({ result.m(SuccessFlag(true)) }, { throwable -> result.m(ErrorFlag(throwable.message ?: "unknown error")) })
        )
        return result
    }

    /**
     * record change only when money has changed
     */
    fun updateAssetMoney(moneyBefore: BigDecimal, assets: Assets): LiveData<Flag<Boolean>> {
        val result = androidx.lifecycle.o<Flag<Boolean>>()
        disposables.c(dataSource.deleteAssets(assets)
            .f(e.a.n.a.a())
            .a(e.a.j.a.a.a())
            .c({ result.m(SuccessFlag(true)) }, { throwable ->
                result.m(ErrorFlag(throwable.message ?: "unknown error"))
            })
        )
        // Kotlin's != calls BigDecimal.equals, which also compares scale, so 1.0 against 1.00
        // counts as a change and writes a modify record.
        if (moneyBefore != assets.money) {
            // The same result is handed on, so both the asset write and the record insert post to
            // it, and an observer may see two flags. The last one to finish decides the final
            // value.
            return recordMoneyChange(result, moneyBefore, assets)
        }
        return result
    }

    fun getAssetById(assetId: Int): LiveData<Assets> = dataSource.getAssetsById(assetId)

    fun getModifyRecords(assetId: Int): LiveData<MutableList<AssetsModifyRecord>> =
        dataSource.getAssetsModifyRecords(assetId)

    fun getRecords(assetId: Int): LiveData<MutableList<RecordBean>> =
        dataSource.getRecordsByYearMonth(assetId, 10000)

    fun getTransferRecords(assetId: Int): LiveData<List<AssetsTransferRecordWithAssets>> =
        dataSource.getAssetsTransferRecords(assetId)

    fun getReimburseRecords(assetsId: Int): LiveData<MutableList<ReimburseBean>> =
        dataSource.getReimburseBeansByType(assetsId)

    fun saveTransferRecord(transferRecord: AssetsTransferRecord): LiveData<Boolean> {
        val result = androidx.lifecycle.o<Boolean>()
        disposables.c(dataSource.insertAssetsTransferRecord(transferRecord)
            .f(e.a.n.a.a())
            .a(e.a.j.a.a.a())
            .c({ result.m(true) }, { result.m(false) })
        )
        return result
    }

    fun editModifyRecord(modify: AssetsModifyRecord): LiveData<Boolean> {
        val result = androidx.lifecycle.o<Boolean>()
        disposables.c(dataSource.deleteAssetsModifyRecord(modify)
            .f(e.a.n.a.a())
            .a(e.a.j.a.a.a())
            .c({ result.m(true) }, { result.m(false) })
        )
        return result
    }

    fun updateAssets(assets: Assets): LiveData<Flag<Boolean>> {
        val result = androidx.lifecycle.o<Flag<Boolean>>()
        disposables.c(dataSource.saveAssets(assets)
            .f(e.a.n.a.a())
            .a(e.a.j.a.a.a())
            .c({
                result.m(SuccessFlag(true))
            }, { throwable ->
                result.m(ErrorFlag(throwable.message ?: "unknown error"))
            })
        )
        return result
    }

    fun transferAssets(
        outAssets: Assets,
        inAssets: Assets,
        transferRecord: AssetsTransferRecord
    ): LiveData<Boolean> {
        val result = androidx.lifecycle.o<Boolean>()
        disposables.c(dataSource.transferBetweenAssets(outAssets, inAssets, transferRecord)
            .f(e.a.n.a.a())
            .a(e.a.j.a.a.a())
            .c({ result.m(true) }, { result.m(false) })
        )
        return result
    }

    /**
     * Records one money change for the asset and reports the outcome through the caller's result,
     * not a new one.
     */
    private fun recordMoneyChange(
        result: androidx.lifecycle.o<Flag<Boolean>>,
        moneyBefore: BigDecimal,
        assets: Assets
    ): LiveData<Flag<Boolean>> {
        // The asset must already have an id, or !! throws here before anything is inserted. The
        // new money is passed before the old money.
        val modifyRecord = AssetsModifyRecord(assets.id!!, assets.money, moneyBefore)
        disposables.c(dataSource.insertAssetsModifyRecord(modifyRecord)
            .f(e.a.n.a.a())
            .a(e.a.j.a.a.a())
            .c(
                {
                    result.m(SuccessFlag(true))
                },
                { throwable ->
                    result.m(ErrorFlag(throwable.message ?: "unknown error"))
                }
            )
        )
        return result
    }
}
