/*
 * Turns separately loaded lists of records, transfers and reimbursements into one flat list of
 * SettingItem rows for display. buildListItems first merges the three lists by creation time into
 * uiRecordList. It then walks that list once, adding a header before each run of same-day items
 * and a divider after it. Each header holds a RecordHeaderBean whose income and expense totals
 * keep being raised by later items of its day after the header is added.
 */
package com.caldazo.pig.ui.common

import com.caldazo.pig.database.bean.AssetsTransferRecordWithAssets
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.RecordHeaderBean
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.ui.DateUtils
import java.math.BigDecimal
import java.util.Date

object RecordListBuilder {

    // Item types: 1006 record, 1004 transfer, 1007 reimbursement, 1005 day header,
    // 666006 closes a day's group.
    fun buildListItems(
        records: List<RecordBean>?,
        transfers: List<AssetsTransferRecordWithAssets>?,
        reimbursements: List<ReimburseBean>?
    ): List<SettingItem> {
        if (records == null || transfers == null || reimbursements == null) return ArrayList()
        // Besides returning early, this check keeps uiRecordList[0] below from failing on an empty
        // merge.
        if (records.isEmpty() && transfers.isEmpty() && reimbursements.isEmpty()) {
            return ArrayList()
        }

        val uiRecordList = ArrayList<SettingItem>()
        // When only records are present, they are copied in their given order with no date
        // comparison.
        if (transfers.isEmpty() && reimbursements.isEmpty()) {
            for (record in records) {
                val item = SettingItem(1006)
                item.target = record
                uiRecordList.add(item)
            }
        } else {
            // r, t and rb index the next unused element of records, transfers and reimbursements;
            // each pass appends the newest head and advances its index.
            var r = 0
            var t = 0
            var rb = 0
            // The merged list is newest-first only if each input is already sorted newest-first.
            while (r < records.size || t < transfers.size || rb < reimbursements.size) {
                var recordDate: Date? = null
                if (r < records.size) recordDate = records[r].createTime

                // latest creation time among the current heads of the three lists
                var latestDate: Date? = recordDate
                var transferDate: Date? = null
                if (t < transfers.size) {
                    transferDate = transfers[t].createTime
                    // A transfer replaces the record only when it is strictly later, and a
                    // reimbursement below must likewise be strictly later than the current latest.
                    if (recordDate == null || transferDate.after(recordDate)) {
                        latestDate = transferDate
                    }
                }

                var reimburseDate: Date? = null
                if (rb < reimbursements.size) {
                    reimburseDate = reimbursements[rb].createTime
                    if (latestDate == null || reimburseDate!!.after(latestDate)) {
                        latestDate = reimburseDate
                    }
                }

                // Date == compares by value, and the checks run record, transfer, reimbursement,
                // so equal times resolve in that order. Example: a record and a transfer both at
                // 10:00 give the record now and the transfer on the next pass.
                if (latestDate == recordDate) {
                    val item = SettingItem(1006)
                    item.target = records[r]
                    uiRecordList.add(item)
                    r++
                } else if (latestDate == transferDate) {
                    val item = SettingItem(1004)
                    item.target = transfers[t]
                    uiRecordList.add(item)
                    t++
                } else if (latestDate == reimburseDate) {
                    val reimbursement = SettingItem(1007, reimbursements[rb])
                    uiRecordList.add(reimbursement)
                    rb++
                }
            }
        }

        val finalRecordList = ArrayList<SettingItem>()

        // The first header takes its day from the first item's time field, which may differ from
        // the createTime used for the merge.
        var firstTarget = uiRecordList[0].target
        var time = if (firstTarget is RecordBean) {
            firstTarget.time!!
        } else if (firstTarget is AssetsTransferRecordWithAssets) {
            firstTarget.time
        } else {
            firstTarget as ReimburseBean
            firstTarget.time!!
        }
        // Totals start at zero, and the loop below adds the first item's amount as well.
        var model = RecordHeaderBean(
            time,
            BigDecimal.ZERO,
            BigDecimal.ZERO
        )
        val headerItem = SettingItem(1005)
        headerItem.target = model
        finalRecordList.add(headerItem)
        // Each item is compared only with the current group's day, so one day gets a single header
        // only when its items are adjacent. A day change adds a divider and a new header before
        // the item.
        for (item in uiRecordList) {
            val bean = item.target
            if (bean is RecordBean) {
                val currentDate = bean.time!!
                // A record's money counts as an expense only when its first type is TYPE_EXPENSES;
                // every other type is added to income.
                if (DateUtils.isSameDay(currentDate, time)) {
                    // Example: a record of 30 whose first type is TYPE_EXPENSES raises the day's
                    // expenses by 30.
                    if (bean.recordTypes!![0].type == RecordType.TYPE_EXPENSES) {
                        model.expenses = model.expenses.add(bean.money)
                    } else {
                        model.income = model.income.add(bean.money)
                    }
                } else {
                    val divider = SettingItem(666006)
                    finalRecordList.add(divider)
                    time = bean.time!!
                    model = RecordHeaderBean(
                        time, BigDecimal.ZERO, BigDecimal.ZERO
                    )
                    if (bean.recordTypes!![0].type == RecordType.TYPE_EXPENSES) {
                        model.expenses = model.expenses.add(bean.money)
                    } else {
                        model.income = model.income.add(bean.money)
                    }
                    val header = SettingItem(1005)
                    header.target = model
                    finalRecordList.add(header)
                }
            } else if (bean is AssetsTransferRecordWithAssets) {
                val currentDate = bean.time
                if (!DateUtils.isSameDay(currentDate, time)) {
                    val divider = SettingItem(666006)
                    finalRecordList.add(divider)
                    time = bean.time
                    model = RecordHeaderBean(
                        time, BigDecimal.ZERO, BigDecimal.ZERO
                    )
                    val header = SettingItem(1005)
                    header.target = model
                    finalRecordList.add(header)
                }
            } else {
                bean as ReimburseBean
                val currentDate = bean.time!!
                if (DateUtils.isSameDay(currentDate, time)) {
                    // With money 100 and reimburseMoney 60, realCost is -40 and expenses rise by
                    // 40; with reimburseMoney 120, income rises by 20.
                    val realCost = bean.reimburseMoney.subtract(bean.money)
                    if (realCost.compareTo(BigDecimal.ZERO) < 0) {
                        model.expenses = model.expenses.add(realCost.abs())
                    } else {
                        model.income = model.income.add(realCost.abs())
                    }
                } else {
                    val divider = SettingItem(666006)
                    finalRecordList.add(divider)
                    time = bean.time!!
                    model = RecordHeaderBean(
                        time, BigDecimal.ZERO, BigDecimal.ZERO
                    )
                    val realCost = bean.reimburseMoney.subtract(bean.money)
                    if (realCost.compareTo(BigDecimal.ZERO) < 0) {
                        model.expenses = model.expenses.add(realCost.abs())
                    } else {
                        model.income = model.income.add(realCost.abs())
                    }
                    val header = SettingItem(1005)
                    header.target = model
                    finalRecordList.add(header)
                }
            }
            finalRecordList.add(item)
        }

        // This divider closes the final group, so each header is followed by a matching divider.
        val divider = SettingItem(666006)
        finalRecordList.add(divider)
        return finalRecordList
    }
}
