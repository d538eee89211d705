/*
 * Names the backup cache folder under the app cache directory and tells the database files apart.
 */
package com.caldazo.pig.backup3

import com.caldazo.pig.PigApp
import java.io.File

@Suppress("SpellCheckingInspection")
object BackupFiles {
  val backupDir: String
    get() = "${PigApp.requireInstance().cacheDir.absolutePath}${File.separator}backup_cache"

  /**
   * Case-insensitive; matches the main database and its -shm and -wal files, the same names
   * AppDatabase and DriveBackup use.
   */
  fun isDatabaseFile(name: String): Boolean {
    return name.equals("MoneyKeeper.db", true)
      || name.equals("MoneyKeeper.db-shm", true)
      || name.equals("MoneyKeeper.db-wal", true)
  }
}
