/*
 * Backs the asset screens by exposing the asset list and money summary as LiveData from the
 * ReportDao. Each write (insert, reorder, update, delete, transfer or modify record) runs as an
 * RxJava call on the io scheduler and reports back on the main thread through a fresh LiveData
 * made for that call. Callers observe the returned LiveData for a Flag or Boolean outcome. Every
 * subscription is added to disposables from the base class, and a money update can chain a
 * modify-record insert onto the same result.
 */
package com.caldazo.pig.ui.assets

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.caldazo.pig.PigApp
import com.caldazo.pig.R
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

class AssetsViewModel(dataSource: ReportDao) : PigBaseViewModel(dataSource) {

    var state = MutableLiveData<AssetsAddBean>()
        private set
    val assetsList: LiveData<List<Assets>>
    val summary: LiveData<AssetsMoneyBean>
    /**
     * Whether the pie chart is shown; it is read once at construction and not refreshed
     * afterwards.
     */
    val pieEnabled = MutableLiveData<Boolean>()
    val loaded = MutableLiveData<Boolean>()

    init {
        assetsList = dataSource.getAllAssets()
        summary = dataSource.getMoneySummary()

        // A stored preference wins; without one, the default is true only when the running app's
        // package name equals the hard-coded pro id.
        pieEnabled.setValue(
            PrefsStore.getBoolean(
                "KEY_ASSETS_PIE_ENABLE",
                PigApp.requireInstance().packageName == "com.caldazo.money.manager.bookkeeping.pro"
            )
        )

        // Set synchronously in init, so it is already true when any observer attaches.
        loaded.setValue(true)
    }

    fun addAssets(assets: Assets): LiveData<Flag<Boolean>> {
        val result = MutableLiveData<Flag<Boolean>>()
        // The result is set on the main thread, which setValue requires. A failure prints its
        // stack trace and becomes an ErrorFlag, with a fixed text when the exception has no
        // message.
        disposables.add(dataSource.insertAssets(assets)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result.setValue(SuccessFlag(true)) }, { throwable ->
                throwable.printStackTrace()
                result.setValue(ErrorFlag(throwable.message ?: "unknown error"))
            })
        )
        return result
    }

    fun saveAssetsOrder(assets: List<Assets>): LiveData<Flag<Boolean>> {
        val result = MutableLiveData<Flag<Boolean>>()
        // Writes the whole list in one DAO call; unlike addAssets, a failure is not printed, only
        // reported as an ErrorFlag.
        disposables.add(dataSource.insertAssetsList(assets)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result.setValue(SuccessFlag(true)) }, { throwable -> result.setValue(ErrorFlag(throwable.message ?: "unknown error")) })
        )
        return result
    }

    /**
     * record change only when money has changed
     */
    fun updateAssetMoney(moneyBefore: BigDecimal, assets: Assets): LiveData<Flag<Boolean>> {
        val result = MutableLiveData<Flag<Boolean>>()
        // The update and the optional modify-record insert are separate subscriptions writing the
        // same result, so an observer may receive one value per operation, in whichever order they
        // finish.
        disposables.add(dataSource.updateAssets(assets)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result.setValue(SuccessFlag(true)) }, { throwable ->
                result.setValue(ErrorFlag(throwable.message ?: "unknown error"))
            })
        )
        // This is BigDecimal equals, which compares scale too. Money going from 100 to 80 records
        // a change, and so does 100 to 100.00, but 100 to 100 does not.
        if (moneyBefore != assets.money) {
            return recordMoneyChange(result, moneyBefore, assets)
        }
        return result
    }

    /**
     * The asset types offered when adding an asset, in grid order: each pairs an icon drawable name
     * with the name prefilled for the new asset.
     */
    fun buildNewTypeList(context: Context): List<AssetsAddBean> {
        return listOf(
            AssetsAddBean("assets_cash", context.getString(R.string.assets_type_cash)),
            AssetsAddBean("assets_card", context.getString(R.string.assets_type_card)),
            AssetsAddBean("assets_credit", context.getString(R.string.assets_type_credit)),
            AssetsAddBean("assets_wallet", context.getString(R.string.assets_type_wallet)),
            AssetsAddBean("assets_invest", context.getString(R.string.assets_type_invest)),
            AssetsAddBean("assets_loan", context.getString(R.string.assets_type_loan)),
            AssetsAddBean("assets_other", context.getString(R.string.assets_type_other))
        )
    }

    /**
     * These are direct pass-throughs: each returns the DAO's LiveData as is and keeps no reference
     * to it here.
     */
    fun getAssetById(assetId: Int): LiveData<Assets> = dataSource.getAssetsById(assetId)

    fun getModifyRecords(assetId: Int): LiveData<List<AssetsModifyRecord>> =
        dataSource.getAssetsModifyRecords(assetId)

    fun getRecords(assetId: Int): LiveData<List<RecordBean>> =
        dataSource.getRecordsByYearMonth(assetId, 10000)

    fun getTransferRecords(assetId: Int): LiveData<List<AssetsTransferRecordWithAssets>> =
        dataSource.getAssetsTransferRecords(assetId)

    fun getReimburseRecords(assetsId: Int): LiveData<List<ReimburseBean>> =
        dataSource.getReimburseBeans(assetsId)

    /**
     * Boolean-only outcome: the error itself is dropped and reported as false, with no message.
     */
    fun saveTransferRecord(transferRecord: AssetsTransferRecord): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        disposables.add(dataSource.insertAssetsTransferRecord(transferRecord)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result.setValue(true) }, { result.setValue(false) })
        )
        return result
    }

    fun deleteModifyRecord(modify: AssetsModifyRecord): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        disposables.add(dataSource.deleteAssetsModifyRecord(modify)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result.setValue(true) }, { result.setValue(false) })
        )
        return result
    }

    /**
     * Only the asset row is passed to the DAO; whatever happens to its records is up to the DAO
     * call.
     */
    fun deleteAssets(assets: Assets): LiveData<Flag<Boolean>> {
        val result = MutableLiveData<Flag<Boolean>>()
        disposables.add(dataSource.deleteAssets(assets)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                result.setValue(SuccessFlag(true))
            }, { throwable ->
                result.setValue(ErrorFlag(throwable.message ?: "unknown error"))
            })
        )
        return result
    }

    fun transferAssets(
        outAssets: Assets,
        inAssets: Assets,
        transferRecord: AssetsTransferRecord
    ): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        // Both assets and the record go to one DAO call, so how the two balances and the record
        // are written is decided there; any error yields false.
        disposables.add(dataSource.transferBetweenAssets(outAssets, inAssets, transferRecord)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result.setValue(true) }, { result.setValue(false) })
        )
        return result
    }

    private fun recordMoneyChange(
        result: MutableLiveData<Flag<Boolean>>,
        moneyBefore: BigDecimal,
        assets: Assets
    ): LiveData<Flag<Boolean>> {
        // Requires a saved asset: a null id throws here, on the caller's thread, after the update
        // subscription has already started. The record is built with the new money first, then the
        // old.
        val modifyRecord = AssetsModifyRecord(assets.id!!, assets.money, moneyBefore)
        disposables.add(dataSource.insertAssetsModifyRecord(modifyRecord)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    result.setValue(SuccessFlag(true))
                },
                { throwable ->
                    result.setValue(ErrorFlag(throwable.message ?: "unknown error"))
                }
            )
        )
        // Returns the same LiveData it was given, so the caller of updateAssetMoney keeps a single
        // object for both outcomes.
        return result
    }
}
