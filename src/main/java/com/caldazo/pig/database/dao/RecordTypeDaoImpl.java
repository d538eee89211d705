/*
 * Reads and writes RecordType rows through Room. The constructor prepares insert and update
 * adapters whose bind methods copy a RecordType's seven columns into numbered statement slots, and
 * insert and update run these adapters inside one transaction per call. Each of the five observe
 * methods binds one query, wraps it in a ComputableLiveData that registers a RecordType table
 * observer on its first compute, and maps rows with the same column-to-object steps. count and
 * findByTypeAndName run once on the calling thread and release their statement immediately.
 */
package com.caldazo.pig.database.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.caldazo.pig.database.entity.RecordType;

import java.util.ArrayList;
import java.util.List;

public final class RecordTypeDaoImpl implements RecordTypeDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<RecordType> __insertionAdapterOfRecordType;
  private final EntityDeletionOrUpdateAdapter<RecordType> __updateAdapterOfRecordType;
  public RecordTypeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordType = new EntityInsertionAdapter<RecordType>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a RecordType built with id 0 is not stored
        // under the literal id 0. Any other id is inserted as given: id 0 binds NULL, and id 7
        // binds 7.
        return "INSERT OR ABORT INTO `RecordType`(`id`,`name`,`img_name`,`type`,`ranking`,`state`,`parent_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordType value) {
        stmt.bindLong(1, value.getId());
        // A null name or image name is written as SQL NULL rather than passed to bindString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImgName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImgName());
        }
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getRanking());
        stmt.bindLong(6, value.getState());
        stmt.bindLong(7, value.getParentId());
      }
    };
    // The delete adapter is built but never kept.
    new EntityDeletionOrUpdateAdapter<RecordType>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RecordType` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordType value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRecordType = new EntityDeletionOrUpdateAdapter<RecordType>(__db) {
      @Override
      public String createQuery() {
        // The id appears both in SET and in WHERE, and both slots receive the same getId. The row
        // is therefore found by its id and keeps it. If no row has that id, nothing changes and no
        // error is raised.
        return "UPDATE OR ABORT `RecordType` SET `id` = ?,`name` = ?,`img_name` = ?,`type` = ?,`ranking` = ?,`state` = ?,`parent_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordType value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImgName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImgName());
        }
        stmt.bindLong(4, value.getType());
        stmt.bindLong(5, value.getRanking());
        stmt.bindLong(6, value.getState());
        stmt.bindLong(7, value.getParentId());
        // Slot 8 is the WHERE parameter. It is the eighth "?" in the query, so the order of
        // binding must match the column order above.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public LiveData<List<RecordType>> observeById(final int id) {
    // No state filter here, so the row is returned whatever its state. The list is empty when no
    // row has this id.
    final String _sql = "SELECT * FROM RecordType WHERE id = ?";
    // The bound statement is kept by the LiveData below and reused on every recompute, so the id
    // cannot change after this call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return new ComputableLiveData<List<RecordType>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<RecordType> compute() {
        // The observer is stored in this field because the invalidation tracker only holds it
        // weakly. Keeping it here ties its lifetime to this LiveData.
        if (_observer == null) {
          // Each observe method uses its own observer class, yet every one watches the whole
          // RecordType table. Any insert or update there reruns all active queries, even
          // unaffected ones: updating a row of type 2 still recomputes observeByType(1).
          _observer = new RecordTypeByIdObserver(this, "RecordType");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfImgName = _cursor.getColumnIndexOrThrow("img_name");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfRanking = _cursor.getColumnIndexOrThrow("ranking");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
          // The list is presized to the cursor's row count and filled in cursor order, so the SQL
          // ORDER BY decides the list order.
          final List<RecordType> _result = new ArrayList<RecordType>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecordType _item;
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
            // The constructor takes id, name, image name, type and ranking. state and parent_id
            // are applied by setters after it.
            _item = new RecordType(_tmpId,_tmpName,_tmpImgName,_tmpType,_tmpRanking);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room only when this LiveData is garbage collected. Until
        // then it keeps its bound argument.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public long count() {
    // count of id counts only rows whose id is not NULL.
    final String _sql = "SELECT count(RecordType.id) FROM RecordType";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // An aggregate without GROUP BY always yields one row, and an empty table already yields 0
      // from the query itself. This branch only matters if the cursor comes back empty.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the observe methods, this one-shot query returns its statement to the pool as soon
      // as the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<RecordType>> observeByType(final int type) {
    // Only rows with state 0 of the given type, in ascending ranking.
    final String _sql = "SELECT * FROM RecordType WHERE state = 0 AND type = ? ORDER BY ranking";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    return new ComputableLiveData<List<RecordType>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<RecordType> compute() {
        if (_observer == null) {
          // Watches the RecordType table, so changes to rows of other types also trigger a
          // recompute.
          _observer = new RecordTypeByTypeObserver(this, "RecordType");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfImgName = _cursor.getColumnIndexOrThrow("img_name");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfRanking = _cursor.getColumnIndexOrThrow("ranking");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
          final List<RecordType> _result = new ArrayList<RecordType>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecordType _item;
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
            _item = new RecordType(_tmpId,_tmpName,_tmpImgName,_tmpType,_tmpRanking);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<RecordType>> observeAll() {
    // Unlike the filtered queries, this one applies no state condition: every row is returned,
    // sorted by ranking.
    final String _sql = "SELECT * FROM RecordType ORDER BY ranking";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<RecordType>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<RecordType> compute() {
        if (_observer == null) {
          _observer = new RecordTypeAllObserver(this, "RecordType");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfImgName = _cursor.getColumnIndexOrThrow("img_name");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfRanking = _cursor.getColumnIndexOrThrow("ranking");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
          final List<RecordType> _result = new ArrayList<RecordType>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecordType _item;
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
            _item = new RecordType(_tmpId,_tmpName,_tmpImgName,_tmpType,_tmpRanking);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<RecordType>> observeByParentId(final int parentId) {
    // Only the state-0 rows whose parent_id equals parentId, in ascending ranking.
    final String _sql = "SELECT * FROM RecordType WHERE state = 0 AND parent_id = ? ORDER BY ranking";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    return new ComputableLiveData<List<RecordType>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<RecordType> compute() {
        if (_observer == null) {
          _observer = new RecordTypeByParentObserver(this, "RecordType");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfImgName = _cursor.getColumnIndexOrThrow("img_name");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfRanking = _cursor.getColumnIndexOrThrow("ranking");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
          final List<RecordType> _result = new ArrayList<RecordType>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecordType _item;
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
            _item = new RecordType(_tmpId,_tmpName,_tmpImgName,_tmpType,_tmpRanking);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<RecordType>> observeRootByType(final int type) {
    // The same filter as observeByType, further limited to rows whose parent_id is -1.
    final String _sql = "SELECT * FROM RecordType WHERE state = 0 AND type = ? AND parent_id =-1 ORDER BY ranking";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    return new ComputableLiveData<List<RecordType>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<RecordType> compute() {
        if (_observer == null) {
          // RecordTypeRootObserver behaves like the other RecordType observers: any change to the
          // table reruns this query.
          _observer = new RecordTypeRootObserver(this, "RecordType");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfImgName = _cursor.getColumnIndexOrThrow("img_name");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfRanking = _cursor.getColumnIndexOrThrow("ranking");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
          final List<RecordType> _result = new ArrayList<RecordType>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecordType _item;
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
            _item = new RecordType(_tmpId,_tmpName,_tmpImgName,_tmpType,_tmpRanking);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public RecordType findByTypeAndName(final int type, final String name) {
    // No state filter, so a row of any state can match the type and name.
    final String _sql = "SELECT * FROM RecordType WHERE type = ? AND name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    // A null name binds NULL. Since `name = NULL` is never true in SQL, the method then returns
    // null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImgName = _cursor.getColumnIndexOrThrow("img_name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRanking = _cursor.getColumnIndexOrThrow("ranking");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final RecordType _result;
      // Only the first matching row is mapped and any further matches are ignored. No match gives
      // null.
      if(_cursor.moveToFirst()) {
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
        _result = new RecordType(_tmpId,_tmpName,_tmpImgName,_tmpType,_tmpRanking);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        _result.setParentId(_tmpParentId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final RecordType... arg) {
    // One transaction per call: if any row hits the ABORT conflict, endTransaction rolls back
    // every row already inserted in this batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordType.insert(arg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RecordType... arg) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per record in order. A failure on one record skips
      // setTransactionSuccessful, so earlier updates in the batch are rolled back too.
      __updateAdapterOfRecordType.handleMultiple(arg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
