package com.caldazo.pig.ui.record.presenter

import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.AssetsTransferRecordWithAssets
import com.caldazo.pig.util.MoneyFormatter
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.ViewHelper
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Binds a transfer row; the detail dialog is rebuilt on every tap and replaces the previous one.
 */
class AssetsTransferPresenter : BasePresenter() {
    lateinit var detailDialog: ThemeDialog
    /**
     * Never assigned in this class, so it must be set elsewhere before TransferDeleteListener
     * touches it, or access throws UninitializedPropertyAccessException.
     */
    lateinit var deleteDialog: ThemeDialog

    override fun onBind(model: SettingItem) {
        val fromText: ThemeTextView = view.findViewById(R.id.from_assets)
        val toText: ThemeTextView = view.findViewById(R.id.to_assets)
        val timeText: ThemeTextView = view.findViewById(R.id.time)
        val contentText: ThemeTextView = view.findViewById(R.id.content)
        val moneyText: ThemeTextView = view.findViewById(R.id.transfer_money)

        val data = model.target as AssetsTransferRecordWithAssets
        fromText.text = data.assetsNameFrom
        toText.text = data.assetsNameTo
        timeText.text = DateUtils.formatTime(data.createTime)
        contentText.text = data.remark
        // The remark is read as non-null here; an empty one hides the line and a non-empty one
        // restores it on a reused view.
        if (data.remark.isEmpty()) {
            contentText.visibility = View.GONE
        } else {
            contentText.visibility = View.VISIBLE
        }
        // The row uses MoneyFormatter while the dialog below formats money times 100 itself, so
        // the two can show different text for one amount.
        moneyText.text = MoneyFormatter.formatMoney(data.money)

        view.setOnClickListener {
            val context = helper.context
            detailDialog = ThemeDialog(context, R.layout.dialog_transfer_detail, true, true)
            detailDialog.setNegativeText(R.string.cancel)
            detailDialog.setPositiveText(R.string.delete)
            detailDialog.setButtonListener(TransferMenuListener(this, context, data))
            with(ViewHelper(detailDialog.window!!.decorView)) {
                // Same rule as the record dialog: 3.75 gives 375 and "#", 0.375 gives 37.5 and
                // "#0.0", and null money shows "0".
                findChild(R.id.money).text2 = data.money?.multiply(BigDecimal(100))?.toPlainString()?.split(".")?.let {
                    if (it.size == 2)
                        if (it[1].length == 1) DecimalFormat("#0.0") else DecimalFormat("#0.00")
                    else DecimalFormat("#")
                }?.format(data.money?.multiply(BigDecimal(100))) ?: "0"
                findChild(R.id.assets_from).text2 = data.assetsNameFrom
                findChild(R.id.assets_to).text2 = data.assetsNameTo
                // The dialog shows the year as well, while the row shows only createTime.
                findChild(R.id.date).text2 = DateUtils.formatYearMonthDay(data.time)
                findChild(R.id.time).text2 = DateUtils.formatTime(data.createTime)
                if (data.remark.isEmpty()) {
                    findChild(R.id.remark_container).visibility = View.GONE
                } else {
                    findChild(R.id.remark_container).visibility = View.VISIBLE
                    findChild(R.id.remark).text2 = data.remark
                }
            }
            detailDialog.show()
        }
    }
}
