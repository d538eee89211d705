/*
 * Binds one list row for a transfer between two assets and, when the row is tapped, opens a detail
 * dialog with cancel and delete buttons. onBind reads the row's target as an
 * AssetsTransferRecordWithAssets and fills in the source and target names, the time, the remark
 * and the amount. It then installs a click listener that builds a new ThemeDialog on every tap and
 * stores it in detailDialog. The dialog's button listener receives this presenter, the context and
 * the record.
 */
package com.caldazo.pig.ui.record.presenter

import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.AssetsTransferRecordWithAssets
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.ViewHelper
import java.math.BigDecimal
import java.text.DecimalFormat

class AssetsTransferPresenter : BasePresenter() {
    /**
     * Public lateinit so button listener classes can reach the dialogs. It is replaced on every
     * tap, so it always holds the most recently opened detail dialog.
     */
    lateinit var detailDialog: ThemeDialog
    lateinit var deleteDialog: ThemeDialog

    override fun onBind(model: SettingItem) {
        val fromText: ThemeTextView = rootView.findViewById(R.id.from_assets)
        val toText: ThemeTextView = rootView.findViewById(R.id.to_assets)
        val timeText: ThemeTextView = rootView.findViewById(R.id.time)
        val contentText: ThemeTextView = rootView.findViewById(R.id.content)
        val moneyText: ThemeTextView = rootView.findViewById(R.id.transfer_money)

        val data = model.target as AssetsTransferRecordWithAssets
        fromText.text = data.assetsNameFrom
        toText.text = data.assetsNameTo
        timeText.text = DateUtils.formatTime(data.createTime)
        contentText.text = data.remark
        // An empty remark hides the content line, so the row shows only the names, time and
        // amount; remark is read without a null check here.
        if (data.remark.isEmpty()) {
            contentText.visibility = View.GONE
        } else {
            contentText.visibility = View.VISIBLE
        }
        // The row uses MoneyFormatter while the dialog below formats money / 100 itself, by the
        // same rule.
        moneyText.text = MoneyFormatter.formatMoney(data.money)

        rootView.setOnClickListener {
            val context = helper.context
            detailDialog = ThemeDialog(context, R.layout.dialog_transfer_detail, true, true)
            detailDialog.setNegativeText(R.string.cancel)
            detailDialog.setPositiveText(R.string.delete)
            detailDialog.setButtonListener(TransferDeleteCallback(this, context, data))
            // The detail fields are looked up under the dialog window's decor view, which exists
            // once the ThemeDialog has been constructed with its layout.
            with(ViewHelper(detailDialog.window!!.decorView)) {
                // Same rule as the record dialog: 375 gives 3.75 and "#0.00", 370 gives 3.7 and
                // "#0.0", and null money shows "0".
                findChild(R.id.money).setText(data.money?.divide(BigDecimal(100))?.toPlainString()?.split(".")?.let {
                    if (it.size == 2)
                        if (it[1].length == 1) DecimalFormat("#0.0") else DecimalFormat("#0.00")
                    else DecimalFormat("#")
                }?.format(data.money?.divide(BigDecimal(100))) ?: "0")
                findChild(R.id.assets_from).setText(data.assetsNameFrom)
                findChild(R.id.assets_to).setText(data.assetsNameTo)
                // The date line comes from time and the clock line from createTime, so the two
                // fields can differ.
                findChild(R.id.date).setText(DateUtils.formatYearMonthDay(data.time!!))
                findChild(R.id.time).setText(DateUtils.formatTime(data.createTime))
                // Unlike the row, which hides only the text view, the dialog hides the whole
                // remark container.
                if (data.remark.isEmpty()) {
                    findChild(R.id.remark_container).setVisibility(View.GONE)
                } else {
                    findChild(R.id.remark_container).setVisibility(View.VISIBLE)
                    findChild(R.id.remark).setText(data.remark)
                }
            }
            detailDialog.show()
        }
    }
}
