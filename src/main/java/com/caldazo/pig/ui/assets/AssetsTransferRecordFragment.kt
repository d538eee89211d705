/*
 * Lists the asset's transfers grouped by day: each day opens with a header item whose income and
 * expenses are summed from that day's transfers, and every header but the first is preceded by a
 * spacer item.
 */
package com.caldazo.pig.ui.assets

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.database.bean.AssetsTransferRecordWithAssets
import com.caldazo.pig.database.bean.RecordHeaderBean
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.ui.DateUtils
import java.math.BigDecimal

class AssetsTransferRecordFragment : AssetsBaseFragment() {

    override fun initListeners() {
        val vm = ViewModelProviders.of(activity!!, getViewModelFactory()).get(AssetsViewModel::class.java)
        vm.getTransferRecords(assets.id!!).observe(this, Observer<List<AssetsTransferRecordWithAssets>> { records ->
            val items = ArrayList<SettingItem>()
            if (records.isNotEmpty()) {
                // Each record is compared only with the current header's day, so records of one
                // day separated by another day get a second header.
                var time = records[0].time
                var header = RecordHeaderBean(time, BigDecimal.ZERO, BigDecimal.ZERO)
                var headerItem = SettingItem(1005)
                headerItem.target = header
                items.add(headerItem)
                for (record in records) {
                    // header is already in items, so adding to its fields below updates the totals
                    // shown for that day.
                    if (!DateUtils.isSameDay(record.time, time)) {
                        items.add(SettingItem(666006))
                        time = record.time
                        header = RecordHeaderBean(time, BigDecimal.ZERO, BigDecimal.ZERO)
                        headerItem = SettingItem(1005)
                        headerItem.target = header
                        items.add(headerItem)
                    }
                    // Money coming from another asset counts as income and money leaving this
                    // asset as expenses; e.g. transfers of 50 in and 20 out on one day give a
                    // header of 50 income and 20 expenses.
                    if (record.assetsIdFrom != assets.id) {
                        header.income = header.income.add(record.money)
                    } else {
                        header.expenses = header.expenses.add(record.money)
                    }
                    val recordItem = SettingItem(1004)
                    recordItem.target = record
                    items.add(recordItem)
                }
            }
            setItems(items)
        })
    }

    override fun refreshData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
