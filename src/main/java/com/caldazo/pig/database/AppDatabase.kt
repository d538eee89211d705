/*
 * Holds one Room database in the file MoneyKeeper.db, the name the backup code looks for, and
 * hands out one DAO per table. The instance is built lazily on the first getInstance call and
 * carries three migrations that move an older schema step by step to version 4.
 */
package com.caldazo.pig.database

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.caldazo.pig.PigApp
import com.caldazo.pig.database.dao.ReimburseDao
import com.caldazo.pig.database.dao.AssetsDao
import com.caldazo.pig.database.dao.AssetsModifyRecordDao
import com.caldazo.pig.database.dao.AssetsTransferRecordDao
import com.caldazo.pig.database.dao.BudgetDao
import com.caldazo.pig.database.dao.RecordTypeDao
import com.caldazo.pig.database.dao.RecordDao

abstract class AppDatabase : RoomDatabase() {
  abstract fun assetsDao(): AssetsDao

  /**
   * The Record table; RecordTypeDao is the RecordType table.
   */
  abstract fun recordDao(): RecordDao

  abstract fun recordTypeDao(): RecordTypeDao

  abstract fun budgetDao(): BudgetDao

  abstract fun reimburseDao(): ReimburseDao

  abstract fun assetsModifyDao(): AssetsModifyRecordDao

  abstract fun assetsTransferDao(): AssetsTransferRecordDao

  companion object {
    /**
     * The builder runs only on the first call of getInstance. JVM class initialisation makes that
     * single instance thread-safe.
     */
    private object InstanceHolder {
      /**
       * Room chains the migrations, so a version-1 file runs 1→2, 2→3 and then 3→4 in order. The
       * MIGRATION values below are already set when this runs, because the holder initialises only
       * on first use.
       */
      val instance = Room.databaseBuilder(
        PigApp.requireInstance(), AppDatabase::class.java, "MoneyKeeper.db"
      ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4).build()
    }

    @JvmStatic
    fun getInstance(): AppDatabase = InstanceHolder.instance

    private val MIGRATION_1_2 = object : Migration(1, 2) {
      override fun migrate(database: SupportSQLiteDatabase) {
        // NOT NULL needs the default, so every existing type row gets parent_id -1.
        database.execSQL("ALTER TABLE RecordType ADD COLUMN parent_id INTEGER NOT NULL DEFAULT -1")
      }
    }

    private val MIGRATION_2_3 = object : Migration(2, 3) {
      override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS keeps this step from failing when a Budget table is already there.
        database.execSQL("CREATE TABLE IF NOT EXISTS Budget (id INTEGER PRIMARY KEY AUTOINCREMENT, record_type_id INTEGER NOT NULL, remark TEXT NOT NULL, month INTEGER, money INTEGER NOT NULL)")
      }
    }

    private val MIGRATION_3_4 = object : Migration(3, 4) {
      override fun migrate(database: SupportSQLiteDatabase) {
        // The foreign keys tie each reimbursement to a RecordType row and an Assets row by id.
        database.execSQL("CREATE TABLE IF NOT EXISTS Reimburse (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, money INTEGER NOT NULL, reimburse_money INTEGER NOT NULL, remark TEXT, time INTEGER, create_time INTEGER, record_type_id INTEGER NOT NULL, reimburse_state INTEGER NOT NULL, assets_id INTEGER NOT NULL, FOREIGN KEY  (`record_type_id`)  REFERENCES  `RecordType` (`id`), FOREIGN KEY (`assets_id`) REFERENCES `Assets` (`id`))")
      }
    }
  }
}
