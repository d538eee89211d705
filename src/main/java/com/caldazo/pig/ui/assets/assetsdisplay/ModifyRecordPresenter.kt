/*
 * Binds one row of an asset's modify history, showing the money before and after the change and
 * the change's date. Tapping the row opens a detail dialog. The two dialog fields are shared with
 * ModifyDeleteDialogListener and ModifyDeleteConfirmListener, which read them back from this
 * presenter to dismiss them. The flow runs row tap, then detail dialog, then confirm dialog, then
 * delete.
 */
package com.caldazo.pig.ui.assets.assetsdisplay

import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.entity.AssetsModifyRecord
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.ViewHelper

class ModifyRecordPresenter : BasePresenter() {

    /**
     * Reassigned on every row tap, replacing the previous dialog reference.
     */
    lateinit var detailDialog: ThemeDialog
    /**
     * Assigned by ModifyDeleteDialogListener when the confirmation opens. Reading it before then
     * throws.
     */
    lateinit var deleteDialog: ThemeDialog

    override fun onBind(item: SettingItem) {
        val modifyBefore: ThemeTextView = view.findViewById(R.id.modify_before)!!
        val modifyAfter: ThemeTextView = view.findViewById(R.id.modify_after)!!
        val time: ThemeTextView = view.findViewById(R.id.time)!!
        val year: ThemeTextView = view.findViewById(R.id.year)!!

        val modifyRecord = item.target as AssetsModifyRecord
        modifyBefore.text = MoneyFormatter.formatMoney(modifyRecord.moneyBefore)
        modifyAfter.text = MoneyFormatter.formatMoney(modifyRecord.money)
        // The month-and-day and the year of the same createTime go to separate views.
        time.text = DateUtils.formatMonthDay(modifyRecord.createTime)
        year.text = DateUtils.formatYear(modifyRecord.createTime)

        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pContext.context().also {
                    detailDialog = ThemeDialog(it, R.layout.dialog_modify_detail, true, true)
                        .apply {
                            setNegativeText(R.string.cancel)
                            setPositiveText(R.string.delete)
                            setButtonListener(ModifyDeleteDialogListener(this@ModifyRecordPresenter, it, modifyRecord))
                        }
                    // The dialog's fields are filled by searching its window's decor view. The
                    // window must be non-null here.
                    detailDialog.window!!.decorView.let { decorView ->
                        ViewHelper(decorView)
                            .also {
                                it.findChild(R.id.modify_before).setText(MoneyFormatter.formatMoney(modifyRecord.moneyBefore))
                                it.findChild(R.id.modify_after).setText(MoneyFormatter.formatMoney(modifyRecord.money))
                                // The dialog shows the full year-month-day and the time of day,
                                // unlike the row's split date.
                                it.findChild(R.id.date).setText(DateUtils.formatYearMonthDay(modifyRecord.createTime))
                                it.findChild(R.id.time).setText(DateUtils.formatTime(modifyRecord.createTime))
                            }
                    }
                    detailDialog.show()
                }
            }
        })
    }
}
