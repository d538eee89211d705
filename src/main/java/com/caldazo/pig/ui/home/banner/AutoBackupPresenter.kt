/*
 * When the home banner binds, this presenter checks the Google Drive and WebDAV auto-backup
 * switches and may start a backup to either one, at most once a day for each. Each target keeps
 * its own last-attempt time in PrefsStore. That time is written before the backup is tried, so a
 * missing account or a missing WebDAV setup still waits a full day. Backups come from the
 * BackupRepository view model as LiveData. One of two shared observers watches that LiveData and
 * shows a success or failure toast, depending on whether the emitted value is a SuccessFlag.
 */
package com.caldazo.pig.ui.home.banner

import android.widget.Toast
import androidx.lifecycle.Observer
import com.caldazo.pig.R
import com.caldazo.pig.backup.BackupRepository
import com.caldazo.pig.data.RecordManager
import com.caldazo.pig.ui.common.SuccessFlag
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.ui.PrefsStore
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import java.util.concurrent.TimeUnit

class AutoBackupPresenter : BasePresenter() {
    override fun onBind(settingItem: SettingItem) {
        val viewModel = pContext.getViewModel(BackupRepository::class.java)
        val recordManager = RecordManager

        if (PrefsStore.getBoolean("key_google_drive_auto_backup", false)) {
            val googleDriveAutoBackupTime = PrefsStore.getLong("key_google_drive_auto_backup_time", 0)
            // The stored time defaults to 0, so the first bind always passes this check. After
            // that, the difference must exceed 86,400,000 ms, so with a backup at 09:00 the next
            // attempt can start no earlier than 09:00 the following day.
            if (System.currentTimeMillis() - googleDriveAutoBackupTime > TimeUnit.DAYS.toMillis(1)) {
                // The time is saved before the account check, so binding again within the day does
                // nothing, whether the backup runs or not.
                PrefsStore.commitLong("key_google_drive_auto_backup_time", System.currentTimeMillis())
                val account = GoogleSignIn.getLastSignedInAccount(pContext.context())
                // Without a signed-in account that has an Android account attached, no backup
                // starts and no toast is shown.
                if (account != null && account.account != null) {
                    // The credential asks only for the DRIVE_FILE scope.
                    val credential = GoogleAccountCredential.usingOAuth2(pContext.context(), listOf(DriveScopes.DRIVE_FILE))
                    .setSelectedAccount(account.account)
                    val drive = Drive.Builder(AndroidHttp.newCompatibleTransport(),
                                    GsonFactory(), credential)
                            .setApplicationName("Money Manager")
                            .setRootUrl(PrefsStore.getString("drive_root_url", Drive.DEFAULT_ROOT_URL))
                            .build()
                    viewModel.backupToDrive(drive).observe(pContext.activity(), AutoBackupResultObserver.googleDriveObserver)
                }
            }
        }

        if (PrefsStore.getBoolean("key_web_dav_auto_backup", false)) {
            val webDavAutoBackupTime = PrefsStore.getLong("key_web_dav_auto_backup_time", 0)
            if (System.currentTimeMillis() - webDavAutoBackupTime > TimeUnit.DAYS.toMillis(1)) {
                PrefsStore.commitLong("key_web_dav_auto_backup_time", System.currentTimeMillis())
                if (recordManager.isWebDavConfigured) {
                    viewModel.backupToWebDav().observe(pContext.activity(), AutoBackupResultObserver.webDavObserver)
                } else {
                    // If WebDAV is not configured, the failure toast appears right away because no
                    // backup is started.
                    Toast.makeText(ThemeManager.getInstance().context, R.string.setting_webdav_auto_failed, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    // type 0 reports the Google Drive result, type 1 the WebDAV result
    private class AutoBackupResultObserver private constructor(private val type: Int)
    : Observer<Any?> {
        /**
         * Any emitted value that is not a SuccessFlag, null included, is reported as a failure for
         * the observer's target.
         */
        override fun onChanged(o: Any?) {
            when (type) {
                0 -> if (o is SuccessFlag<*>) {
                    Toast.makeText(ThemeManager.getInstance().context, R.string.setting_google_drive_auto_success, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(ThemeManager.getInstance().context, R.string.setting_google_drive_auto_failed, Toast.LENGTH_LONG).show()
                }
                1 -> if (o is SuccessFlag<*>) {
                    Toast.makeText(ThemeManager.getInstance().context, R.string.setting_webdav_auto_success, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(ThemeManager.getInstance().context, R.string.setting_webdav_auto_failed, Toast.LENGTH_LONG).show()
                }
            }
        }

        /**
         * A single instance per target is kept here and reused by every onBind call.
         */
        companion object {
            val googleDriveObserver = AutoBackupResultObserver(0)
            val webDavObserver = AutoBackupResultObserver(1)
        }
    }
}
