/*
 * Stores reimbursement rows in the SQLite `Reimburse` table through Room and reads them back as
 * ReimburseBean objects, each with its related RecordType and Assets rows attached. Writes go
 * through three statement adapters built once in the constructor, and each write runs in its own
 * transaction. Each of the four read methods binds its arguments into a pooled query and returns
 * LiveData. The LiveData's compute step runs on the database's query executor and reads the
 * matching Reimburse rows. It groups them by record_type_id and assets_id, then fills those groups
 * through loadRecordTypes and loadAssets inside the same transaction. On the first compute, an
 * observer covering the RecordType, Assets and Reimburse tables is registered with the
 * invalidation tracker.
 */
package com.caldazo.pig.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.caldazo.pig.database.bean.ReimburseBean;
import com.caldazo.pig.database.convert.Converters;
import com.caldazo.pig.database.entity.Assets;
import com.caldazo.pig.database.entity.RecordType;
import com.caldazo.pig.database.entity.Reimburse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Implements ReimburseDao. Its only state is the database and the three adapters, all set once in
 * the constructor and shared by every method. Each read method's query and observer live inside
 * the LiveData that method returns.
 */
public final class ReimburseDaoImpl implements ReimburseDao {
  /**
   * The database supplies transactions, cursors, the query executor and the invalidation tracker;
   * every method here goes through it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement text and the binding of a Reimburse onto its nine placeholders;
   * only insertReimburse uses it.
   */
  private final androidx.room.EntityInsertionAdapter __insertionAdapterOfReimburse;

  /**
   * Holds the DELETE-by-id statement; only deleteReimburse uses it.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter __deletionAdapterOfReimburse;

  /**
   * Holds the full-row UPDATE statement keyed by id; only updateReimburses uses it.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter __updateAdapterOfReimburse;

  /**
   * Only builds the three adapters; no SQL runs here. The adapters turn a Reimburse into bound
   * arguments in the column order their SQL lists.
   */
  public ReimburseDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReimburse = new androidx.room.EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new row can be inserted with id 0 and the
        // table assigns its key. With OR ABORT, a constraint conflict throws and undoes only this
        // statement.
        return "INSERT OR ABORT INTO `Reimburse`(`id`,`money`,`reimburse_money`,`remark`,`time`,`create_time`,`record_type_id`,`reimburse_state`,`assets_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object obj) {
        final Reimburse value = (Reimburse) obj;
        // Placeholder 1 is the value nullif compares with 0; any nonzero id is stored as given.
        stmt.bindLong(1, value.getId());
        // Money is stored as a long via Converters. The read methods rebuild it with new
        // BigDecimal(long), so any change to how money is written must be matched there.
        stmt.bindLong(2, Converters.bigDecimalToLong(value.getMoney()));
        stmt.bindLong(3, Converters.bigDecimalToLong(value.getReimburseMoney()));
        // A null remark is stored as SQL NULL; only a non-null remark goes through bindString.
        if (value.getRemark() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemark());
        }
        final Long _tmp;
        // dateToLong can yield null here, and the code binds NULL in that case, so the time column
        // may hold NULL.
        _tmp = Converters.dateToLong(value.getTime());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToLong(value.getCreateTime());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        // The last three values are ints widened to long. Together with the six above, they fill
        // the nine placeholders in the column order of the INSERT.
        stmt.bindLong(7, value.getRecordTypeId());
        stmt.bindLong(8, value.getReimburseState());
        stmt.bindLong(9, value.getAssetsId());
      }
    };
    this.__deletionAdapterOfReimburse = new androidx.room.EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // Only the id matters for deletion; the other fields of the passed Reimburse are ignored.
        // An id with no row deletes nothing and raises no error.
        return "DELETE FROM `Reimburse` WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object obj) {
        final Reimburse value = (Reimburse) obj;
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfReimburse = new androidx.room.EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // Every column, the id included, is rewritten. The row is chosen by the WHERE id, bound
        // separately as placeholder 10.
        return "UPDATE OR ABORT `Reimburse` SET `id` = ?,`money` = ?,`reimburse_money` = ?,`remark` = ?,`time` = ?,`create_time` = ?,`record_type_id` = ?,`reimburse_state` = ?,`assets_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object obj) {
        final Reimburse value = (Reimburse) obj;
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, Converters.bigDecimalToLong(value.getMoney()));
        stmt.bindLong(3, Converters.bigDecimalToLong(value.getReimburseMoney()));
        if (value.getRemark() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemark());
        }
        final Long _tmp;
        _tmp = Converters.dateToLong(value.getTime());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToLong(value.getCreateTime());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        stmt.bindLong(7, value.getRecordTypeId());
        stmt.bindLong(8, value.getReimburseState());
        stmt.bindLong(9, value.getAssetsId());
        // Placeholder 10 takes the same getId() as placeholder 1, so the key never changes and the
        // update hits the row with that id. If no row has it, nothing is updated.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  @Override
  public void insertReimburse(final Reimburse reimburse) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReimburse.insert(reimburse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteReimburse(final Reimburse reimburse) {
    __db.beginTransaction();
    try {
      // handle() returns the number of rows deleted, but this method drops that count.
      __deletionAdapterOfReimburse.handle(reimburse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateReimburses(final Reimburse... reimburses) {
    __db.beginTransaction();
    try {
      // All elements are updated in one transaction, so a failure on any of them rolls back the
      // ones before it. An empty array commits a transaction that changed nothing.
      __updateAdapterOfReimburse.handleMultiple(reimburses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ReimburseBean>> getReimbursesByState(final int state) {
    // Newest time comes first, and create_time breaks ties. For rows (time, create_time) =
    // (300,5), (300,9), (100,1) the order is (300,9), (300,5), (100,1). SQLite sorts NULL lowest,
    // so rows with a NULL time come last.
    final String _sql = "SELECT * from Reimburse WHERE reimburse_state=? ORDER BY time DESC, create_time DESC";
    // The statement comes from Room's pool with one argument slot. It is bound once here, reused
    // by every later compute of this LiveData, and returned to the pool in finalize.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    // ComputableLiveData runs compute on the query executor rather than the caller's thread;
    // getLiveData at the end hands its LiveData to the caller.
    return new androidx.lifecycle.ComputableLiveData(__db.getQueryExecutor()) {
      // The tracker keeps only a weak reference to observers added with addWeakObserver; this
      // field is the strong reference that keeps the observer alive as long as this computable
      // object exists.
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        // The observer is created and registered only on the first compute; later computes reuse
        // it.
        if (_observer == null) {
          _observer = new ReimbursesByStateObserver(this, "RecordType", "Assets", "Reimburse");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The main query and both relation loads run in one transaction, so every row and its
        // related rows come from the same state of the database.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            // Each map goes from a foreign key to one list, and every bean with that key shares
            // that list. The load methods fill the lists after the loop.
            final androidx.collection.ArrayMap<Long, ArrayList<RecordType>> _collectionRecordTypes = new androidx.collection.ArrayMap<>();
            final androidx.collection.ArrayMap<Long, ArrayList<Assets>> _collectionAssets = new androidx.collection.ArrayMap<>();
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a column,
            // which stops the compute before any bean is built.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
            final int _cursorIndexOfReimburseMoney = _cursor.getColumnIndexOrThrow("reimburse_money");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfRecordTypeId = _cursor.getColumnIndexOrThrow("record_type_id");
            final int _cursorIndexOfReimburseState = _cursor.getColumnIndexOrThrow("reimburse_state");
            final int _cursorIndexOfAssetsId = _cursor.getColumnIndexOrThrow("assets_id");
            // The capacity is only a size hint from the row count; the list still grows if needed.
            final ArrayList<ReimburseBean> _result = new ArrayList<ReimburseBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ReimburseBean _item;
              _item = new ReimburseBean();
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final BigDecimal _tmpMoney;
              final long _tmp;
              _tmp = _cursor.getLong(_cursorIndexOfMoney);
              // The stored long becomes a BigDecimal with scale 0; for example, 1250 reads back as
              // 1250.
              _tmpMoney = new BigDecimal(_tmp);
              _item.setMoney(_tmpMoney);
              final BigDecimal _tmpReimburseMoney;
              final long _tmp_1;
              _tmp_1 = _cursor.getLong(_cursorIndexOfReimburseMoney);
              _tmpReimburseMoney = new BigDecimal(_tmp_1);
              _item.setReimburseMoney(_tmpReimburseMoney);
              final String _tmpRemark;
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
              _item.setRemark(_tmpRemark);
              final Date _tmpTime;
              final Long _tmp_2;
              // A NULL column passes null to longToDate instead of calling getLong, which would
              // not tell NULL apart from 0.
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfTime);
              }
              _tmpTime = Converters.longToDate(_tmp_2);
              _item.setTime(_tmpTime);
              final Date _tmpCreateTime;
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfCreateTime);
              }
              _tmpCreateTime = Converters.longToDate(_tmp_3);
              _item.setCreateTime(_tmpCreateTime);
              final int _tmpRecordTypeId;
              _tmpRecordTypeId = _cursor.getInt(_cursorIndexOfRecordTypeId);
              _item.setRecordTypeId(_tmpRecordTypeId);
              final int _tmpReimburseState;
              _tmpReimburseState = _cursor.getInt(_cursorIndexOfReimburseState);
              _item.setReimburseState(_tmpReimburseState);
              final int _tmpAssetsId;
              _tmpAssetsId = _cursor.getInt(_cursorIndexOfAssetsId);
              _item.setAssetsId(_tmpAssetsId);
              // Rows that share a key share one list. For example, three beans with record_type_id
              // 5 all point at the same ArrayList under key 5, and a single fill of that list
              // serves all three. A NULL key leaves the bean's record types unset.
              if (!_cursor.isNull(_cursorIndexOfRecordTypeId)) {
                final Long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfRecordTypeId);
                ArrayList<RecordType> _tmpRecordTypesCollection = _collectionRecordTypes.get(_tmpKey);
                if (_tmpRecordTypesCollection == null) {
                  _tmpRecordTypesCollection = new ArrayList<RecordType>();
                  _collectionRecordTypes.put(_tmpKey, _tmpRecordTypesCollection);
                }
                _item.setRecordTypes(_tmpRecordTypesCollection);
              }
              // Assets are grouped by assets_id the same way as record types.
              if (!_cursor.isNull(_cursorIndexOfAssetsId)) {
                final Long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfAssetsId);
                ArrayList<Assets> _tmpAssetsCollection = _collectionAssets.get(_tmpKey_1);
                if (_tmpAssetsCollection == null) {
                  _tmpAssetsCollection = new ArrayList<Assets>();
                  _collectionAssets.put(_tmpKey_1, _tmpAssetsCollection);
                }
                _item.setAssets(_tmpAssetsCollection);
              }
              _result.add(_item);
            }
            // This has to follow the loop, because the maps are only complete once every row has
            // been read. Each load then fetches all collected keys with one IN query, or several
            // batches beyond 999 keys.
            ReimburseDaoImpl.this.loadRecordTypes(_collectionRecordTypes);
            ReimburseDaoImpl.this.loadAssets(_collectionAssets);
            // The transaction is marked successful before returning, so the endTransaction in the
            // outer finally commits it instead of rolling back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled statement is released only when the garbage collector finalizes this object,
      // and Java does not promise when, or whether, that happens.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<ReimburseBean>> getReimbursesByAssetsId(final int id) {
    // The same shape as getReimbursesByState, filtered on assets_id instead of reimburse_state,
    // with the same newest-first ordering.
    final String _sql = "SELECT * from Reimburse WHERE assets_id=? ORDER BY time DESC, create_time DESC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return new androidx.lifecycle.ComputableLiveData(__db.getQueryExecutor()) {
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        if (_observer == null) {
          // Its own observer type, built with the same three table names and held strongly by this
          // computable's field.
          _observer = new AssetsTableObserver(this, "RecordType", "Assets", "Reimburse");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The main read and relation loads share one transaction, as in the other queries.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final androidx.collection.ArrayMap<Long, ArrayList<RecordType>> _collectionRecordTypes = new androidx.collection.ArrayMap<>();
            final androidx.collection.ArrayMap<Long, ArrayList<Assets>> _collectionAssets = new androidx.collection.ArrayMap<>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
            final int _cursorIndexOfReimburseMoney = _cursor.getColumnIndexOrThrow("reimburse_money");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfRecordTypeId = _cursor.getColumnIndexOrThrow("record_type_id");
            final int _cursorIndexOfReimburseState = _cursor.getColumnIndexOrThrow("reimburse_state");
            final int _cursorIndexOfAssetsId = _cursor.getColumnIndexOrThrow("assets_id");
            // Row mapping, grouping and relation loading below match getReimbursesByState field
            // for field.
            final ArrayList<ReimburseBean> _result = new ArrayList<ReimburseBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ReimburseBean _item;
              _item = new ReimburseBean();
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final BigDecimal _tmpMoney;
              final long _tmp;
              _tmp = _cursor.getLong(_cursorIndexOfMoney);
              _tmpMoney = new BigDecimal(_tmp);
              _item.setMoney(_tmpMoney);
              final BigDecimal _tmpReimburseMoney;
              final long _tmp_1;
              _tmp_1 = _cursor.getLong(_cursorIndexOfReimburseMoney);
              _tmpReimburseMoney = new BigDecimal(_tmp_1);
              _item.setReimburseMoney(_tmpReimburseMoney);
              final String _tmpRemark;
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
              _item.setRemark(_tmpRemark);
              final Date _tmpTime;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfTime);
              }
              _tmpTime = Converters.longToDate(_tmp_2);
              _item.setTime(_tmpTime);
              final Date _tmpCreateTime;
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfCreateTime);
              }
              _tmpCreateTime = Converters.longToDate(_tmp_3);
              _item.setCreateTime(_tmpCreateTime);
              final int _tmpRecordTypeId;
              _tmpRecordTypeId = _cursor.getInt(_cursorIndexOfRecordTypeId);
              _item.setRecordTypeId(_tmpRecordTypeId);
              final int _tmpReimburseState;
              _tmpReimburseState = _cursor.getInt(_cursorIndexOfReimburseState);
              _item.setReimburseState(_tmpReimburseState);
              final int _tmpAssetsId;
              _tmpAssetsId = _cursor.getInt(_cursorIndexOfAssetsId);
              _item.setAssetsId(_tmpAssetsId);
              if (!_cursor.isNull(_cursorIndexOfRecordTypeId)) {
                final Long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfRecordTypeId);
                ArrayList<RecordType> _tmpRecordTypesCollection = _collectionRecordTypes.get(_tmpKey);
                if (_tmpRecordTypesCollection == null) {
                  _tmpRecordTypesCollection = new ArrayList<RecordType>();
                  _collectionRecordTypes.put(_tmpKey, _tmpRecordTypesCollection);
                }
                _item.setRecordTypes(_tmpRecordTypesCollection);
              }
              if (!_cursor.isNull(_cursorIndexOfAssetsId)) {
                final Long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfAssetsId);
                ArrayList<Assets> _tmpAssetsCollection = _collectionAssets.get(_tmpKey_1);
                if (_tmpAssetsCollection == null) {
                  _tmpAssetsCollection = new ArrayList<Assets>();
                  _collectionAssets.put(_tmpKey_1, _tmpAssetsCollection);
                }
                _item.setAssets(_tmpAssetsCollection);
              }
              _result.add(_item);
            }
            // Runs after the loop so the collected lists can be filled by batched IN queries.
            ReimburseDaoImpl.this.loadRecordTypes(_collectionRecordTypes);
            ReimburseDaoImpl.this.loadAssets(_collectionAssets);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<ReimburseBean>> getReimbursesBetween(final Date startTime,
      final Date endTime) {
    // BETWEEN includes both ends. With start 1000 and end 2000, rows with time 1000 or 2000 are
    // returned. If start is greater than end, no row matches.
    final String _sql = "SELECT * from Reimburse WHERE time BETWEEN ? AND ? ORDER BY time DESC, create_time DESC";
    // The statement has two argument slots: placeholder 1 is the start time and placeholder 2 the
    // end time.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = Converters.dateToLong(startTime);
    // When the converter yields null, NULL is bound. A comparison with NULL is never true in SQL,
    // so the list comes back empty.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = Converters.dateToLong(endTime);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    return new androidx.lifecycle.ComputableLiveData(__db.getQueryExecutor()) {
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        if (_observer == null) {
          // Its own observer type, registered once, like the other queries.
          _observer = new ReimbursesBetweenObserver(this, "RecordType", "Assets", "Reimburse");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final androidx.collection.ArrayMap<Long, ArrayList<RecordType>> _collectionRecordTypes = new androidx.collection.ArrayMap<>();
            final androidx.collection.ArrayMap<Long, ArrayList<Assets>> _collectionAssets = new androidx.collection.ArrayMap<>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
            final int _cursorIndexOfReimburseMoney = _cursor.getColumnIndexOrThrow("reimburse_money");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfRecordTypeId = _cursor.getColumnIndexOrThrow("record_type_id");
            final int _cursorIndexOfReimburseState = _cursor.getColumnIndexOrThrow("reimburse_state");
            final int _cursorIndexOfAssetsId = _cursor.getColumnIndexOrThrow("assets_id");
            // Mapping below is the same as in the other read methods; only the temporary names
            // differ.
            final ArrayList<ReimburseBean> _result = new ArrayList<ReimburseBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ReimburseBean _item;
              _item = new ReimburseBean();
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final BigDecimal _tmpMoney;
              final long _tmp_2;
              _tmp_2 = _cursor.getLong(_cursorIndexOfMoney);
              _tmpMoney = new BigDecimal(_tmp_2);
              _item.setMoney(_tmpMoney);
              final BigDecimal _tmpReimburseMoney;
              final long _tmp_3;
              _tmp_3 = _cursor.getLong(_cursorIndexOfReimburseMoney);
              _tmpReimburseMoney = new BigDecimal(_tmp_3);
              _item.setReimburseMoney(_tmpReimburseMoney);
              final String _tmpRemark;
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
              _item.setRemark(_tmpRemark);
              final Date _tmpTime;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfTime);
              }
              _tmpTime = Converters.longToDate(_tmp_4);
              _item.setTime(_tmpTime);
              final Date _tmpCreateTime;
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfCreateTime);
              }
              _tmpCreateTime = Converters.longToDate(_tmp_5);
              _item.setCreateTime(_tmpCreateTime);
              final int _tmpRecordTypeId;
              _tmpRecordTypeId = _cursor.getInt(_cursorIndexOfRecordTypeId);
              _item.setRecordTypeId(_tmpRecordTypeId);
              final int _tmpReimburseState;
              _tmpReimburseState = _cursor.getInt(_cursorIndexOfReimburseState);
              _item.setReimburseState(_tmpReimburseState);
              final int _tmpAssetsId;
              _tmpAssetsId = _cursor.getInt(_cursorIndexOfAssetsId);
              _item.setAssetsId(_tmpAssetsId);
              if (!_cursor.isNull(_cursorIndexOfRecordTypeId)) {
                final Long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfRecordTypeId);
                ArrayList<RecordType> _tmpRecordTypesCollection = _collectionRecordTypes.get(_tmpKey);
                if (_tmpRecordTypesCollection == null) {
                  _tmpRecordTypesCollection = new ArrayList<RecordType>();
                  _collectionRecordTypes.put(_tmpKey, _tmpRecordTypesCollection);
                }
                _item.setRecordTypes(_tmpRecordTypesCollection);
              }
              if (!_cursor.isNull(_cursorIndexOfAssetsId)) {
                final Long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfAssetsId);
                ArrayList<Assets> _tmpAssetsCollection = _collectionAssets.get(_tmpKey_1);
                if (_tmpAssetsCollection == null) {
                  _tmpAssetsCollection = new ArrayList<Assets>();
                  _collectionAssets.put(_tmpKey_1, _tmpAssetsCollection);
                }
                _item.setAssets(_tmpAssetsCollection);
              }
              _result.add(_item);
            }
            // Fills the shared relation lists after every row has been grouped.
            ReimburseDaoImpl.this.loadRecordTypes(_collectionRecordTypes);
            ReimburseDaoImpl.this.loadAssets(_collectionAssets);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<ReimburseBean>> getReimbursesByRecordTypeBetween(final Date startTime,
      final Date endTime, final int id) {
    // Placeholders are bound in SQL order: the record type id first, then start, then end. For id
    // 7 between 1000 and 2000, only rows with record_type_id 7 and time in [1000, 2000] are
    // returned, newest first.
    final String _sql = "SELECT * from Reimburse WHERE (record_type_id=? AND time BETWEEN ? AND ?) ORDER BY time DESC, create_time DESC";
    // The statement has three argument slots and is reused for every recompute of this LiveData.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    final Long _tmp;
    _tmp = Converters.dateToLong(startTime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // A null end time binds NULL, which makes the filter match nothing, as in
    // getReimbursesBetween.
    _argIndex = 3;
    final Long _tmp_1;
    _tmp_1 = Converters.dateToLong(endTime);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    return new androidx.lifecycle.ComputableLiveData(__db.getQueryExecutor()) {
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        if (_observer == null) {
          // Its own observer type, created on the first compute and held by the field above.
          _observer = new ReimbursesByRecordTypeBetweenObserver(this, "RecordType", "Assets", "Reimburse");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final androidx.collection.ArrayMap<Long, ArrayList<RecordType>> _collectionRecordTypes = new androidx.collection.ArrayMap<>();
            final androidx.collection.ArrayMap<Long, ArrayList<Assets>> _collectionAssets = new androidx.collection.ArrayMap<>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
            final int _cursorIndexOfReimburseMoney = _cursor.getColumnIndexOrThrow("reimburse_money");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfRecordTypeId = _cursor.getColumnIndexOrThrow("record_type_id");
            final int _cursorIndexOfReimburseState = _cursor.getColumnIndexOrThrow("reimburse_state");
            final int _cursorIndexOfAssetsId = _cursor.getColumnIndexOrThrow("assets_id");
            // Row mapping and grouping below match the other read methods.
            final ArrayList<ReimburseBean> _result = new ArrayList<ReimburseBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final ReimburseBean _item;
              _item = new ReimburseBean();
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              final BigDecimal _tmpMoney;
              final long _tmp_2;
              _tmp_2 = _cursor.getLong(_cursorIndexOfMoney);
              _tmpMoney = new BigDecimal(_tmp_2);
              _item.setMoney(_tmpMoney);
              final BigDecimal _tmpReimburseMoney;
              final long _tmp_3;
              _tmp_3 = _cursor.getLong(_cursorIndexOfReimburseMoney);
              _tmpReimburseMoney = new BigDecimal(_tmp_3);
              _item.setReimburseMoney(_tmpReimburseMoney);
              final String _tmpRemark;
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
              _item.setRemark(_tmpRemark);
              final Date _tmpTime;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfTime);
              }
              _tmpTime = Converters.longToDate(_tmp_4);
              _item.setTime(_tmpTime);
              final Date _tmpCreateTime;
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfCreateTime);
              }
              _tmpCreateTime = Converters.longToDate(_tmp_5);
              _item.setCreateTime(_tmpCreateTime);
              final int _tmpRecordTypeId;
              _tmpRecordTypeId = _cursor.getInt(_cursorIndexOfRecordTypeId);
              _item.setRecordTypeId(_tmpRecordTypeId);
              final int _tmpReimburseState;
              _tmpReimburseState = _cursor.getInt(_cursorIndexOfReimburseState);
              _item.setReimburseState(_tmpReimburseState);
              final int _tmpAssetsId;
              _tmpAssetsId = _cursor.getInt(_cursorIndexOfAssetsId);
              _item.setAssetsId(_tmpAssetsId);
              if (!_cursor.isNull(_cursorIndexOfRecordTypeId)) {
                final Long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfRecordTypeId);
                ArrayList<RecordType> _tmpRecordTypesCollection = _collectionRecordTypes.get(_tmpKey);
                if (_tmpRecordTypesCollection == null) {
                  _tmpRecordTypesCollection = new ArrayList<RecordType>();
                  _collectionRecordTypes.put(_tmpKey, _tmpRecordTypesCollection);
                }
                _item.setRecordTypes(_tmpRecordTypesCollection);
              }
              if (!_cursor.isNull(_cursorIndexOfAssetsId)) {
                final Long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfAssetsId);
                ArrayList<Assets> _tmpAssetsCollection = _collectionAssets.get(_tmpKey_1);
                if (_tmpAssetsCollection == null) {
                  _tmpAssetsCollection = new ArrayList<Assets>();
                  _collectionAssets.put(_tmpKey_1, _tmpAssetsCollection);
                }
                _item.setAssets(_tmpAssetsCollection);
              }
              _result.add(_item);
            }
            // The relation lists are filled after the loop, while still inside the transaction.
            ReimburseDaoImpl.this.loadRecordTypes(_collectionRecordTypes);
            ReimburseDaoImpl.this.loadAssets(_collectionAssets);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Adds to each list in the map the RecordType rows whose id equals that list's key. The lists
   * are the same objects the beans already hold, so the beans see the results without being
   * touched again. It opens no transaction of its own and relies on the caller's.
   */
  private void loadRecordTypes(final androidx.collection.ArrayMap<Long, ArrayList<RecordType>> _map) {
    final Set<Long> _keySet = _map.keySet();
    if (_keySet.isEmpty()) {
      return;
    }
    // Load in batches so no single query binds more than 999 arguments.
    if (_map.size() > 999) {
      // For example, 2500 keys are split into batches of 999, 999 and 502. Each batch has at most
      // 999 entries, so its recursive call goes straight to the query path below.
      androidx.collection.ArrayMap _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The batch map holds the caller's own list objects, not copies, so filling a batch fills
        // the original lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          // Once a batch reaches 999 entries it is loaded, and a new map is started so later keys
          // do not repeat it.
          loadRecordTypes(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
          _tmpIndex = 0;
        }
      }
      // This loads the final partial batch; when the count is an exact multiple of 999, nothing is
      // left here.
      if (_tmpIndex > 0) {
        loadRecordTypes(_tmpInnerMap);
      }
      // Returning here stops the oversized map from also being queried as a whole below.
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`img_name`,`type`,`ranking`,`state`,`parent_id` FROM `RecordType` WHERE `id` IN (");
    final int _inputSize = _keySet.size();
    // One placeholder per key; for 3 keys the SQL ends in IN (?,?,?).
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // Arguments are bound in key-set order, starting at index 1. A null key is bound as NULL and
    // matches no id.
    for (Long _item : _keySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      // If the id column is missing, the method returns and leaves every list empty.
      final int _itemKeyIndex = _cursor.getColumnIndex("id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImgName = _cursor.getColumnIndexOrThrow("img_name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRanking = _cursor.getColumnIndexOrThrow("ranking");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          // A returned id with no list in the map is skipped. Each id that is found adds exactly
          // one RecordType to its list.
          final ArrayList<RecordType> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final RecordType _item_1;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImgName;
            _tmpImgName = _cursor.getString(_cursorIndexOfImgName);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final long _tmpRanking;
            _tmpRanking = _cursor.getLong(_cursorIndexOfRanking);
            // The constructor takes five of the columns; state and parent_id are set afterwards
            // with setters.
            _item_1 = new RecordType(_tmpId,_tmpName,_tmpImgName,_tmpType,_tmpRanking);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item_1.setState(_tmpState);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            _item_1.setParentId(_tmpParentId);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Does for Assets what loadRecordTypes does for RecordType: it adds each Assets row to the
   * shared list whose key equals its id, splitting into batches beyond 999 keys, inside the
   * caller's transaction.
   */
  private void loadAssets(final androidx.collection.ArrayMap<Long, ArrayList<Assets>> _map) {
    final Set<Long> _keySet = _map.keySet();
    if (_keySet.isEmpty()) {
      return;
    }
    // Load in batches so no single query binds more than 999 arguments.
    if (_map.size() > 999) {
      // The same batching as loadRecordTypes: 1500 keys become batches of 999 and 501.
      androidx.collection.ArrayMap _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The batch map holds the caller's lists, so loading a batch fills them directly.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadAssets(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadAssets(_tmpInnerMap);
      }
      // The batches have already loaded every key, so the whole map is not queried again.
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`img_name`,`type`,`state`,`remark`,`create_time`,`money`,`ranking`,`init_money` FROM `Assets` WHERE `id` IN (");
    final int _inputSize = _keySet.size();
    // One placeholder per key; each is bound in the loop below.
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (Long _item : _keySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      // If the id column is missing, the method returns and the lists stay empty.
      final int _itemKeyIndex = _cursor.getColumnIndex("id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImgName = _cursor.getColumnIndexOrThrow("img_name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
      final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
      final int _cursorIndexOfRanking = _cursor.getColumnIndexOrThrow("ranking");
      final int _cursorIndexOfInitMoney = _cursor.getColumnIndexOrThrow("init_money");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Only ids that were collected from Reimburse rows have a list; any other returned row
          // is skipped.
          final ArrayList<Assets> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Assets _item_1;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImgName;
            _tmpImgName = _cursor.getString(_cursorIndexOfImgName);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            final BigDecimal _tmpMoney;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfMoney);
            _tmpMoney = new BigDecimal(_tmp_1);
            final BigDecimal _tmpInitMoney;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfInitMoney);
            _tmpInitMoney = new BigDecimal(_tmp);
            // The constructor takes init_money before money, which is not the SELECT column order,
            // so check the argument order when editing this call.
            _item_1 = new Assets(_tmpName,_tmpImgName,_tmpType,_tmpRemark,_tmpInitMoney,_tmpMoney);
            final Integer _tmpId;
            // The id is read as a nullable Integer, so a NULL id becomes null rather than 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item_1.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item_1.setState(_tmpState);
            final Date _tmpCreateTime;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            // A NULL create_time passes null to longToDate, like the time columns in the read
            // methods.
            _tmpCreateTime = Converters.longToDate(_tmp_2);
            _item_1.setCreateTime(_tmpCreateTime);
            final Integer _tmpRanking;
            // Ranking is kept nullable the same way: a NULL column becomes a null Integer.
            if (_cursor.isNull(_cursorIndexOfRanking)) {
              _tmpRanking = null;
            } else {
              _tmpRanking = _cursor.getInt(_cursorIndexOfRanking);
            }
            _item_1.setRanking(_tmpRanking);
            // Each Assets row whose id is found is added once to its key's list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
