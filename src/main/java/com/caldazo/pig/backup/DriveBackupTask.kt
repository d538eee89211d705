/*
 * Replaces the database backup on Google Drive in three steps: collect the IDs of existing files
 * named MoneyKeeper.db, -shm or -wal, upload the current local copies into the backup folder, and
 * only then delete the collected IDs. Deleting last means a failed upload leaves the earlier
 * backup on Drive next to whatever did upload. The emitter completes once every upload succeeds,
 * even if deletions fail.
 */
package com.caldazo.pig.backup

import com.caldazo.pig.PigApp
import com.caldazo.pig.R
import com.caldazo.pig.backup3.DriveBackup
import com.google.api.client.http.FileContent
import com.google.api.services.drive.Drive
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import java.io.File
import java.util.Collections

/** Task that replaces the database backup files on Google Drive */
internal class DriveBackupTask(private val drive: Drive) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        val oldFileIds = mutableListOf<String>()
        var pageToken: String? = null
        // Pages through every file listed in the 'drive' space; a listing error stops the scan, so
        // old files on later pages are not collected and remain after the backup.
        do {
            try {
                val result = drive.files().list().setSpaces("drive")
                    .setFields("nextPageToken, files(id, name)")
                    .setPageToken(pageToken)
                    .execute()
                for (file in result.files) {
                    val filename = file.name
                    if (filename.equals("MoneyKeeper.db", true) || filename.equals("MoneyKeeper.db-shm", true) || filename.equals("MoneyKeeper.db-wal", true)) {
                        oldFileIds.add(file.id)
                    }
                }
                pageToken = result.nextPageToken
            } catch (error: Exception) {
                break
            }
        } while (pageToken != null)

        // A null folder ID fails the job before anything is uploaded or deleted.
        val parentFolderId = DriveBackup.getOrCreateBackupFolder(drive)
        if (parentFolderId == null) {
            emitter.onError(Exception(PigApp.requireInstance().getString(R.string.setting_backup_failed)))
            return
        }

        var ok = true
        val folder = File(PigApp.requireInstance().getDatabasePath("MoneyKeeper.db").parent).listFiles()?.toList()
        try {
            folder!!.forEach { file ->
                val filename = file.name
                if (filename.equals("MoneyKeeper.db", true) || filename.equals("MoneyKeeper.db-shm", true) || filename.equals("MoneyKeeper.db-wal", true)) {
                    val driveFile = com.google.api.services.drive.model.File()
                    driveFile.setName(file.name)
                    driveFile.setParents(Collections.singletonList(parentFolderId))
                    // Drive allows several files with one name, so this creates new files rather
                    // than overwriting, which is why the old IDs are deleted afterward.
                    drive.files().create(driveFile, FileContent(null, file)).execute()
                }
            }
        } catch (error: Exception) {
            ok = false
        }

        if (ok) {
            try {
                // Deletion errors are swallowed: the first failure skips the remaining deletes,
                // yet the backup still counts as a success.
                oldFileIds.forEach { id -> drive.files().delete(id).execute() }
            } catch (error: Exception) {
            }
            emitter.onComplete()
        } else {
            emitter.onError(Exception(PigApp.requireInstance().getString(R.string.setting_backup_failed)))
        }
    }
}
