/*
 * Defines the SQLite schema for a Room database with seven tables, checks that schema after
 * migrations, and lazily builds the DAO objects that query it. Room calls createOpenHelper, whose
 * RoomOpenHelper delegate creates the tables in a new file. The same delegate validates the tables
 * against expected TableInfo after migrations, and on each open turns on foreign keys and starts
 * invalidation tracking before user callbacks run. createInvalidationTracker lists the same seven
 * tables, so observers are told of writes to them, and clearAllTables empties them inside one
 * transaction. The seven DAO getters all lock on this instance and pass it to the implementation
 * they build.
 */
package com.caldazo.pig.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.caldazo.pig.database.dao.AssetsDao;
import com.caldazo.pig.database.dao.AssetsDaoImpl;
import com.caldazo.pig.database.dao.AssetsModifyRecordDao;
import com.caldazo.pig.database.dao.AssetsModifyRecordDaoImpl;
import com.caldazo.pig.database.dao.AssetsTransferRecordDao;
import com.caldazo.pig.database.dao.AssetsTransferRecordDaoImpl;
import com.caldazo.pig.database.dao.BudgetDao;
import com.caldazo.pig.database.dao.BudgetDaoImpl;
import com.caldazo.pig.database.dao.RecordTypeDao;
import com.caldazo.pig.database.dao.RecordDaoImpl;
import com.caldazo.pig.database.dao.RecordDao;
import com.caldazo.pig.database.dao.RecordTypeDaoImpl;
import com.caldazo.pig.database.dao.ReimburseDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Extends AppDatabase and supplies the hooks Room needs from it: the open helper, the invalidation
 * tracker, table clearing and the DAO accessors.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field is volatile, so a thread that sees a non-null value in the unlocked first
     * check also sees the fully built object. Each field stays null until its getter first runs.
     */
    private volatile RecordTypeDao _recordTypeDao;

    /**
     * Typed as the implementation class rather than an interface, so reimburseDao hands out
     * ReimburseDaoImpl directly.
     */
    private volatile ReimburseDaoImpl _reimburseDao;

    private volatile RecordDao _recordDao;

    private volatile BudgetDao _budgetDao;

    private volatile AssetsDao _assetsDao;

    private volatile AssetsModifyRecordDao _assetsModifyRecordDao;

    private volatile AssetsTransferRecordDao _assetsTransferRecordDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate receives schema version 4. The two strings after the delegate are the
        // identity hash, which must match the one stored in room_master_table, and a legacy hash
        // that RoomOpenHelper also accepts when it checks an existing file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Record is created before RecordType and Assets even though it references both.
                // SQLite lets a FOREIGN KEY name a table that does not exist yet, because the
                // parent is looked up only when rows are written.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `money` INTEGER, `remark` TEXT, `time` INTEGER, `create_time` INTEGER, `record_type_id` INTEGER NOT NULL, `assets_id` INTEGER, FOREIGN KEY(`record_type_id`) REFERENCES `RecordType`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`assets_id`) REFERENCES `Assets`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // The composite index leads with record_type_id. It can serve lookups on record
                // type alone or on type plus time, but a filter on time alone cannot use it.
                _db.execSQL("CREATE  INDEX `index_Record_record_type_id_time_money_create_time` ON `Record` (`record_type_id`, `time`, `money`, `create_time`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Reimburse` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `money` INTEGER NOT NULL, `reimburse_money` INTEGER NOT NULL, `remark` TEXT, `time` INTEGER, `create_time` INTEGER, `record_type_id` INTEGER NOT NULL, `reimburse_state` INTEGER NOT NULL, `assets_id` INTEGER NOT NULL, FOREIGN KEY(`record_type_id`) REFERENCES `RecordType`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`assets_id`) REFERENCES `Assets`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RecordType` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `img_name` TEXT, `type` INTEGER NOT NULL, `ranking` INTEGER NOT NULL, `state` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL)");
                _db.execSQL("CREATE  INDEX `index_RecordType_type_ranking_state` ON `RecordType` (`type`, `ranking`, `state`)");
                // Budget and Assets declare id without NOT NULL, unlike Record and RecordType, and
                // validateMigration expects notNull false for them, so the two places must change
                // together. Budget's record_type_id has no FOREIGN KEY clause.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Budget` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `record_type_id` INTEGER NOT NULL, `remark` TEXT NOT NULL, `month` INTEGER, `money` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Assets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `img_name` TEXT NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `remark` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `money` INTEGER NOT NULL, `ranking` INTEGER, `init_money` INTEGER NOT NULL)");
                // Deleting an Assets row cascades to its AssetsModifyRecord rows, but only while
                // foreign-key enforcement is on, which onOpen switches on.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AssetsModifyRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `state` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `assets_id` INTEGER NOT NULL, `money_before` INTEGER NOT NULL, `money` INTEGER NOT NULL, FOREIGN KEY(`assets_id`) REFERENCES `Assets`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_AssetsModifyRecord_assets_id_create_time` ON `AssetsModifyRecord` (`assets_id`, `create_time`)");
                // Both assets_id_form and assets_id_to cascade, so deleting the asset at either
                // end removes the transfer row. The index leads with assets_id_form, so a lookup
                // on assets_id_to alone cannot use it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AssetsTransferRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `state` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `time` INTEGER NOT NULL, `assets_id_form` INTEGER NOT NULL, `assets_id_to` INTEGER NOT NULL, `remark` TEXT NOT NULL, `money` INTEGER NOT NULL, FOREIGN KEY(`assets_id_form`) REFERENCES `Assets`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`assets_id_to`) REFERENCES `Assets`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE  INDEX `index_AssetsTransferRecord_assets_id_form_assets_id_to` ON `AssetsTransferRecord` (`assets_id_form`, `assets_id_to`)");
                // room_master_table holds a single row that stores the schema identity hash.
                // RoomOpenHelper reads that row on open and rejects a file whose hash matches
                // neither hash passed to its constructor.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one row, so recreating the tables
                // rewrites the hash instead of adding a second row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9c09f25b99cf43a9e70bb72fbc082732\")");
            }

            // Drops the seven entity tables, and SQLite drops their indexes with them.
            // room_master_table is kept, and createAllTables later overwrites its row.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Record`");
                _db.execSQL("DROP TABLE IF EXISTS `Reimburse`");
                _db.execSQL("DROP TABLE IF EXISTS `RecordType`");
                _db.execSQL("DROP TABLE IF EXISTS `Budget`");
                _db.execSQL("DROP TABLE IF EXISTS `Assets`");
                _db.execSQL("DROP TABLE IF EXISTS `AssetsModifyRecord`");
                _db.execSQL("DROP TABLE IF EXISTS `AssetsTransferRecord`");
            }

            // Runs only after createAllTables has built a new file, and forwards to each
            // registered callback in list order. mCallbacks may be null, so it is checked before
            // the loop.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, whether the file was just created or migrated. mDatabase is
            // assigned first so the tracker setup and the callbacks that follow see an assigned
            // database.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares the tracker on this connection, so writes to the tables named in
                // createInvalidationTracker can be reported to observers.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Called after migrations have run. For each table it builds the expected TableInfo
            // from columns, foreign keys and indexes, reads the actual TableInfo from the file
            // with TableInfo.read, and throws IllegalStateException at the first table that
            // differs. A broken migration therefore fails when the database opens, not later in a
            // query.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsRecord = new HashMap<String, TableInfo.Column>(7);
                // Column arguments are name, type, notNull and primary-key position. id has
                // position 1, and position 0 on every other column means it is not part of the
                // key.
                _columnsRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsRecord.put("money", new TableInfo.Column("money", "INTEGER", false, 0));
                _columnsRecord.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
                _columnsRecord.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
                _columnsRecord.put("create_time", new TableInfo.Column("create_time", "INTEGER", false, 0));
                _columnsRecord.put("record_type_id", new TableInfo.Column("record_type_id", "INTEGER", true, 0));
                _columnsRecord.put("assets_id", new TableInfo.Column("assets_id", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecord = new HashSet<TableInfo.ForeignKey>(2);
                // ForeignKey arguments are the referenced table, the on-delete action, the
                // on-update action, the local columns and the referenced columns. Both keys here
                // use NO ACTION to match the CREATE statement.
                _foreignKeysRecord.add(new TableInfo.ForeignKey("RecordType", "NO ACTION", "NO ACTION", Arrays.asList("record_type_id"), Arrays.asList("id")));
                _foreignKeysRecord.add(new TableInfo.ForeignKey("Assets", "NO ACTION", "NO ACTION", Arrays.asList("assets_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesRecord = new HashSet<TableInfo.Index>(1);
                // false marks the index as non-unique, and its column list must be in the same
                // order as in CREATE INDEX.
                _indicesRecord.add(new TableInfo.Index("index_Record_record_type_id_time_money_create_time", false, Arrays.asList("record_type_id", "time", "money", "create_time")));
                final TableInfo _infoRecord = new TableInfo("Record", _columnsRecord, _foreignKeysRecord, _indicesRecord);
                final TableInfo _existingRecord = TableInfo.read(_db, "Record");
                // Example: if a migration created Record with money NOT NULL, the read column
                // would have notNull true where false is expected, so equals fails and the message
                // prints both descriptions.
                if (!_infoRecord.equals(_existingRecord)) {
                    throw new IllegalStateException("Migration didn't properly handle Record(com.caldazo.pig.database.entity.Record).\n"
                            + " Expected:\n" + _infoRecord + "\n"
                            + " Found:\n" + _existingRecord);
                }
                // Unlike Record, Reimburse declares money, reimburse_money, reimburse_state and
                // assets_id NOT NULL, and it has no index, so its index set stays empty.
                final HashMap<String, TableInfo.Column> _columnsReimburse = new HashMap<String, TableInfo.Column>(9);
                _columnsReimburse.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsReimburse.put("money", new TableInfo.Column("money", "INTEGER", true, 0));
                _columnsReimburse.put("reimburse_money", new TableInfo.Column("reimburse_money", "INTEGER", true, 0));
                _columnsReimburse.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
                _columnsReimburse.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
                _columnsReimburse.put("create_time", new TableInfo.Column("create_time", "INTEGER", false, 0));
                _columnsReimburse.put("record_type_id", new TableInfo.Column("record_type_id", "INTEGER", true, 0));
                _columnsReimburse.put("reimburse_state", new TableInfo.Column("reimburse_state", "INTEGER", true, 0));
                _columnsReimburse.put("assets_id", new TableInfo.Column("assets_id", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReimburse = new HashSet<TableInfo.ForeignKey>(2);
                _foreignKeysReimburse.add(new TableInfo.ForeignKey("RecordType", "NO ACTION", "NO ACTION", Arrays.asList("record_type_id"), Arrays.asList("id")));
                _foreignKeysReimburse.add(new TableInfo.ForeignKey("Assets", "NO ACTION", "NO ACTION", Arrays.asList("assets_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesReimburse = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoReimburse = new TableInfo("Reimburse", _columnsReimburse, _foreignKeysReimburse, _indicesReimburse);
                final TableInfo _existingReimburse = TableInfo.read(_db, "Reimburse");
                if (!_infoReimburse.equals(_existingReimburse)) {
                    throw new IllegalStateException("Migration didn't properly handle Reimburse(com.caldazo.pig.database.entity.Reimburse).\n"
                            + " Expected:\n" + _infoReimburse + "\n"
                            + " Found:\n" + _existingReimburse);
                }
                // RecordType has no FOREIGN KEY clause, so parent_id is a plain NOT NULL integer
                // and the schema enforces no reference for it.
                final HashMap<String, TableInfo.Column> _columnsRecordType = new HashMap<String, TableInfo.Column>(7);
                _columnsRecordType.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsRecordType.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsRecordType.put("img_name", new TableInfo.Column("img_name", "TEXT", false, 0));
                _columnsRecordType.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsRecordType.put("ranking", new TableInfo.Column("ranking", "INTEGER", true, 0));
                _columnsRecordType.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                _columnsRecordType.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecordType = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecordType = new HashSet<TableInfo.Index>(1);
                _indicesRecordType.add(new TableInfo.Index("index_RecordType_type_ranking_state", false, Arrays.asList("type", "ranking", "state")));
                final TableInfo _infoRecordType = new TableInfo("RecordType", _columnsRecordType, _foreignKeysRecordType, _indicesRecordType);
                final TableInfo _existingRecordType = TableInfo.read(_db, "RecordType");
                if (!_infoRecordType.equals(_existingRecordType)) {
                    throw new IllegalStateException("Migration didn't properly handle RecordType(com.caldazo.pig.database.entity.RecordType).\n"
                            + " Expected:\n" + _infoRecordType + "\n"
                            + " Found:\n" + _existingRecordType);
                }
                // Budget expects five columns, with only id and month nullable, and no foreign
                // keys or indexes.
                final HashMap<String, TableInfo.Column> _columnsBudget = new HashMap<String, TableInfo.Column>(5);
                _columnsBudget.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsBudget.put("record_type_id", new TableInfo.Column("record_type_id", "INTEGER", true, 0));
                _columnsBudget.put("remark", new TableInfo.Column("remark", "TEXT", true, 0));
                _columnsBudget.put("month", new TableInfo.Column("month", "INTEGER", false, 0));
                _columnsBudget.put("money", new TableInfo.Column("money", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBudget = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBudget = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBudget = new TableInfo("Budget", _columnsBudget, _foreignKeysBudget, _indicesBudget);
                final TableInfo _existingBudget = TableInfo.read(_db, "Budget");
                if (!_infoBudget.equals(_existingBudget)) {
                    throw new IllegalStateException("Migration didn't properly handle Budget(com.caldazo.pig.database.entity.Budget).\n"
                            + " Expected:\n" + _infoBudget + "\n"
                            + " Found:\n" + _existingBudget);
                }
                // Assets expects ten columns, with only id and ranking nullable, and no foreign
                // keys or indexes.
                final HashMap<String, TableInfo.Column> _columnsAssets = new HashMap<String, TableInfo.Column>(10);
                _columnsAssets.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsAssets.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsAssets.put("img_name", new TableInfo.Column("img_name", "TEXT", true, 0));
                _columnsAssets.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsAssets.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                _columnsAssets.put("remark", new TableInfo.Column("remark", "TEXT", true, 0));
                _columnsAssets.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
                _columnsAssets.put("money", new TableInfo.Column("money", "INTEGER", true, 0));
                _columnsAssets.put("ranking", new TableInfo.Column("ranking", "INTEGER", false, 0));
                _columnsAssets.put("init_money", new TableInfo.Column("init_money", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAssets = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAssets = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAssets = new TableInfo("Assets", _columnsAssets, _foreignKeysAssets, _indicesAssets);
                final TableInfo _existingAssets = TableInfo.read(_db, "Assets");
                if (!_infoAssets.equals(_existingAssets)) {
                    throw new IllegalStateException("Migration didn't properly handle Assets(com.caldazo.pig.database.entity.Assets).\n"
                            + " Expected:\n" + _infoAssets + "\n"
                            + " Found:\n" + _existingAssets);
                }
                // AssetsModifyRecord expects six columns, all NOT NULL except id, plus one foreign
                // key and one two-column index.
                final HashMap<String, TableInfo.Column> _columnsAssetsModifyRecord = new HashMap<String, TableInfo.Column>(6);
                _columnsAssetsModifyRecord.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsAssetsModifyRecord.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                _columnsAssetsModifyRecord.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
                _columnsAssetsModifyRecord.put("assets_id", new TableInfo.Column("assets_id", "INTEGER", true, 0));
                _columnsAssetsModifyRecord.put("money_before", new TableInfo.Column("money_before", "INTEGER", true, 0));
                _columnsAssetsModifyRecord.put("money", new TableInfo.Column("money", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAssetsModifyRecord = new HashSet<TableInfo.ForeignKey>(1);
                // The on-delete action is the second argument, so CASCADE here matches ON DELETE
                // CASCADE and NO ACTION matches ON UPDATE NO ACTION.
                _foreignKeysAssetsModifyRecord.add(new TableInfo.ForeignKey("Assets", "CASCADE", "NO ACTION", Arrays.asList("assets_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesAssetsModifyRecord = new HashSet<TableInfo.Index>(1);
                _indicesAssetsModifyRecord.add(new TableInfo.Index("index_AssetsModifyRecord_assets_id_create_time", false, Arrays.asList("assets_id", "create_time")));
                final TableInfo _infoAssetsModifyRecord = new TableInfo("AssetsModifyRecord", _columnsAssetsModifyRecord, _foreignKeysAssetsModifyRecord, _indicesAssetsModifyRecord);
                final TableInfo _existingAssetsModifyRecord = TableInfo.read(_db, "AssetsModifyRecord");
                if (!_infoAssetsModifyRecord.equals(_existingAssetsModifyRecord)) {
                    throw new IllegalStateException("Migration didn't properly handle AssetsModifyRecord(com.caldazo.pig.database.entity.AssetsModifyRecord).\n"
                            + " Expected:\n" + _infoAssetsModifyRecord + "\n"
                            + " Found:\n" + _existingAssetsModifyRecord);
                }
                final HashMap<String, TableInfo.Column> _columnsAssetsTransferRecord = new HashMap<String, TableInfo.Column>(8);
                _columnsAssetsTransferRecord.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsAssetsTransferRecord.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
                _columnsAssetsTransferRecord.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
                _columnsAssetsTransferRecord.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
                _columnsAssetsTransferRecord.put("assets_id_form", new TableInfo.Column("assets_id_form", "INTEGER", true, 0));
                _columnsAssetsTransferRecord.put("assets_id_to", new TableInfo.Column("assets_id_to", "INTEGER", true, 0));
                _columnsAssetsTransferRecord.put("remark", new TableInfo.Column("remark", "TEXT", true, 0));
                _columnsAssetsTransferRecord.put("money", new TableInfo.Column("money", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAssetsTransferRecord = new HashSet<TableInfo.ForeignKey>(2);
                // Each column gets its own ForeignKey entry, both pointing at Assets.id. They stay
                // distinct in the HashSet because their local columns differ.
                _foreignKeysAssetsTransferRecord.add(new TableInfo.ForeignKey("Assets", "CASCADE", "NO ACTION", Arrays.asList("assets_id_form"), Arrays.asList("id")));
                _foreignKeysAssetsTransferRecord.add(new TableInfo.ForeignKey("Assets", "CASCADE", "NO ACTION", Arrays.asList("assets_id_to"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesAssetsTransferRecord = new HashSet<TableInfo.Index>(1);
                _indicesAssetsTransferRecord.add(new TableInfo.Index("index_AssetsTransferRecord_assets_id_form_assets_id_to", false, Arrays.asList("assets_id_form", "assets_id_to")));
                final TableInfo _infoAssetsTransferRecord = new TableInfo("AssetsTransferRecord", _columnsAssetsTransferRecord, _foreignKeysAssetsTransferRecord, _indicesAssetsTransferRecord);
                final TableInfo _existingAssetsTransferRecord = TableInfo.read(_db, "AssetsTransferRecord");
                if (!_infoAssetsTransferRecord.equals(_existingAssetsTransferRecord)) {
                    throw new IllegalStateException("Migration didn't properly handle AssetsTransferRecord(com.caldazo.pig.database.entity.AssetsTransferRecord).\n"
                            + " Expected:\n" + _infoAssetsTransferRecord + "\n"
                            + " Found:\n" + _existingAssetsTransferRecord);
                }
            }
        }, "9c09f25b99cf43a9e70bb72fbc082732", "d1fb4dc15c25495b33ab4af62d4788fc");
        // Puts the RoomOpenHelper callback into a configuration with the caller's context and
        // database name. The factory taken from DatabaseConfiguration then builds the actual
        // helper, so the SQLite backend is chosen there, not here.
        final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(_openCallback);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    /**
     * Registers no shadow tables and no views, so observers are keyed only on the seven table
     * names listed. A new table must be added to this array, or writes to it will not notify
     * observers.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>();
        Map<String, Set<String>> _viewTables = Collections.emptyMap();
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[] {"Record","Reimburse","RecordType","Budget","Assets","AssetsModifyRecord","AssetsTransferRecord"});
    }

    /**
     * Deletes every row but keeps the schema and room_master_table, then compacts the file.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed, because
        // the deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction. If any statement throws, setTransactionSuccessful
            // is skipped, and endTransaction rolls back so no table is left half-cleared.
            super.beginTransaction();
            // Foreign keys are checked at commit, so the child tables may be emptied in any order.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `Record`");
            _db.execSQL("DELETE FROM `Reimburse`");
            _db.execSQL("DELETE FROM `RecordType`");
            _db.execSQL("DELETE FROM `Budget`");
            _db.execSQL("DELETE FROM `Assets`");
            _db.execSQL("DELETE FROM `AssetsModifyRecord`");
            _db.execSQL("DELETE FROM `AssetsTransferRecord`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits or rolls back. The checkpoint and VACUUM sit in finally, so
            // they run even after a failed delete.
            super.endTransaction();
            // A FULL checkpoint copies write-ahead-log pages back into the main file. The returned
            // cursor is closed at once because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller opened a
            // transaction around this call and endTransaction left that outer transaction open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Lazy initialization with a double check: the unlocked read returns the cached DAO on the
     * fast path, and the second null check inside the lock stops two racing threads from building
     * two instances.
     */
    @Override
    public RecordTypeDao recordTypeDao() {
        if (_recordTypeDao != null) {
            return _recordTypeDao;
        } else {
            // Locking on this gives all seven getters one monitor, so first-time creation of
            // different DAOs runs one at a time.
            synchronized(this) {
                if(_recordTypeDao == null) {
                    _recordTypeDao = new RecordTypeDaoImpl(this);
                }
                // Returning the field inside the lock yields either the object this thread just
                // built or the one another thread set before this thread got the lock.
                return _recordTypeDao;
            }
        }
    }

    /**
     * Same lazy pattern, but the declared return type is ReimburseDaoImpl itself, matching its
     * field.
     */
    @Override
    public ReimburseDaoImpl reimburseDao() {
        if (_reimburseDao != null) {
            return _reimburseDao;
        } else {
            synchronized(this) {
                if(_reimburseDao == null) {
                    _reimburseDao = new ReimburseDaoImpl(this);
                }
                return _reimburseDao;
            }
        }
    }

    /**
     * Builds RecordDaoImpl on the first call, and later calls return that same instance for the
     * life of this database object.
     */
    @Override
    public RecordDao recordDao() {
        if (_recordDao != null) {
            return _recordDao;
        } else {
            synchronized(this) {
                if(_recordDao == null) {
                    _recordDao = new RecordDaoImpl(this);
                }
                return _recordDao;
            }
        }
    }

    /**
     * Builds BudgetDaoImpl once and passes this database in, so its queries run through this open
     * helper.
     */
    @Override
    public BudgetDao budgetDao() {
        if (_budgetDao != null) {
            return _budgetDao;
        } else {
            synchronized(this) {
                if(_budgetDao == null) {
                    _budgetDao = new BudgetDaoImpl(this);
                }
                return _budgetDao;
            }
        }
    }

    /**
     * Builds AssetsDaoImpl once under the shared lock, and later calls skip locking through the
     * volatile read.
     */
    @Override
    public AssetsDao assetsDao() {
        if (_assetsDao != null) {
            return _assetsDao;
        } else {
            synchronized(this) {
                if(_assetsDao == null) {
                    _assetsDao = new AssetsDaoImpl(this);
                }
                return _assetsDao;
            }
        }
    }

    /**
     * The getter is named assetsModifyDao while its field is _assetsModifyRecordDao, and both
     * refer to the AssetsModifyRecordDaoImpl built here.
     */
    @Override
    public AssetsModifyRecordDao assetsModifyDao() {
        if (_assetsModifyRecordDao != null) {
            return _assetsModifyRecordDao;
        } else {
            synchronized(this) {
                if(_assetsModifyRecordDao == null) {
                    _assetsModifyRecordDao = new AssetsModifyRecordDaoImpl(this);
                }
                return _assetsModifyRecordDao;
            }
        }
    }

    /**
     * The getter is named assetsTransferDao while its field is _assetsTransferRecordDao, and it
     * builds AssetsTransferRecordDaoImpl once under the shared lock.
     */
    @Override
    public AssetsTransferRecordDao assetsTransferDao() {
        if (_assetsTransferRecordDao != null) {
            return _assetsTransferRecordDao;
        } else {
            synchronized(this) {
                if(_assetsTransferRecordDao == null) {
                    _assetsTransferRecordDao = new AssetsTransferRecordDaoImpl(this);
                }
                return _assetsTransferRecordDao;
            }
        }
    }
}
