/*
 * Runs the export, image-load, backup and restore jobs as RxJava Completables that work on the IO
 * scheduler and report on the main thread, each through a new LiveData returned to the caller. A
 * task object or inline lambda does the work, a matching success/error callback pair maps the
 * outcome onto that LiveData, and each subscription goes into the inherited disposables. The
 * single WebDAV client is shared by all WebDAV calls: its credentials come from PrefsStore at
 * construction and are swapped by saveSettings, which also stores the base address that every
 * remote path is built from.
 */
package com.caldazo.pig.backup

import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.caldazo.pig.PigApp
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.report.ReportDao
import com.caldazo.pig.ui.base.PigBaseViewModel
import com.caldazo.pig.ui.common.Flag
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.PrefsStore
import com.google.api.services.drive.Drive
import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine
import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lib.storage.core.FileStorage
import java.io.File
import java.io.FileOutputStream
import java.util.Date

/**
 * 负责数据导出以及 WebDAV 与 Google Drive 备份、恢复的业务逻辑
 */
class BackupRepository(dataSource: ReportDao) : PigBaseViewModel(dataSource) {

    val status = MutableLiveData<Int>()

    /**
     * Credentials are set at construction so WebDAV calls work before saveSettings runs, using
     * whatever was saved earlier, with an empty default when nothing was.
     */
    private val webDavClient = OkHttpSardine()
    init {
        webDavClient.setCredentials(
            PrefsStore.getString("web_dav_user_name", ""),
            PrefsStore.getString("web_dav_password", "")
        )
    }

    /** 将记录导出为 CSV 文件 */
    fun exportRecordsCsv(recordBeans: List<RecordBean>): LiveData<Boolean> {
        val onSubscribe = CsvExportTask(recordBeans)
        // The LiveData has no value until the job ends; then CsvExportSuccess sets true or
        // CsvExportError sets false.
        val liveData = MutableLiveData<Boolean>()
        disposables.add(
            Completable.create(onSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CsvExportSuccess(liveData), CsvExportError(liveData))
        )
        return liveData
    }

    fun getRecords() = dataSource.getAllRecords()

    /** 从网络地址加载图片 */
    fun loadBitmap(src: String): LiveData<Bitmap> {
        val liveData = MutableLiveData<Bitmap>()
        // BitmapLoadTask posts the bitmap into this LiveData itself and completion is ignored
        // through NoOpAction, so after an IOException the LiveData simply never gets a value.
        val onSubscribe = BitmapLoadTask(src, liveData)
        disposables.add(
            Completable.create(onSubscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NoOpAction)
        )
        return liveData
    }

    /**
     * Both bounds are widened with DateUtils.getStartOfDay and getEndOfDay before the query, so
     * whole days are asked for rather than the exact instants passed in.
     */
    fun getRecordsBetween(start: Date, end: Date) = dataSource.getRecordsBetween(
        DateUtils.getStartOfDay(start), DateUtils.getEndOfDay(end)
    )

    /** 备份到 Google Drive */
    fun backupToDrive(drive: Drive): LiveData<Flag<Boolean>> {
        // DriveBackupTask does the upload; DriveBackupSuccess or DriveBackupError turns its
        // outcome into a SuccessFlag or ErrorFlag on the main thread.
        val completable = Completable.create(DriveBackupTask(drive))
        val liveData: MutableLiveData<Flag<Boolean>> = MutableLiveData()
        disposables.add(
                completable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DriveBackupSuccess(liveData), DriveBackupError(liveData))
        )
        return liveData
    }

    /** 备份到 WebDAV */
    fun backupToWebDav(): MutableLiveData<Flag<Boolean>> {
        // Runs on the IO thread; the remote folder must exist before any PUT, so if
        // ensureRemoteFolder fails the job stops with the backup-failed message and uploads
        // nothing.
        val onSubscribe = CompletableOnSubscribe { e ->
            if (!ensureRemoteFolder()) {
                e.onError(Exception(PigApp.requireInstance().getString(R.string.setting_backup_failed)))
                return@CompletableOnSubscribe
            }
            val dbPath = PigApp.requireInstance().getDatabasePath("MoneyKeeper.db")
            // listFiles gives null when the directory can't be read; the !! below then throws
            // inside the try and ends the job as backup failed.
            val folder = File(dbPath.parent).listFiles()?.toList()
            try {
                folder!!.forEach { file ->
                    val filename = file.name
                    // Only MoneyKeeper.db and its SQLite -shm and -wal companions are sent,
                    // matched without regard to case.
                    if (filename.equals(
                            "MoneyKeeper.db",
                            true
                        ) || filename.equals("MoneyKeeper.db-shm", true) || filename.equals(
                            "MoneyKeeper.db-wal",
                            true
                        )
                    ) {
                        // saveSettings keeps the address ending in '/', so an address 'dav/' gives
                        // 'dav/ElephantBookkeeping/MoneyKeeper.db'.
                        val address =
                            PrefsStore.getString("web_dav_address", "") + "ElephantBookkeeping/" +
                                file.name

                        // Each PUT writes over the remote file of that name; if one throws, files
                        // sent before it stay on the server and the job reports backup failed.
                        webDavClient.put(address, file, "application/octet-stream")
                    }
                }
                e.onComplete()
            } catch (error: Exception) {
                e.onError(Exception(PigApp.requireInstance().getString(R.string.setting_backup_failed)))
            }
        }
        val completable = Completable.create(onSubscribe)
        val liveData: MutableLiveData<Flag<Boolean>> = MutableLiveData()
        disposables.add(
                completable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(WebDavBackupSuccess(liveData), WebDavBackupError(liveData))
        )
        return liveData
    }

    /** 从 Google Drive 恢复 */
    fun restoreFromDrive(drive: Drive): MutableLiveData<Flag<Boolean>> {
        val completable = Completable.create(DriveRestoreTask(drive))
        val liveData: MutableLiveData<Flag<Boolean>> = MutableLiveData()
        disposables.add(
                completable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DriveRestoreSuccess(liveData), DriveRestoreError(liveData))
        )
        return liveData
    }

    /** 从 WebDAV 恢复 */
    fun restoreFromWebDav(): MutableLiveData<Flag<Boolean>> {
        // Each matching remote file is first downloaded whole into a cache folder and only then
        // copied, so a download that breaks off never reaches the database directory.
        val onSubscribe = CompletableOnSubscribe { e ->
            try {
                val files = webDavClient.list(
                    PrefsStore.getString("web_dav_address", "") +
                        "ElephantBookkeeping/"
                )
                // An empty listing is reported with the restore-empty message rather than
                // restore-failed.
                if (files.isEmpty()) {
                    e.onError(Exception(PigApp.requireInstance().getString(R.string.setting_restore_empty)))
                    return@CompletableOnSubscribe
                }
                val copier = FileStorage(PigApp.requireInstance())
                val dbPath = PigApp.requireInstance().getDatabasePath("MoneyKeeper.db")
                val folderPath = dbPath.parent
                val tempPath = PigApp.requireInstance().cacheDir.absolutePath + File.separator + "backup_cache"
                val tempFile = File(tempPath)
                if (!tempFile.exists()) {
                    // temp path doesn't exist, create it
                    if (tempFile.exists()) {
                        Log.w("Storage", "Directory '$tempPath' already exists")
                    } else {
                        tempFile.mkdirs()
                    }
                }
                // Same three-name filter as the backup, so any other entries in the remote folder
                // are ignored.
                files.forEach {
                    val filename = it.name
                    if (filename.equals(
                            "MoneyKeeper.db",
                            true
                        ) || filename.equals("MoneyKeeper.db-shm", true) || filename.equals(
                            "MoneyKeeper.db-wal",
                            true
                        )
                    ) {
                        val inputStream = webDavClient.get(
                            PrefsStore.getString("web_dav_address", "") +
                                "ElephantBookkeeping/" + it.name
                        )
                        val tempFilePath = tempPath + File.separator + it.name
                        val outputStream = FileOutputStream(tempFilePath)
                        // Copies in chunks of at most 1024 bytes until read returns -1 at end of
                        // stream, e.g. 1024, 1024 and 452 for a 2500-byte file.
                        val buffer = ByteArray(1024)
                        var read = inputStream.read(buffer)
                        while (read != -1) {
                            outputStream.write(buffer, 0, read)
                            read = inputStream.read(buffer)
                        }
                        inputStream.close()
                        outputStream.close()

                        // Each file is copied as soon as it is staged, so an error on a later file
                        // leaves earlier ones already copied.
                        copier.copy(tempFilePath, folderPath + File.separator + it.name)
                    }
                }
                e.onComplete()
            } catch (error: Exception) {
                e.onError(Exception(PigApp.requireInstance().getString(R.string.setting_restore_failed)))
            }
        }

        val completable = Completable.create(onSubscribe)
        val liveData: MutableLiveData<Flag<Boolean>> = MutableLiveData()
        disposables.add(
                completable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(WebDavRestoreSuccess(liveData), WebDavRestoreError(liveData))
        )
        return liveData
    }

    /**
     * Applies the new credentials to the live client at once and saves all three values, so a
     * later instance picks them up in its init block.
     */
    fun saveSettings(address: String, account: String, password: String) {
        webDavClient.setCredentials(account, password)
        // Normalizes the address to end in '/': 'dav' is stored as 'dav/' and 'dav/' stays as is,
        // so appending 'ElephantBookkeeping/' always forms a sub-path.
        if (address.endsWith("/")) {
            PrefsStore.putString("web_dav_address", address)
        } else {
            PrefsStore.putString("web_dav_address", "$address/")
        }
        PrefsStore.putString("web_dav_user_name", account)
        PrefsStore.putString("web_dav_password", password)
    }

    /** 确保 WebDAV 上的备份目录存在 */
    private fun ensureRemoteFolder(): Boolean {
        // True when the backup folder already exists or was created; any exception from either
        // WebDAV call, such as a network failure, gives false instead of escaping.
        return try {
            if (!webDavClient.exists(
                    PrefsStore.getString(
                        "web_dav_address",
                        ""
                    ) + "ElephantBookkeeping/"
                )
            ) {
                webDavClient.createDirectory(
                    PrefsStore.getString(
                        "web_dav_address",
                        ""
                    ) + "ElephantBookkeeping/"
                )
            }
            return true
        } catch (ex: Exception) {
            false
        }
    }
}
