/*
 * Handles the remark input dialog's buttons. Confirming copies the text into remark_content and
 * shows the hint only when that text is empty. Cancelling discards the input. Both buttons dismiss
 * the dialog.
 */
package com.caldazo.pig.ui.assets

import android.text.TextUtils
import android.view.View
import com.caldazo.pig.R
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.InputDialog

class RemarkDialogCallback internal constructor(private val activity: AssetsTransferActivity, private val dialog: InputDialog) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        val remark = dialog.getText()
        val v = activity.findViewById<ThemeTextView>(R.id.remark_content)
        v.text = remark
        if (TextUtils.isEmpty(remark)) {
            activity.findViewById<ThemeTextView>(R.id.remark_hint).visibility = View.VISIBLE
        } else {
            // INVISIBLE hides the hint but still reserves its space in the layout.
            activity.findViewById<ThemeTextView>(R.id.remark_hint).visibility = View.INVISIBLE
        }
        dialog.dismiss()
    }

    override fun onNegativeClick() {
        dialog.dismiss()
    }
}
