/*
 * Writes the given records to elephant_export_records.csv in the app's files directory: one row of
 * localized column titles, then one row per record with date, name, type, amount, asset and
 * remark. Any exception while writing sets ok to false, and the emitter then fails with a bare
 * Exception, which the error callback turns into false.
 */
package com.caldazo.pig.backup

import com.caldazo.pig.PigApp
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.walkr.ui.DateUtils
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import lib.csv.CsvWriter
import java.io.File
import java.io.FileWriter
import java.math.BigDecimal
import java.text.DecimalFormat

/** Task that writes the given records to a CSV file in the app's files directory */
internal class CsvExportTask(private val recordBeans: List<RecordBean>) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        var ok = true
        try {
            val context = PigApp.requireInstance().applicationContext
            val resources = context.resources

            val dir = PigApp.requireInstance().filesDir
            val csvPath = dir.absolutePath + File.separator + "elephant_export_records.csv"
            // FileWriter truncates any earlier export at this path, so each run produces a fresh
            // file.
            val writer = CsvWriter(FileWriter(csvPath))
            val header = arrayOf(
                    resources.getString(R.string.export_date),
                    resources.getString(R.string.export_record_name),
                    resources.getString(R.string.export_record_type),
                    resources.getString(R.string.export_record_money),
                    resources.getString(R.string.export_record_asset),
                    resources.getString(R.string.export_record_remark)
            )
            writer.writeRow(header)
            recordBeans.forEach {
                // Only the first record type and first asset of a bean are exported; a null or
                // empty list throws and fails the whole export.
                val record = it.recordTypes!![0]
                // Every type other than TYPE_EXPENSES is labeled as income.
                val type = if (record.type == RecordType.TYPE_EXPENSES) {
                    resources.getString(R.string.common_expenses)
                } else {
                    resources.getString(R.string.common_income)
                }
                val remark = it.remark ?: ""
                val date = DateUtils.formatDateTime(it.time!!)
                // The amount is divided by 100 and formatted with as many decimals as the quotient
                // has; for whole-number amounts 12345 gives 123.45 (#0.00), 1230 gives 12.3 (#0.0)
                // and 1200 gives 12 (#). A null amount is written as "0".
                val money = it.money?.let { moneyNumber ->
                    val moneyYuanDecimal = moneyNumber.divide(BigDecimal(100))
                    val moneyYuanString = moneyYuanDecimal.toPlainString()
                    val moneySplit = moneyYuanString.split(".")
                    val isFloat = moneySplit.size == 2
                    val decimalFormat = if (isFloat) {
                        if (moneySplit[1].length == 1) {
                            DecimalFormat("#0.0")
                        } else {
                            DecimalFormat("#0.00")
                        }
                    } else {
                        DecimalFormat("#")
                    }
                    decimalFormat.format(moneyYuanDecimal)
                } ?: "0"
                val asset = it.assets!![0].name
                val csvLine = arrayOf(date, record.name, type, money, asset, remark)
                writer.writeRow(csvLine)
            }
            writer.close()
        } catch (error: Exception) {
            ok = false
        }

        if (ok) {
            emitter.onComplete()
        } else {
            emitter.onError(Exception())
        }
    }
}
