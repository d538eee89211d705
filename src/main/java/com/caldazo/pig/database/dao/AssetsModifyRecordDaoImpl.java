/*
 * Stores and reads AssetsModifyRecord rows through Room. The constructor builds one adapter for
 * inserting and one for deleting, and each binds a record's fields into statement slots. insert
 * and delete each run their adapter inside one transaction per call. observeByAssetsId binds its
 * query once and hands it to a ComputableLiveData. On its first compute that LiveData registers an
 * AssetsModifyRecordObserver, and after that any write to the AssetsModifyRecord table makes it
 * map the cursor rows again.
 */
package com.caldazo.pig.database.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.caldazo.pig.database.convert.Converters;
import com.caldazo.pig.database.entity.AssetsModifyRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class AssetsModifyRecordDaoImpl implements AssetsModifyRecordDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<AssetsModifyRecord> __insertionAdapterOfAssetsModifyRecord;
  private final EntityDeletionOrUpdateAdapter<AssetsModifyRecord> __deletionAdapterOfAssetsModifyRecord;
  public AssetsModifyRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAssetsModifyRecord = new EntityInsertionAdapter<AssetsModifyRecord>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a conflicting row throw. Because insert runs inside a transaction
        // that is then never marked successful, rows inserted earlier in the same batch are rolled
        // back as well.
        return "INSERT OR ABORT INTO `AssetsModifyRecord`(`id`,`state`,`create_time`,`assets_id`,`money_before`,`money`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AssetsModifyRecord value) {
        // A record that has not been stored yet may have a null id, so it is bound as SQL NULL
        // instead of being unboxed.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getState());
        final Long _tmp;
        // The creation time goes through Converters first, and a null result is written to
        // create_time as NULL.
        _tmp = Converters.dateToLong(value.getCreateTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getAssetsId());
        // bigDecimalToLong decides how money is scaled before storage; reading converts the stored
        // long directly back into a BigDecimal.
        stmt.bindLong(5, Converters.bigDecimalToLong(value.getMoneyBefore()));
        stmt.bindLong(6, Converters.bigDecimalToLong(value.getMoney()));
      }
    };
    this.__deletionAdapterOfAssetsModifyRecord = new EntityDeletionOrUpdateAdapter<AssetsModifyRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AssetsModifyRecord` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AssetsModifyRecord value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so deleting a record that
        // has no id removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final AssetsModifyRecord... arg) {
    // One transaction makes the batch all-or-nothing: if any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back. For example, inserting
    // three records where the second conflicts leaves none of them stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAssetsModifyRecord.insert(arg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AssetsModifyRecord... arg) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per record, and the total count of removed rows it
      // returns is dropped here.
      __deletionAdapterOfAssetsModifyRecord.handleMultiple(arg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<AssetsModifyRecord>> observeByAssetsId(final int assetsId) {
    // Only rows with state 0 for this asset are returned, newest create_time first.
    final String _sql = "SELECT * FROM AssetsModifyRecord WHERE state=0 AND assets_id=? ORDER BY create_time DESC";
    // The statement is bound once and reused by every recompute, so assetsId stays fixed for the
    // life of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, assetsId);
    return new ComputableLiveData<List<AssetsModifyRecord>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<AssetsModifyRecord> compute() {
        // The observer is created on the first compute and kept in this field because the
        // invalidation tracker holds it only weakly. Without this reference it could be garbage
        // collected and updates would stop.
        if (_observer == null) {
          _observer = new AssetsModifyRecordObserver(this, "AssetsModifyRecord");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
          final int _cursorIndexOfAssetsId = _cursor.getColumnIndexOrThrow("assets_id");
          final int _cursorIndexOfMoneyBefore = _cursor.getColumnIndexOrThrow("money_before");
          final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
          final List<AssetsModifyRecord> _result = new ArrayList<AssetsModifyRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AssetsModifyRecord _item;
            final int _tmpAssetsId;
            _tmpAssetsId = _cursor.getInt(_cursorIndexOfAssetsId);
            final BigDecimal _tmpMoneyBefore;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfMoneyBefore);
            _tmpMoneyBefore = new BigDecimal(_tmp);
            final BigDecimal _tmpMoney;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfMoney);
            _tmpMoney = new BigDecimal(_tmp_1);
            // The constructor takes money before money_before. id, state and create time are
            // filled in by setters afterwards.
            _item = new AssetsModifyRecord(_tmpAssetsId,_tmpMoney,_tmpMoneyBefore);
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final Long _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            _item.setCreateTime(Converters.longToDate(_tmpCreateTime));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query to Room's shared pool only once this LiveData object is garbage
        // collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
