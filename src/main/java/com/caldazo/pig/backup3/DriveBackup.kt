/*
 * Looks up a folder or file by name in the user's Drive space and creates the backup folder when
 * none is found. Each lookup pages through the list results with nextPageToken and returns the
 * first id whose name matches, ignoring case. Every Drive error is caught and turned into null, so
 * callers cannot tell a failure from a missing item.
 */
package com.caldazo.pig.backup3

import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File

object DriveBackup {
  fun getOrCreateBackupFolder(drive: Drive): String? {
    return try {
      // A failed lookup also yields null here, so creation is then tried; only the new folder's id
      // is requested back.
      findFolderId(drive, "money_manager_backup") ?: run {
        val folder = File()
        folder.setName("money_manager_backup")
        folder.setMimeType("application/vnd.google-apps.folder")
        drive.files().create(folder)
          .setFields("id")
          .execute()
          .id
      }
    } catch (e: Exception) {
      null
    }
  }

  private fun findFileId(drive: Drive, fileName: String): String? {
    var pageToken: String? = null
    try {
      do {
        val result = drive.files().list()
          .setQ("name = '$fileName'")
          .setSpaces("drive")
          .setFields("nextPageToken, files(id, name)")
          .setPageToken(pageToken)
          .execute()
        for (file in result.files) {
          if (file.name.equals(fileName, ignoreCase = true)) {
            return file.id
          }
        }
        // A null token means the last page has been read.
        pageToken = result.nextPageToken
      } while (pageToken != null)
    } catch (_: Exception) {
      return null
    }
    return null
  }

  private fun findFolderId(drive: Drive, folderName: String): String? {
    var pageToken: String? = null
    try {
      do {
        val result = drive.files().list()
          .setQ("mimeType = 'application/vnd.google-apps.folder' and name = '$folderName'")
          .setSpaces("drive")
          .setFields("nextPageToken, files(id, name)")
          .setPageToken(pageToken)
          .execute()
        for (file in result.files) {
          if (file.name.equals(folderName, ignoreCase = true)) {
            return file.id
          }
        }
        pageToken = result.nextPageToken
      } while (pageToken != null)
    } catch (_: Exception) {
      return null
    }
    return null
  }

  fun hasDatabaseBackup(drive: Drive): Boolean {
    // All three SQLite files must be found; && stops at the first one missing.
    return findFileId(drive, "MoneyKeeper.db") != null &&
      findFileId(drive, "MoneyKeeper.db-wal") != null &&
      findFileId(drive, "MoneyKeeper.db-shm") != null
  }
}
