/*
 * Reads and writes asset transfer records through Room for AssetsTransferRecordDao. The
 * constructor builds the statement adapters once. insertAll and delete run them inside a
 * transaction, so a failure rolls back every row of that call. The two query methods bind their
 * arguments into a pooled RoomSQLiteQuery and return LiveData. Its compute() joins each transfer
 * with its source and destination assets, maps each cursor row to an
 * AssetsTransferRecordWithAssets, and registers an observer so that a write to either table
 * re-runs the query.
 */
package com.caldazo.pig.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.caldazo.pig.database.bean.AssetsTransferRecordWithAssets;
import com.caldazo.pig.database.convert.Converters;
import com.caldazo.pig.database.entity.AssetsTransferRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AssetsTransferRecordDaoImpl implements AssetsTransferRecordDao {
  /**
   * Shared by every method: it supplies transactions, the query executor and the invalidation
   * tracker.
   */
  private final RoomDatabase __db;

  private final androidx.room.EntityInsertionAdapter __insertionAdapterOfAssetsTransferRecord;

  private final androidx.room.EntityDeletionOrUpdateAdapter __deletionAdapterOfAssetsTransferRecord;

  public AssetsTransferRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAssetsTransferRecord = new androidx.room.EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint violation, such as a duplicate id, throw and undo
        // this statement.
        return "INSERT OR ABORT INTO `AssetsTransferRecord`(`id`,`state`,`create_time`,`time`,`assets_id_form`,`assets_id_to`,`remark`,`money`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object entity) {
        // The adapter accepts only AssetsTransferRecord instances; any other type fails here with
        // ClassCastException.
        AssetsTransferRecord value = (AssetsTransferRecord) entity;
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getState());
        final Long _tmp;
        // Dates are stored as the Long from Converters; a null result is stored as NULL.
        _tmp = Converters.dateToLong(value.getCreateTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToLong(value.getTime());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        stmt.bindLong(5, value.getAssetsIdFrom());
        stmt.bindLong(6, value.getAssetsIdTo());
        if (value.getRemark() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRemark());
        }
        // Money has no NULL branch and is always bound as the long that Converters returns.
        stmt.bindLong(8, Converters.bigDecimalToLong(value.getMoney()));
      }
    };
    // Deletion matches on the primary key alone; every other field of the passed record is
    // ignored.
    this.__deletionAdapterOfAssetsTransferRecord = new androidx.room.EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AssetsTransferRecord` WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object entity) {
        AssetsTransferRecord value = (AssetsTransferRecord) entity;
        // A null id binds NULL, and `id = NULL` matches no row in SQL, so deleting a record that
        // was never saved removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // The update adapter is built but not kept; no method here updates records.
    new androidx.room.EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `AssetsTransferRecord` SET `id` = ?,`state` = ?,`create_time` = ?,`time` = ?,`assets_id_form` = ?,`assets_id_to` = ?,`remark` = ?,`money` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object entity) {
        AssetsTransferRecord value = (AssetsTransferRecord) entity;
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getState());
        final Long _tmp;
        _tmp = Converters.dateToLong(value.getCreateTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToLong(value.getTime());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        stmt.bindLong(5, value.getAssetsIdFrom());
        stmt.bindLong(6, value.getAssetsIdTo());
        if (value.getRemark() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRemark());
        }
        stmt.bindLong(8, Converters.bigDecimalToLong(value.getMoney()));
        // The id is bound twice: once as the new value at index 1 and once as the match key at
        // index 9, so the row keeps its own id.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getId());
        }
      }
    };
  }

  @Override
  public void insertAll(final AssetsTransferRecord... records) {
    // setTransactionSuccessful is reached only if every insert returns. endTransaction then
    // commits; otherwise it rolls back. For example, if three records are passed and the second
    // violates a constraint, none of them is stored.
    __db.beginTransaction();
    try {
      // Records are inserted in array order; an empty array runs an empty transaction and stores
      // nothing.
      __insertionAdapterOfAssetsTransferRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AssetsTransferRecord record) {
    __db.beginTransaction();
    try {
      // handle deletes the row carrying this record's id and discards the affected-row count, so a
      // missing row is not an error.
      __deletionAdapterOfAssetsTransferRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<AssetsTransferRecordWithAssets>> getTransfersForAssets(final int assetsId) {
    // The comma join with WHERE acts as an inner join, so a transfer whose source or destination
    // asset row is absent does not appear. The aliases assetsNameFrom through assetsIconTo must
    // match the column names read below. Rows come newest create_time first.
    final String _sql = "SELECT transfer_record.*, assets_from.name AS assetsNameFrom, assets_from.img_name AS assetsIconFrom, assets_to.name AS assetsNameTo, assets_to.img_name AS assetsIconTo FROM Assets AS assets_from, Assets AS assets_to, AssetsTransferRecord AS transfer_record WHERE assets_from.id = transfer_record.assets_id_form AND assets_to.id = transfer_record.assets_id_to AND (transfer_record.assets_id_form=? OR transfer_record.assets_id_to=?) ORDER BY transfer_record.create_time DESC, transfer_record.create_time DESC";
    // A pooled statement sized for two arguments; it is bound once here and reused by every
    // compute() run.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both placeholders get the same id, so a transfer matches when the asset is on either side:
    // assetsId 3 matches both 3→5 and 7→3.
    _statement.bindLong(_argIndex, assetsId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, assetsId);
    // The LiveData computes on the database's query executor, so compute() runs off the main thread.
    return new androidx.lifecycle.ComputableLiveData(__db.getQueryExecutor()) {
      // Holding the observer in this field keeps it strongly reachable, because the invalidation
      // tracker only keeps a weak reference; it lives as long as this computable.
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected List<AssetsTransferRecordWithAssets> compute() {
        // Registration happens lazily on the first compute and only once per LiveData, since the
        // field is non-null afterwards.
        if (_observer == null) {
          // Both tables are watched because each row also carries the asset's name and icon, so
          // renaming an asset refreshes the list.
          _observer = new AccountTransferObserver(this, "Assets", "AssetsTransferRecord");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The cursor is closed in the finally block even if a column lookup below throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indices are resolved once per compute, not once per row; getColumnIndexOrThrow
          // throws IllegalArgumentException if the SELECT lacks a column.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfAssetsIdForm = _cursor.getColumnIndexOrThrow("assets_id_form");
          final int _cursorIndexOfAssetsIdTo = _cursor.getColumnIndexOrThrow("assets_id_to");
          final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
          final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
          final int _cursorIndexOfAssetsNameFrom = _cursor.getColumnIndexOrThrow("assetsNameFrom");
          final int _cursorIndexOfAssetsIconFrom = _cursor.getColumnIndexOrThrow("assetsIconFrom");
          final int _cursorIndexOfAssetsNameTo = _cursor.getColumnIndexOrThrow("assetsNameTo");
          final int _cursorIndexOfAssetsIconTo = _cursor.getColumnIndexOrThrow("assetsIconTo");
          // The list is presized from the row count; a query that finds no rows yields an empty
          // list, not null.
          final List<AssetsTransferRecordWithAssets> _result = new ArrayList<AssetsTransferRecordWithAssets>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AssetsTransferRecordWithAssets _item;
            _item = new AssetsTransferRecordWithAssets();
            final Integer _tmpId;
            // id is read as a nullable Integer so that a NULL column stays null instead of
            // becoming 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final Date _tmpCreateTime;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            // A NULL create_time reaches longToDate as null.
            _tmpCreateTime = Converters.longToDate(_tmp);
            _item.setCreateTime(_tmpCreateTime);
            final Date _tmpTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTime);
            }
            _tmpTime = Converters.longToDate(_tmp_1);
            _item.setTime(_tmpTime);
            final int _tmpAssetsIdForm;
            _tmpAssetsIdForm = _cursor.getInt(_cursorIndexOfAssetsIdForm);
            _item.setAssetsIdFrom(_tmpAssetsIdForm);
            final int _tmpAssetsIdTo;
            _tmpAssetsIdTo = _cursor.getInt(_cursorIndexOfAssetsIdTo);
            _item.setAssetsIdTo(_tmpAssetsIdTo);
            final String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            final BigDecimal _tmpMoney;
            final long _tmp_2;
            // The stored integer is wrapped as a BigDecimal with scale 0: a stored 1250 reads back
            // as BigDecimal 1250.
            _tmp_2 = _cursor.getLong(_cursorIndexOfMoney);
            _tmpMoney = new BigDecimal(_tmp_2);
            _item.setMoney(_tmpMoney);
            // The joined name and icon columns are assigned directly to public fields; a NULL
            // column gives a null string.
            _item.assetsNameFrom = _cursor.getString(_cursorIndexOfAssetsNameFrom);
            _item.assetsIconFrom = _cursor.getString(_cursorIndexOfAssetsIconFrom);
            _item.assetsNameTo = _cursor.getString(_cursorIndexOfAssetsNameTo);
            _item.assetsIconTo = _cursor.getString(_cursorIndexOfAssetsIconTo);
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
  public LiveData<List<AssetsTransferRecordWithAssets>> getTransfersBetween(final Date begin,
      final Date end) {
    // Same join and ordering as getTransfersForAssets, but filtered on the time column rather than
    // create_time; BETWEEN includes both ends, so a transfer exactly at begin or end is returned.
    final String _sql = "SELECT transfer_record.*, assets_from.name AS assetsNameFrom, assets_from.img_name AS assetsIconFrom, assets_to.name AS assetsNameTo, assets_to.img_name AS assetsIconTo FROM Assets AS assets_from, Assets AS assets_to, AssetsTransferRecord AS transfer_record WHERE assets_from.id = transfer_record.assets_id_form AND assets_to.id = transfer_record.assets_id_to AND (transfer_record.time BETWEEN ? AND ?) ORDER BY transfer_record.create_time DESC, transfer_record.create_time DESC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = Converters.dateToLong(begin);
    // If a converted bound is null, NULL is bound, and BETWEEN with NULL matches nothing, so the
    // list comes back empty.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = Converters.dateToLong(end);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    return new androidx.lifecycle.ComputableLiveData(__db.getQueryExecutor()) {
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected List<AssetsTransferRecordWithAssets> compute() {
        if (_observer == null) {
          // The observer watches the same two tables as the per-asset query, for the same reason:
          // asset names and icons appear in each row.
          _observer = new TimeTransferObserver(this, "Assets", "AssetsTransferRecord");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfAssetsIdForm = _cursor.getColumnIndexOrThrow("assets_id_form");
          final int _cursorIndexOfAssetsIdTo = _cursor.getColumnIndexOrThrow("assets_id_to");
          final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
          final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
          final int _cursorIndexOfAssetsNameFrom = _cursor.getColumnIndexOrThrow("assetsNameFrom");
          final int _cursorIndexOfAssetsIconFrom = _cursor.getColumnIndexOrThrow("assetsIconFrom");
          final int _cursorIndexOfAssetsNameTo = _cursor.getColumnIndexOrThrow("assetsNameTo");
          final int _cursorIndexOfAssetsIconTo = _cursor.getColumnIndexOrThrow("assetsIconTo");
          final List<AssetsTransferRecordWithAssets> _result = new ArrayList<AssetsTransferRecordWithAssets>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AssetsTransferRecordWithAssets _item;
            _item = new AssetsTransferRecordWithAssets();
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
            final Date _tmpCreateTime;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            _tmpCreateTime = Converters.longToDate(_tmp_2);
            _item.setCreateTime(_tmpCreateTime);
            final Date _tmpTime;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfTime);
            }
            _tmpTime = Converters.longToDate(_tmp_3);
            _item.setTime(_tmpTime);
            final int _tmpAssetsIdForm;
            _tmpAssetsIdForm = _cursor.getInt(_cursorIndexOfAssetsIdForm);
            _item.setAssetsIdFrom(_tmpAssetsIdForm);
            final int _tmpAssetsIdTo;
            _tmpAssetsIdTo = _cursor.getInt(_cursorIndexOfAssetsIdTo);
            _item.setAssetsIdTo(_tmpAssetsIdTo);
            final String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            final BigDecimal _tmpMoney;
            final long _tmp_4;
            _tmp_4 = _cursor.getLong(_cursorIndexOfMoney);
            _tmpMoney = new BigDecimal(_tmp_4);
            _item.setMoney(_tmpMoney);
            _item.assetsNameFrom = _cursor.getString(_cursorIndexOfAssetsNameFrom);
            _item.assetsIconFrom = _cursor.getString(_cursorIndexOfAssetsIconFrom);
            _item.assetsNameTo = _cursor.getString(_cursorIndexOfAssetsNameTo);
            _item.assetsIconTo = _cursor.getString(_cursorIndexOfAssetsIconTo);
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
}
