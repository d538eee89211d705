/*
 * Exposes background work as LiveData. Each method creates fresh LiveData and runs a Completable
 * or Flowable, built from an on-subscribe object, on Schedulers.a(). Results are delivered on the
 * main thread, and the LiveData is returned at once, before any value arrives. The instance
 * methods add their subscriptions to disposables, while loadSettingItems is static and needs no
 * view model.
 */
package com.caldazo.pig.ui.setting

import android.annotation.SuppressLint
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.caldazo.pig.data.DataSource
import com.caldazo.pig.ui.base.BaseViewModel
import com.caldazo.pig.ui.common.Resource
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingViewModel(dataSource: DataSource) : BaseViewModel(dataSource) {

    /**
     * Completion posts success(true), and any error posts error(throwable). Both happen on the
     * main thread, where setting value is allowed.
     */
    fun observeCompletion(): LiveData<Resource<Boolean>> {
        val data = MutableLiveData<Resource<Boolean>>()
        disposables.add(Completable.create(CompletionOnSubscribe)
            .subscribeOn(Schedulers.a())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    data.value = Resource.success(true)
                },
                {
                    data.value = Resource.error(it)
                })
        )
        return data
    }

    /**
     * Each Boolean emitted by RestoreOnSubscribe, which is given this view model and the
     * directory, is forwarded in order. BUFFER holds emissions while the main thread catches up.
     */
    fun restoreBackup(restoreDir: String): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        disposables.add(Flowable.create(RestoreOnSubscribe(this, restoreDir), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.a())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // LiveData keeps only the latest value, so an observer that is not active sees
                    // only the last Boolean.
                    data.value = it
                }
        )
        return data
    }

    companion object {
        @SuppressLint("CheckResult")
        @JvmStatic
        fun loadSettingItems(): LiveData<List<SettingItem>> {
            // A new LiveData is made on each call, so separate callers never share results.
            val data = MutableLiveData<List<SettingItem>>()

            Flowable.create(SettingItemsOnSubscribe, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.a())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    data.value = it
                }

            return data
        }
    }
}
