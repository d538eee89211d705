/*
 * Turns the CSV export result into the loading dialog's final state. Success shows the success
 * text, renames the confirm button to send and sets ShareCallback as its listener. Failure shows
 * the failed text and keeps the dismiss listener that onRecordsLoaded set earlier.
 */
package com.caldazo.pig.backup2

import androidx.lifecycle.Observer
import com.caldazo.pig.R

class ExportResultObserver(val presenter: ExportItemPresenter) : Observer<Boolean> {
    override fun onChanged(success: Boolean) {
        if (success) {
            ExportItemPresenter.getLoadingDialog(presenter).setContent(R.string.setting_export_dialog_loading_success)
            ExportItemPresenter.getLoadingDialog(presenter).setConfirmText(R.string.setting_export_dialog_send)
            ExportItemPresenter.getLoadingDialog(presenter).setFinished(true)
            ExportItemPresenter.getLoadingDialog(presenter).setButtonListener(ShareCallback(this))
        } else {
            ExportItemPresenter.getLoadingDialog(presenter).setContent(R.string.setting_export_dialog_loading_failed)
            ExportItemPresenter.getLoadingDialog(presenter).setFinished(true)
        }
    }
}
