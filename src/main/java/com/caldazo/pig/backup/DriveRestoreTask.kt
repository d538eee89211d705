/*
 * Restores the local database from Google Drive once DriveBackup.hasDatabaseBackup confirms there
 * is something to restore. It pages through the Drive listing, downloads each file that
 * BackupFiles.isDatabaseFile accepts into BackupFiles.backupDir, and copies it onto the same name
 * in the database directory. Any exception ends the loop and the job with the restore-failed
 * message.
 */
package com.caldazo.pig.backup

import com.caldazo.pig.PigApp
import com.caldazo.pig.R
import com.caldazo.pig.backup3.BackupFiles
import com.caldazo.pig.backup3.DriveBackup
import com.google.api.services.drive.Drive
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import lib.storage.core.FileStorage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/** Task that downloads the database backup files from Google Drive and restores them */
internal class DriveRestoreTask(private val drive: Drive) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        if (!DriveBackup.hasDatabaseBackup(drive)) {
            emitter.onError(Exception(PigApp.requireInstance().getString(R.string.setting_restore_empty)))
            return
        }
        var ok = true
        try {
            val copier = FileStorage(PigApp.requireInstance())
            // The !! turns a database path with no parent into an exception caught below.
            val dbPath = PigApp.requireInstance().getDatabasePath("MoneyKeeper.db").parent!!
            File(BackupFiles.backupDir).mkdirs()
            var pageToken: String? = null
            do {
                val result = drive.files().list().setSpaces("drive")
                    .setFields("nextPageToken, files(id, name)")
                    .setPageToken(pageToken)
                    .execute()
                // If Drive holds several files with one name, each is downloaded in listing order
                // and the last one copied wins.
                for (file in result.files) {
                    val filename = file.name
                    if (BackupFiles.isDatabaseFile(filename)) {
                        // The whole file is buffered in memory first, so a failed download never
                        // creates a partial staging file.
                        val outputStream = ByteArrayOutputStream()
                        drive.files()[file.id].executeMediaAndDownloadTo(outputStream)
                        FileOutputStream(BackupFiles.backupDir + File.separator + file.name).run {
                            outputStream.writeTo(this)
                            outputStream.close()
                            this.close()
                        }
                        // Files are copied as they arrive, so an error on a later file leaves
                        // earlier ones already copied into the database directory.
                        copier.copy(BackupFiles.backupDir + File.separator + file.name, dbPath + File.separator + file.name)
                    }
                }
                pageToken = result.nextPageToken
            } while (pageToken != null)
        } catch (error: Exception) {
            ok = false
        }

        if (ok) {
            emitter.onComplete()
        } else {
            emitter.onError(Exception(PigApp.requireInstance().getString(R.string.setting_restore_failed)))
        }
    }
}
