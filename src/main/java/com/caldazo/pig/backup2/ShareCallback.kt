/*
 * Shares the exported CSV file from the loading dialog's send button through a system chooser; the
 * negative button does nothing.
 */
package com.caldazo.pig.backup2

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.caldazo.pig.PigApp
import com.caldazo.pig.R
import com.caldazo.walkr.theme.ThemeDialog
import java.io.File

class ShareCallback(private val presenter: ExportResultObserver) : ThemeDialog.ButtonListener {
    override fun onPositiveClick() {
        // API 22 and below take a plain file URI. Newer versions get a content URI from
        // FileProvider, whose authority depends on whether the app runs under the pro package
        // name, so each build's authority must match its declared provider.
        val uri = if (Build.VERSION.SDK_INT <= 22) {
            Uri.fromFile(File(PigApp.requireInstance().filesDir.absolutePath + File.separator + "elephant_export_records.csv"))
        } else {
            // The presenter field here holds the ExportResultObserver; its own presenter field
            // leads to the ExportItemPresenter's helper.
            val context = ExportItemPresenter.getPContext(presenter.presenter).context
            val authority = if (PigApp.requireInstance().packageName != "com.caldazo.money.manager.bookkeeping.pro") {
                "com.caldazo.money.manager.bookkeeping.fileprovider"
            } else {
                "com.caldazo.money.manager.bookkeeping.pro.fileprovider"
            }
            FileProvider.getUriForFile(context, authority, File(PigApp.requireInstance().filesDir.absolutePath + File.separator + "elephant_export_records.csv"))
        }
        val intent = Intent()
        // The send intent carries the file as EXTRA_STREAM with a spreadsheet MIME type, and the
        // chooser is titled with the common export string.
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "application/vnd.ms-excel"
        ExportItemPresenter.getPContext(presenter.presenter).context.startActivity(Intent.createChooser(intent, ExportItemPresenter.getPContext(presenter.presenter).context.resources.getString(R.string.common_export)))
    }

    override fun onNegativeClick() {
        // Nothing
    }
}
