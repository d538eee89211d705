/*
 * Reads a repayment amount from an input dialog and converts it to a whole number of hundredths.
 * It then passes that amount with the owner's reimburse bean to the view model's repayReimburse
 * and closes the dialog. Empty or negative input shakes the field and keeps the dialog open.
 */
package com.caldazo.pig.ui.record.presenter

import android.text.TextUtils
import com.caldazo.pig.ui.record.RecordViewModel
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.ui.ViewUtils
import com.caldazo.walkr.view.InputDialog
import java.math.BigDecimal

class ReimburseInputCallback(
    val owner: ReimburseItemPresenter,
    private val reimburseDialog: InputDialog
) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        val input = reimburseDialog.text
        if (input.isNullOrEmpty()) {
            ViewUtils.shake(reimburseDialog.editText)
            return
        }

        // Convert yuan to fen, rounding down
        var money = try {
            if (!TextUtils.isEmpty(input)) {
                // ROUND_DOWN truncates toward zero, so "12.345" becomes 1234.5 and then 1234.
                BigDecimal(input).multiply(BigDecimal(100))
                    .setScale(0, BigDecimal.ROUND_DOWN)
            } else {
                BigDecimal.ZERO
            }
        } catch (ignore: Exception) {
            BigDecimal.ZERO
        }

        // Only negative amounts are rejected here; zero passes through to repayReimburse.
        if (money < BigDecimal.ZERO) {
            ViewUtils.shake(reimburseDialog.editText)
            return
        }
        owner.hostPresenter.getViewModel(RecordViewModel::class.java)
            .repayReimburse(owner.reimburseBean, money)
        reimburseDialog.dismiss()
    }

    override fun onNegativeClick() {
        reimburseDialog.dismiss()
    }
}
