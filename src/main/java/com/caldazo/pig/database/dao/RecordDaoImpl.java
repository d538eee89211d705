/*
 * Implements the data access layer for money records on top of Room, turning each call into SQL
 * against the Record table and its linked RecordType and Assets rows. Writes (insert, delete,
 * update) go through three statement adapters built once in the constructor, each wrapped in its
 * own transaction. Every read binds its arguments once, then returns LiveData whose compute step
 * re-runs the same bound statement on the database's query executor. Summary queries map aliased
 * aggregate columns straight into bean objects. Full-record queries build RecordBean rows first,
 * then fill their RecordType and Assets lists with batched IN lookups inside the same transaction.
 */
package com.caldazo.pig.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.caldazo.pig.database.bean.DaySumMoneyBean;
import com.caldazo.pig.database.bean.MonthSumMoneyBean;
import com.caldazo.pig.database.bean.RecordBean;
import com.caldazo.pig.database.bean.SumMoneyBean;
import com.caldazo.pig.database.bean.TypeSumMoneyBean;
import com.caldazo.pig.database.convert.Converters;
import com.caldazo.pig.database.entity.Assets;
import com.caldazo.pig.database.entity.Record;
import com.caldazo.pig.database.entity.RecordType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Holds one database handle and three reusable statement adapters; the adapters are created in the
 * constructor and are never reassigned, so each instance is tied to the database it was built
 * with.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordDaoImpl implements RecordDao {
  // Database that supplies every transaction, cursor, query executor and invalidation tracker used
  // below; all reads and writes of this instance go through it.
  private final RoomDatabase __db;

  // Prepared insert for Record rows; it converts each entity field to a column value in the same
  // order as the placeholders in its SQL.
  private final androidx.room.EntityInsertionAdapter __insertionAdapterOfRecord;

  // Prepared delete keyed only on the record id, so every other field of the passed Record is
  // ignored.
  private final androidx.room.EntityDeletionOrUpdateAdapter __deletionAdapterOfRecord;

  // Prepared update that rewrites all seven columns of the row whose id matches the entity's id.
  private final androidx.room.EntityDeletionOrUpdateAdapter __updateAdapterOfRecord;

  // Builds the three adapters against the given database; each adapter supplies its SQL through
  // createQuery and fills the placeholders through bind, and both must agree on column order.
  public RecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecord = new androidx.room.EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // The id placeholder is wrapped in nullif(?, 0), so an entity id of 0 is written as NULL
        // and SQLite chooses the id; any other id is stored as given, and with OR ABORT a clashing
        // id aborts the statement and throws.
        return "INSERT OR ABORT INTO `Record`(`id`,`money`,`remark`,`time`,`create_time`,`record_type_id`,`assets_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object object) {
        final Record entity = (Record) object;
        // Placeholder positions 1 to 7 follow the column list in the SQL above; adding or moving a
        // column means changing both the SQL and these indexes.
        statement.bindLong(1, entity.getId());
        // Money is stored as an integer produced by Converters.bigDecimalToLong; the read paths
        // below wrap the stored integer in a BigDecimal directly.
        statement.bindLong(2, Converters.bigDecimalToLong(entity.getMoney()));
        if (entity.getRemark() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getRemark());
        }
        // A date the converter turns into null is bound as NULL rather than a number, so the
        // column may hold NULL for time and create_time.
        final Long _tmp = Converters.dateToLong(entity.getTime());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Long _tmp_1 = Converters.dateToLong(entity.getCreateTime());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        // The record type id is bound as a plain long with no null branch, so every inserted
        // record carries a type id value.
        statement.bindLong(6, entity.getRecordTypeId());
        // -1 stands for "no account"; it is stored as NULL, which the foreign key accepts.
        if (entity.getAssetsId() == null || entity.getAssetsId() == -1) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getAssetsId());
        }
      }
    };
    this.__deletionAdapterOfRecord = new androidx.room.EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // Removes at most one row, matched by primary key; if no row has that id nothing changes
        // and no error is raised.
        return "DELETE FROM `Record` WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object object) {
        statement.bindLong(1, ((Record) object).getId());
      }
    };
    this.__updateAdapterOfRecord = new androidx.room.EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: once in SET, rewriting the key to the same value, and once in
        // WHERE to pick the row; OR ABORT makes a constraint clash abort the statement.
        return "UPDATE OR ABORT `Record` SET `id` = ?,`money` = ?,`remark` = ?,`time` = ?,`create_time` = ?,`record_type_id` = ?,`assets_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object object) {
        final Record entity = (Record) object;
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, Converters.bigDecimalToLong(entity.getMoney()));
        if (entity.getRemark() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getRemark());
        }
        final Long _tmp = Converters.dateToLong(entity.getTime());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        final Long _tmp_1 = Converters.dateToLong(entity.getCreateTime());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        statement.bindLong(6, entity.getRecordTypeId());
        // -1 stands for "no account"; it is stored as NULL, which the foreign key accepts.
        if (entity.getAssetsId() == null || entity.getAssetsId() == -1) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getAssetsId());
        }
        // Position 8 feeds the WHERE clause, so the row that gets updated is chosen by the
        // entity's own id, the same value bound at position 1.
        statement.bindLong(8, entity.getId());
      }
    };
  }

  // Fills the Assets lists in the given map, where each key is an assets id and each value is the
  // list shared by every record pointing at that id; lists are filled in place, so callers see the
  // rows without a return value.
  private void __fetchRelationshipAssetsAscomCaldazoPigDatabaseEntityAssets(
      androidx.collection.ArrayMap<Long, ArrayList<Assets>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    // An empty key set means no record had an assets id, so no query is run and every list stays
    // empty.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite caps the number of bound variables, so large key sets are fetched in chunks of 999.
    if (_map.size() > 999) {
      // Example: 2000 keys are copied in order into chunks; the recursive call fires at 999 and
      // again at 1998 keys, and the remaining 2 are sent by the call after the loop, giving three
      // queries of 999, 999 and 2 keys.
      androidx.collection.ArrayMap<Long, ArrayList<Assets>> _tmpInnerMap = new androidx.collection.ArrayMap<Long, ArrayList<Assets>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipAssetsAscomCaldazoPigDatabaseEntityAssets(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<Long, ArrayList<Assets>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk; when the key count is an exact multiple of 999 this is
      // skipped because the counter was just reset to zero.
      if(_tmpIndex > 0) {
        __fetchRelationshipAssetsAscomCaldazoPigDatabaseEntityAssets(_tmpInnerMap);
      }
      return;
    }
    // Builds one IN list with a placeholder per key, for example three keys give "IN (?,?,?)"; the
    // argument count passed to acquire must equal the number of placeholders.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`img_name`,`type`,`state`,`remark`,`create_time`,`money`,`ranking`,`init_money` FROM `Assets` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's key-set order starting at position 1; the order only has to
    // match the placeholder count, since results are matched back by id, not by position.
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs on the caller's thread inside whatever transaction the caller already holds.
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _itemKeyIndex = _cursor.getColumnIndex("id");
      // If the result has no id column the rows cannot be matched to keys, so the method returns
      // and the lists stay empty; the finally block still closes the cursor.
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
      // Each returned row is matched to its list by id; a row whose id is NULL or not among the
      // keys is skipped.
      while (_cursor.moveToNext()) {
        final Long _tmpKey = _cursor.isNull(_itemKeyIndex) ? null : _cursor.getLong(_itemKeyIndex);
        if (_tmpKey != null) {
          // The list fetched here is the same object already handed to every RecordBean with this
          // assets id, so adding to it updates all of them at once.
          final ArrayList<Assets> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImgName;
            _tmpImgName = _cursor.getString(_cursorIndexOfImgName);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            final BigDecimal _tmpMoney;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfMoney);
            // Both money columns are read as whole integers and wrapped in BigDecimal, so the
            // value has scale zero, for example 1250 becomes BigDecimal 1250.
            _tmpMoney = new BigDecimal(_tmp);
            final BigDecimal _tmpInitMoney;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfInitMoney);
            _tmpInitMoney = new BigDecimal(_tmp_1);
            // Name, image name, type, remark and both money values go through the constructor; id,
            // state, create time and ranking are set afterwards through setters.
            final Assets _item_1 = new Assets(_tmpName,_tmpImgName,_tmpType,_tmpRemark,_tmpInitMoney,_tmpMoney);
            final Integer _tmpId;
            // Id and ranking are read as nullable Integer, so a NULL column becomes null instead
            // of 0.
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
            _tmpCreateTime = Converters.longToDate(_tmp_2);
            _item_1.setCreateTime(_tmpCreateTime);
            final Integer _tmpRanking;
            if (_cursor.isNull(_cursorIndexOfRanking)) {
              _tmpRanking = null;
            } else {
              _tmpRanking = _cursor.getInt(_cursorIndexOfRanking);
            }
            _item_1.setRanking(_tmpRanking);
            // A duplicated key would add the same Assets row once per matching result row; with
            // unique ids each list gets at most one entry.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closed in finally so the cursor is released even when a column lookup throws.
      _cursor.close();
    }
  }

  // Same batching and in-place filling as the Assets lookup, but for RecordType rows keyed by
  // record type id; each list is the one shared by all records carrying that type id.
  private void __fetchRelationshipRecordTypeAscomCaldazoPigDatabaseEntityRecordType(
      androidx.collection.ArrayMap<Long, ArrayList<RecordType>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite caps the number of bound variables, so large key sets are fetched in chunks of 999.
    if (_map.size() > 999) {
      androidx.collection.ArrayMap<Long, ArrayList<RecordType>> _tmpInnerMap = new androidx.collection.ArrayMap<Long, ArrayList<RecordType>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipRecordTypeAscomCaldazoPigDatabaseEntityRecordType(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<Long, ArrayList<RecordType>>(999);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipRecordTypeAscomCaldazoPigDatabaseEntityRecordType(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    // The selected column names must match the names read back with getColumnIndexOrThrow below,
    // or that call throws.
    _stringBuilder.append("SELECT `id`,`name`,`img_name`,`type`,`ranking`,`state`,`parent_id` FROM `RecordType` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs inside the caller's transaction, so it sees the same database state as the record query
    // that collected the keys.
    final Cursor _cursor = __db.query(_stmt);
    try {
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
      while (_cursor.moveToNext()) {
        final Long _tmpKey = _cursor.isNull(_itemKeyIndex) ? null : _cursor.getLong(_itemKeyIndex);
        if (_tmpKey != null) {
          final ArrayList<RecordType> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final int _tmpId;
            // Unlike the Assets id, the RecordType id is read as a primitive int and passed to the
            // constructor.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImgName;
            _tmpImgName = _cursor.getString(_cursorIndexOfImgName);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final long _tmpRanking;
            _tmpRanking = _cursor.getLong(_cursorIndexOfRanking);
            // Id, name, image name, type and ranking go into the constructor; state and parent id
            // are applied through setters afterwards.
            final RecordType _item_1 = new RecordType(_tmpId,_tmpName,_tmpImgName,_tmpType,_tmpRanking);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item_1.setState(_tmpState);
            final int _tmpParentId;
            // Parent id is read as an int; elsewhere in this class a parent id of -1 is what
            // separates top-level types from sub-types.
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

  @Override
  public void insert(final Record record) {
    // The insert runs inside its own transaction; if the adapter throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Record record) {
    __db.beginTransaction();
    try {
      // handle runs the delete statement once for the given record; the finally block ends the
      // transaction whether or not it succeeded.
      __deletionAdapterOfRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Record... records) {
    __db.beginTransaction();
    try {
      // All records passed in are updated in one transaction, so a failure on any of them rolls
      // back the whole batch; an empty array commits without changes.
      __updateAdapterOfRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<SumMoneyBean>> getTypeSum(final Date startTime, final Date endTime) {
    // Sums money per RecordType.type over records whose time lies in the inclusive range; the LEFT
    // JOIN keeps records without a matching type row, and those fall into one group with a NULL
    // type.
    final String _sql = "SELECT RecordType.type AS type, sum(Record.money) AS sumMoney FROM Record LEFT JOIN RecordType ON Record.record_type_id=RecordType.id WHERE time BETWEEN ? AND ? GROUP BY RecordType.type";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    // Bounds are converted and bound once here; every later recompute of the LiveData reuses these
    // same values, so a new range needs a new call.
    final Long _tmp = Converters.dateToLong(startTime);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, _tmp);
    }
    final Long _tmp_1 = Converters.dateToLong(endTime);
    if (_tmp_1 == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, _tmp_1);
    }
    // ComputableLiveData runs compute on the database's query executor and exposes the result
    // through getLiveData.
    return new androidx.lifecycle.ComputableLiveData(__db.getQueryExecutor()) {
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        // Registered once so the data is recomputed when the listed tables change.
        if (_observer == null) {
          _observer = new ReportObserver(this, "Record", "RecordType");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute opens a fresh cursor over the same bound statement, so the list reflects
        // the tables at the time of that run.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfSumMoney = _cursor.getColumnIndexOrThrow("sumMoney");
          // The list is sized from the cursor's row count, one SumMoneyBean per group.
          final List<SumMoneyBean> _result = new ArrayList<SumMoneyBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SumMoneyBean _item;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final BigDecimal _tmpSumMoney;
            final long _tmp_2;
            // sum over the integer money column is read as a long and wrapped in BigDecimal, so
            // totals keep the stored integer units.
            _tmp_2 = _cursor.getLong(_cursorIndexOfSumMoney);
            _tmpSumMoney = new BigDecimal(_tmp_2);
            _item = new SumMoneyBean(_tmpType,_tmpSumMoney);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object once this computable object is finalized; until then the
        // statement stays bound for reuse by compute.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<DaySumMoneyBean>> getDaySumByType(final Date startTime, final Date endTime,
      final int type) {
    // Filters by type and inclusive time range, then groups by the exact stored time value, so
    // records are added together only when their time values are equal; the WHERE on
    // RecordType.type also drops records with no matching type row.
    final String _sql = "SELECT RecordType.type AS type, Record.time AS time, sum(Record.money) AS daySumMoney FROM Record LEFT JOIN RecordType ON Record.record_type_id=RecordType.id where (RecordType.type=? and Record.time BETWEEN ? AND ?) GROUP BY Record.time";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Positions follow the SQL: 1 is the type, 2 and 3 are the start and end of the time range.
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    final Long _tmp = Converters.dateToLong(startTime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    final Long _tmp_1 = Converters.dateToLong(endTime);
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
          // The observer receives this computable object and the names of both joined tables, and
          // is held by the tracker through a weak reference.
          _observer = new SummaryTableObserver(this, "Record", "RecordType");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfDaySumMoney = _cursor.getColumnIndexOrThrow("daySumMoney");
          final List<DaySumMoneyBean> _result = new ArrayList<DaySumMoneyBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DaySumMoneyBean _item;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final Date _tmpTime;
            final Long _tmp_2;
            // A NULL time column is passed to the converter as null rather than read as 0.
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfTime);
            }
            _tmpTime = Converters.longToDate(_tmp_2);
            final BigDecimal _tmpDaySumMoney;
            final long _tmp_3;
            _tmp_3 = _cursor.getLong(_cursorIndexOfDaySumMoney);
            _tmpDaySumMoney = new BigDecimal(_tmp_3);
            _item = new DaySumMoneyBean(_tmpType,_tmpTime,_tmpDaySumMoney);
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
  public LiveData<List<MonthSumMoneyBean>> getMonthSum(final Date startTime, final Date endTime) {
    // The month key takes the first ten characters of time as seconds since the epoch; for a
    // stored value 1234567890123 that is "1234567890", which datetime turns into local "YYYY-MM-DD
    // HH:MM:SS" and substr cuts to "YYYY-MM". Rows are summed per type and month.
    final String _sql = "SELECT substr(datetime(substr(Record.time, 1, 10), 'unixepoch', 'localtime'), 1, 7) as month, RecordType.type AS type, sum(Record.money) AS sumMoney FROM Record LEFT JOIN RecordType ON Record.record_type_id=RecordType.id WHERE time BETWEEN ? AND ? GROUP BY RecordType.type, month ORDER BY Record.time DESC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp = Converters.dateToLong(startTime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = Converters.dateToLong(endTime);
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
          // Both Record and RecordType are named, matching the two tables the query reads.
          _observer = new RecordMonthSumObserver(this, "Record", "RecordType");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfSumMoney = _cursor.getColumnIndexOrThrow("sumMoney");
          final List<MonthSumMoneyBean> _result = new ArrayList<MonthSumMoneyBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MonthSumMoneyBean _item;
            final String _tmpMonth;
            // The month is read back as the seven-character text produced by the query, not as a
            // date.
            _tmpMonth = _cursor.getString(_cursorIndexOfMonth);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final BigDecimal _tmpSumMoney;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfSumMoney);
            _tmpSumMoney = new BigDecimal(_tmp_2);
            _item = new MonthSumMoneyBean(_tmpMonth,_tmpType,_tmpSumMoney);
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
  public LiveData<List<TypeSumMoneyBean>> getTopTypeSum(final Date startTime, final Date endTime,
      final int type) {
    // Totals per record type for top-level types only (parent_id = -1) of the given kind within
    // the inclusive range, largest total first; count gives the number of records in each group.
    final String _sql = "SELECT t_type.type AS type, t_type.img_name AS imgName, t_type.name AS typeName, t_type.parent_id AS typeParentId, Record.record_type_id AS typeId, sum(Record.money) AS typeSumMoney, count(Record.record_type_id) AS count FROM Record LEFT JOIN RecordType AS t_type ON Record.record_type_id=t_type.id where (t_type.type=? and t_type.parent_id = -1 and Record.time BETWEEN ? AND ?) GROUP by Record.record_type_id Order by sum(Record.money) DESC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Binding order is type, then start time, then end time, matching the three placeholders left
    // to right.
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    final Long _tmp = Converters.dateToLong(startTime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    final Long _tmp_1 = Converters.dateToLong(endTime);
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
          _observer = new CategoryObserver(this, "Record", "RecordType");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfImgName = _cursor.getColumnIndexOrThrow("imgName");
          final int _cursorIndexOfTypeName = _cursor.getColumnIndexOrThrow("typeName");
          final int _cursorIndexOfTypeParentId = _cursor.getColumnIndexOrThrow("typeParentId");
          final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
          final int _cursorIndexOfTypeSumMoney = _cursor.getColumnIndexOrThrow("typeSumMoney");
          // Every alias read here must appear in the SELECT; renaming an alias in the SQL without
          // changing it here makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
          final List<TypeSumMoneyBean> _result = new ArrayList<TypeSumMoneyBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TypeSumMoneyBean _item;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpImgName;
            _tmpImgName = _cursor.getString(_cursorIndexOfImgName);
            final String _tmpTypeName;
            _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
            final int _tmpTypeParentId;
            _tmpTypeParentId = _cursor.getInt(_cursorIndexOfTypeParentId);
            final int _tmpTypeId;
            _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            final BigDecimal _tmpTypeSumMoney;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfTypeSumMoney);
            _tmpTypeSumMoney = new BigDecimal(_tmp_2);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            // The constructor takes its arguments in a different order from the SELECT columns:
            // image name, type name, sum, type id, parent id, type, count.
            _item = new TypeSumMoneyBean(_tmpImgName,_tmpTypeName,_tmpTypeSumMoney,_tmpTypeId,_tmpTypeParentId,_tmpType,_tmpCount);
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
  public LiveData<List<TypeSumMoneyBean>> getSubTypeSum(final Date startTime, final Date endTime,
      final int type) {
    // Same grouping as the top-level query but keeps only sub-types, those whose parent_id is not
    // -1, so the two queries split the types of one kind between them.
    final String _sql = "SELECT t_type.type AS type, t_type.img_name AS imgName, t_type.name AS typeName, t_type.parent_id AS typeParentId, Record.record_type_id AS typeId, sum(Record.money) AS typeSumMoney, count(Record.record_type_id) AS count FROM Record LEFT JOIN RecordType AS t_type ON Record.record_type_id=t_type.id where (t_type.type=? and t_type.parent_id != -1 and Record.time BETWEEN ? AND ?) GROUP by Record.record_type_id Order by sum(Record.money) DESC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    final Long _tmp = Converters.dateToLong(startTime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    final Long _tmp_1 = Converters.dateToLong(endTime);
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
          _observer = new RecordSubTypeSumObserver(this, "Record", "RecordType");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfImgName = _cursor.getColumnIndexOrThrow("imgName");
          final int _cursorIndexOfTypeName = _cursor.getColumnIndexOrThrow("typeName");
          final int _cursorIndexOfTypeParentId = _cursor.getColumnIndexOrThrow("typeParentId");
          final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
          final int _cursorIndexOfTypeSumMoney = _cursor.getColumnIndexOrThrow("typeSumMoney");
          final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
          final List<TypeSumMoneyBean> _result = new ArrayList<TypeSumMoneyBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TypeSumMoneyBean _item;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpImgName;
            _tmpImgName = _cursor.getString(_cursorIndexOfImgName);
            final String _tmpTypeName;
            _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
            final int _tmpTypeParentId;
            _tmpTypeParentId = _cursor.getInt(_cursorIndexOfTypeParentId);
            final int _tmpTypeId;
            _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            final BigDecimal _tmpTypeSumMoney;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfTypeSumMoney);
            _tmpTypeSumMoney = new BigDecimal(_tmp_2);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item = new TypeSumMoneyBean(_tmpImgName,_tmpTypeName,_tmpTypeSumMoney,_tmpTypeId,_tmpTypeParentId,_tmpType,_tmpCount);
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
  public LiveData<List<TypeSumMoneyBean>> getTypeSumWithChildren(final Date startTime,
      final Date endTime, final int typeId) {
    // Returns one row per record type for the given type itself and for each type whose parent is
    // it, each with its own total and count, ordered by total descending; records of deeper
    // descendants are not matched.
    final String _sql = "SELECT t_type.type AS type, t_type.img_name AS imgName, t_type.name AS typeName, t_type.parent_id AS typeParentId, Record.record_type_id AS typeId, sum(Record.money) AS typeSumMoney, count(Record.record_type_id) AS count FROM Record LEFT JOIN RecordType AS t_type ON Record.record_type_id=t_type.id where ((t_type.parent_id =? or t_type.id =?) and Record.time BETWEEN ? AND ?) GROUP by Record.record_type_id Order by sum(Record.money) DESC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The same typeId fills both the parent_id and the id comparison, so positions 1 and 2 always
    // carry equal values.
    _statement.bindLong(_argIndex, typeId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, typeId);
    _argIndex = 3;
    final Long _tmp = Converters.dateToLong(startTime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 4;
    final Long _tmp_1 = Converters.dateToLong(endTime);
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
          _observer = new RecordTypeSumWithChildrenObserver(this, "Record", "RecordType");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfImgName = _cursor.getColumnIndexOrThrow("imgName");
          final int _cursorIndexOfTypeName = _cursor.getColumnIndexOrThrow("typeName");
          final int _cursorIndexOfTypeParentId = _cursor.getColumnIndexOrThrow("typeParentId");
          final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId");
          final int _cursorIndexOfTypeSumMoney = _cursor.getColumnIndexOrThrow("typeSumMoney");
          final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
          final List<TypeSumMoneyBean> _result = new ArrayList<TypeSumMoneyBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TypeSumMoneyBean _item;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpImgName;
            _tmpImgName = _cursor.getString(_cursorIndexOfImgName);
            final String _tmpTypeName;
            _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
            final int _tmpTypeParentId;
            _tmpTypeParentId = _cursor.getInt(_cursorIndexOfTypeParentId);
            final int _tmpTypeId;
            _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            final BigDecimal _tmpTypeSumMoney;
            final long _tmp_2;
            _tmp_2 = _cursor.getLong(_cursorIndexOfTypeSumMoney);
            _tmpTypeSumMoney = new BigDecimal(_tmp_2);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item = new TypeSumMoneyBean(_tmpImgName,_tmpTypeName,_tmpTypeSumMoney,_tmpTypeId,_tmpTypeParentId,_tmpType,_tmpCount);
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
  public LiveData<List<RecordBean>> getAllRecords() {
    // Reads every record, newest time first, with create_time breaking ties between records that
    // share the same time.
    final String _sql = "SELECT * from Record ORDER BY time DESC, create_time DESC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    return new androidx.lifecycle.ComputableLiveData(__db.getQueryExecutor()) {
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        if (_observer == null) {
          _observer = new RecordObserver(this, "RecordType", "Assets", "Record");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The record query and both relation lookups run in one transaction so the lists attached
        // to each record come from the same database state as the records.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            // These maps collect one list per distinct foreign key while the cursor is read; the
            // lookups after the loop fill those lists.
            final androidx.collection.ArrayMap<Long, ArrayList<RecordType>> _collectionRecordTypes = new androidx.collection.ArrayMap<Long, ArrayList<RecordType>>();
            final androidx.collection.ArrayMap<Long, ArrayList<Assets>> _collectionAssets = new androidx.collection.ArrayMap<Long, ArrayList<Assets>>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfRecordTypeId = _cursor.getColumnIndexOrThrow("record_type_id");
            final int _cursorIndexOfAssetsId = _cursor.getColumnIndexOrThrow("assets_id");
            final List<RecordBean> _result = new ArrayList<RecordBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final RecordBean _item;
              final int _tmpId;
              // The record id is read as a primitive int, while assets_id below is read as a
              // nullable Integer.
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final BigDecimal _tmpMoney;
              final long _tmp;
              _tmp = _cursor.getLong(_cursorIndexOfMoney);
              _tmpMoney = new BigDecimal(_tmp);
              final String _tmpRemark;
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
              final Date _tmpTime;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfTime);
              }
              _tmpTime = Converters.longToDate(_tmp_1);
              final Date _tmpCreateTime;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfCreateTime);
              }
              _tmpCreateTime = Converters.longToDate(_tmp_2);
              final int _tmpRecordTypeId;
              _tmpRecordTypeId = _cursor.getInt(_cursorIndexOfRecordTypeId);
              final Integer _tmpAssetsId;
              if (_cursor.isNull(_cursorIndexOfAssetsId)) {
                _tmpAssetsId = null;
              } else {
                _tmpAssetsId = _cursor.getInt(_cursorIndexOfAssetsId);
              }
              _item = new RecordBean();
              _item.setId(_tmpId);
              _item.setMoney(_tmpMoney);
              _item.setRemark(_tmpRemark);
              _item.setTime(_tmpTime);
              _item.setCreateTime(_tmpCreateTime);
              _item.setRecordTypeId(_tmpRecordTypeId);
              _item.setAssetsId(_tmpAssetsId);
              // Records with the same type id share one list object: the first such record creates
              // it and later ones reuse it; a record whose type id is NULL gets no list set.
              if (!_cursor.isNull(_cursorIndexOfRecordTypeId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfRecordTypeId);
                ArrayList<RecordType> _tmpRecordTypesCollection = _collectionRecordTypes.get(_tmpKey);
                if (_tmpRecordTypesCollection == null) {
                  _tmpRecordTypesCollection = new ArrayList<RecordType>();
                  _collectionRecordTypes.put(_tmpKey, _tmpRecordTypesCollection);
                }
                _item.setRecordTypes(_tmpRecordTypesCollection);
              }
              // Assets lists follow the same sharing rule; records with a NULL assets id, which is
              // how -1 is stored on write, get no assets list.
              if (!_cursor.isNull(_cursorIndexOfAssetsId)) {
                final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfAssetsId);
                ArrayList<Assets> _tmpAssetsCollection = _collectionAssets.get(_tmpKey_1);
                if (_tmpAssetsCollection == null) {
                  _tmpAssetsCollection = new ArrayList<Assets>();
                  _collectionAssets.put(_tmpKey_1, _tmpAssetsCollection);
                }
                _item.setAssets(_tmpAssetsCollection);
              }
              _result.add(_item);
            }
            // Must run after the cursor loop, because only then are all keys collected; before
            // these calls every attached list is still empty.
            __fetchRelationshipRecordTypeAscomCaldazoPigDatabaseEntityRecordType(_collectionRecordTypes);
            __fetchRelationshipAssetsAscomCaldazoPigDatabaseEntityAssets(_collectionAssets);
            // Marked successful only after both lookups returned; an exception in either skips
            // this and the transaction ends without commit.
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
  public LiveData<List<RecordBean>> searchRecords(final String text) {
    // The same text is compared with LIKE against both the remark and the money column, which
    // SQLite compares as text; the caller's string is used as the whole pattern, so any wildcards
    // must already be in it.
    final String _sql = "SELECT * from Record WHERE remark LIKE ? OR money LIKE ? ORDER BY time DESC, create_time DESC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null search text is bound as NULL at both positions; LIKE against NULL yields NULL, so no
    // rows match.
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    _argIndex = 2;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    return new androidx.lifecycle.ComputableLiveData(__db.getQueryExecutor()) {
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        if (_observer == null) {
          // Lists all three tables, since the result carries records plus their RecordType and
          // Assets lists.
          _observer = new RemarkObserver(this, "RecordType", "Assets", "Record");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final androidx.collection.ArrayMap<Long, ArrayList<RecordType>> _collectionRecordTypes = new androidx.collection.ArrayMap<Long, ArrayList<RecordType>>();
            final androidx.collection.ArrayMap<Long, ArrayList<Assets>> _collectionAssets = new androidx.collection.ArrayMap<Long, ArrayList<Assets>>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfRecordTypeId = _cursor.getColumnIndexOrThrow("record_type_id");
            final int _cursorIndexOfAssetsId = _cursor.getColumnIndexOrThrow("assets_id");
            final List<RecordBean> _result = new ArrayList<RecordBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final RecordBean _item;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final BigDecimal _tmpMoney;
              final long _tmp;
              _tmp = _cursor.getLong(_cursorIndexOfMoney);
              _tmpMoney = new BigDecimal(_tmp);
              final String _tmpRemark;
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
              final Date _tmpTime;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfTime);
              }
              _tmpTime = Converters.longToDate(_tmp_1);
              final Date _tmpCreateTime;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfCreateTime);
              }
              _tmpCreateTime = Converters.longToDate(_tmp_2);
              final int _tmpRecordTypeId;
              _tmpRecordTypeId = _cursor.getInt(_cursorIndexOfRecordTypeId);
              final Integer _tmpAssetsId;
              if (_cursor.isNull(_cursorIndexOfAssetsId)) {
                _tmpAssetsId = null;
              } else {
                _tmpAssetsId = _cursor.getInt(_cursorIndexOfAssetsId);
              }
              _item = new RecordBean();
              _item.setId(_tmpId);
              _item.setMoney(_tmpMoney);
              _item.setRemark(_tmpRemark);
              _item.setTime(_tmpTime);
              _item.setCreateTime(_tmpCreateTime);
              _item.setRecordTypeId(_tmpRecordTypeId);
              _item.setAssetsId(_tmpAssetsId);
              if (!_cursor.isNull(_cursorIndexOfRecordTypeId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfRecordTypeId);
                ArrayList<RecordType> _tmpRecordTypesCollection = _collectionRecordTypes.get(_tmpKey);
                if (_tmpRecordTypesCollection == null) {
                  _tmpRecordTypesCollection = new ArrayList<RecordType>();
                  _collectionRecordTypes.put(_tmpKey, _tmpRecordTypesCollection);
                }
                _item.setRecordTypes(_tmpRecordTypesCollection);
              }
              if (!_cursor.isNull(_cursorIndexOfAssetsId)) {
                final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfAssetsId);
                ArrayList<Assets> _tmpAssetsCollection = _collectionAssets.get(_tmpKey_1);
                if (_tmpAssetsCollection == null) {
                  _tmpAssetsCollection = new ArrayList<Assets>();
                  _collectionAssets.put(_tmpKey_1, _tmpAssetsCollection);
                }
                _item.setAssets(_tmpAssetsCollection);
              }
              _result.add(_item);
            }
            __fetchRelationshipRecordTypeAscomCaldazoPigDatabaseEntityRecordType(_collectionRecordTypes);
            __fetchRelationshipAssetsAscomCaldazoPigDatabaseEntityAssets(_collectionAssets);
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
  public LiveData<List<RecordBean>> getRecordsBetween(final Date startTime, final Date endTime) {
    final String _sql = "SELECT * from Record WHERE time BETWEEN ? AND ? ORDER BY time DESC, create_time DESC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp = Converters.dateToLong(startTime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = Converters.dateToLong(endTime);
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
          // Same three tables as the other full-record queries; the range bounds stay fixed for
          // the life of the returned LiveData.
          _observer = new RecordsBetweenObserver(this, "RecordType", "Assets", "Record");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final androidx.collection.ArrayMap<Long, ArrayList<RecordType>> _collectionRecordTypes = new androidx.collection.ArrayMap<Long, ArrayList<RecordType>>();
            final androidx.collection.ArrayMap<Long, ArrayList<Assets>> _collectionAssets = new androidx.collection.ArrayMap<Long, ArrayList<Assets>>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfRecordTypeId = _cursor.getColumnIndexOrThrow("record_type_id");
            final int _cursorIndexOfAssetsId = _cursor.getColumnIndexOrThrow("assets_id");
            final List<RecordBean> _result = new ArrayList<RecordBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final RecordBean _item;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final BigDecimal _tmpMoney;
              final long _tmp_2;
              _tmp_2 = _cursor.getLong(_cursorIndexOfMoney);
              _tmpMoney = new BigDecimal(_tmp_2);
              final String _tmpRemark;
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
              final Date _tmpTime;
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfTime);
              }
              _tmpTime = Converters.longToDate(_tmp_3);
              final Date _tmpCreateTime;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfCreateTime);
              }
              _tmpCreateTime = Converters.longToDate(_tmp_4);
              final int _tmpRecordTypeId;
              _tmpRecordTypeId = _cursor.getInt(_cursorIndexOfRecordTypeId);
              final Integer _tmpAssetsId;
              if (_cursor.isNull(_cursorIndexOfAssetsId)) {
                _tmpAssetsId = null;
              } else {
                _tmpAssetsId = _cursor.getInt(_cursorIndexOfAssetsId);
              }
              _item = new RecordBean();
              _item.setId(_tmpId);
              _item.setMoney(_tmpMoney);
              _item.setRemark(_tmpRemark);
              _item.setTime(_tmpTime);
              _item.setCreateTime(_tmpCreateTime);
              _item.setRecordTypeId(_tmpRecordTypeId);
              _item.setAssetsId(_tmpAssetsId);
              if (!_cursor.isNull(_cursorIndexOfRecordTypeId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfRecordTypeId);
                ArrayList<RecordType> _tmpRecordTypesCollection = _collectionRecordTypes.get(_tmpKey);
                if (_tmpRecordTypesCollection == null) {
                  _tmpRecordTypesCollection = new ArrayList<RecordType>();
                  _collectionRecordTypes.put(_tmpKey, _tmpRecordTypesCollection);
                }
                _item.setRecordTypes(_tmpRecordTypesCollection);
              }
              if (!_cursor.isNull(_cursorIndexOfAssetsId)) {
                final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfAssetsId);
                ArrayList<Assets> _tmpAssetsCollection = _collectionAssets.get(_tmpKey_1);
                if (_tmpAssetsCollection == null) {
                  _tmpAssetsCollection = new ArrayList<Assets>();
                  _collectionAssets.put(_tmpKey_1, _tmpAssetsCollection);
                }
                _item.setAssets(_tmpAssetsCollection);
              }
              _result.add(_item);
            }
            __fetchRelationshipRecordTypeAscomCaldazoPigDatabaseEntityRecordType(_collectionRecordTypes);
            __fetchRelationshipAssetsAscomCaldazoPigDatabaseEntityAssets(_collectionAssets);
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
  public LiveData<List<RecordBean>> getRecordsByTypeBetween(final Date startTime, final Date endTime,
      final int type, final int typeId) {
    // Selects only Record columns but joins RecordType to filter: the record's type row must be of
    // the given kind and be either the given type or one of its direct children, within the
    // inclusive time range.
    final String _sql = "SELECT Record.* from Record LEFT JOIN RecordType ON Record.record_type_id=RecordType.id WHERE (RecordType.type=? AND (Record.record_type_id=? OR RecordType.parent_id=?) AND time BETWEEN ? AND ?) ORDER BY time DESC, create_time DESC";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // Positions are type, typeId twice (for the record_type_id and parent_id tests), then start
    // and end of the range.
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, typeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, typeId);
    _argIndex = 4;
    final Long _tmp = Converters.dateToLong(startTime);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 5;
    final Long _tmp_1 = Converters.dateToLong(endTime);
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
          _observer = new RecordsByTypeBetweenObserver(this, "RecordType", "Assets", "Record");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final androidx.collection.ArrayMap<Long, ArrayList<RecordType>> _collectionRecordTypes = new androidx.collection.ArrayMap<Long, ArrayList<RecordType>>();
            final androidx.collection.ArrayMap<Long, ArrayList<Assets>> _collectionAssets = new androidx.collection.ArrayMap<Long, ArrayList<Assets>>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfRecordTypeId = _cursor.getColumnIndexOrThrow("record_type_id");
            final int _cursorIndexOfAssetsId = _cursor.getColumnIndexOrThrow("assets_id");
            final List<RecordBean> _result = new ArrayList<RecordBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final RecordBean _item;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final BigDecimal _tmpMoney;
              final long _tmp_2;
              _tmp_2 = _cursor.getLong(_cursorIndexOfMoney);
              _tmpMoney = new BigDecimal(_tmp_2);
              final String _tmpRemark;
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
              final Date _tmpTime;
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfTime);
              }
              _tmpTime = Converters.longToDate(_tmp_3);
              final Date _tmpCreateTime;
              final Long _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getLong(_cursorIndexOfCreateTime);
              }
              _tmpCreateTime = Converters.longToDate(_tmp_4);
              final int _tmpRecordTypeId;
              _tmpRecordTypeId = _cursor.getInt(_cursorIndexOfRecordTypeId);
              final Integer _tmpAssetsId;
              if (_cursor.isNull(_cursorIndexOfAssetsId)) {
                _tmpAssetsId = null;
              } else {
                _tmpAssetsId = _cursor.getInt(_cursorIndexOfAssetsId);
              }
              _item = new RecordBean();
              _item.setId(_tmpId);
              _item.setMoney(_tmpMoney);
              _item.setRemark(_tmpRemark);
              _item.setTime(_tmpTime);
              _item.setCreateTime(_tmpCreateTime);
              _item.setRecordTypeId(_tmpRecordTypeId);
              _item.setAssetsId(_tmpAssetsId);
              if (!_cursor.isNull(_cursorIndexOfRecordTypeId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfRecordTypeId);
                ArrayList<RecordType> _tmpRecordTypesCollection = _collectionRecordTypes.get(_tmpKey);
                if (_tmpRecordTypesCollection == null) {
                  _tmpRecordTypesCollection = new ArrayList<RecordType>();
                  _collectionRecordTypes.put(_tmpKey, _tmpRecordTypesCollection);
                }
                _item.setRecordTypes(_tmpRecordTypesCollection);
              }
              if (!_cursor.isNull(_cursorIndexOfAssetsId)) {
                final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfAssetsId);
                ArrayList<Assets> _tmpAssetsCollection = _collectionAssets.get(_tmpKey_1);
                if (_tmpAssetsCollection == null) {
                  _tmpAssetsCollection = new ArrayList<Assets>();
                  _collectionAssets.put(_tmpKey_1, _tmpAssetsCollection);
                }
                _item.setAssets(_tmpAssetsCollection);
              }
              _result.add(_item);
            }
            __fetchRelationshipRecordTypeAscomCaldazoPigDatabaseEntityRecordType(_collectionRecordTypes);
            __fetchRelationshipAssetsAscomCaldazoPigDatabaseEntityAssets(_collectionAssets);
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
  public LiveData<List<RecordBean>> getRecordsByAssets(final int assetsId, final int limit) {
    // Returns the newest records for one assets id, capped by the limit; ties in time are ordered
    // by create_time.
    final String _sql = "SELECT * from Record WHERE assets_id=? ORDER BY time DESC, create_time DESC LIMIT ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, assetsId);
    _argIndex = 2;
    // The limit is bound as a number; in SQLite a negative LIMIT means no cap and 0 returns no
    // rows.
    _statement.bindLong(_argIndex, limit);
    return new androidx.lifecycle.ComputableLiveData(__db.getQueryExecutor()) {
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        if (_observer == null) {
          // The tracker keeps this observer only weakly, so the computable object stays the owner
          // of the registration.
          _observer = new AssetObserver(this, "RecordType", "Assets", "Record");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final androidx.collection.ArrayMap<Long, ArrayList<RecordType>> _collectionRecordTypes = new androidx.collection.ArrayMap<Long, ArrayList<RecordType>>();
            final androidx.collection.ArrayMap<Long, ArrayList<Assets>> _collectionAssets = new androidx.collection.ArrayMap<Long, ArrayList<Assets>>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfRecordTypeId = _cursor.getColumnIndexOrThrow("record_type_id");
            final int _cursorIndexOfAssetsId = _cursor.getColumnIndexOrThrow("assets_id");
            final List<RecordBean> _result = new ArrayList<RecordBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final RecordBean _item;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final BigDecimal _tmpMoney;
              final long _tmp;
              _tmp = _cursor.getLong(_cursorIndexOfMoney);
              _tmpMoney = new BigDecimal(_tmp);
              final String _tmpRemark;
              _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
              final Date _tmpTime;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfTime);
              }
              _tmpTime = Converters.longToDate(_tmp_1);
              final Date _tmpCreateTime;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfCreateTime);
              }
              _tmpCreateTime = Converters.longToDate(_tmp_2);
              final int _tmpRecordTypeId;
              _tmpRecordTypeId = _cursor.getInt(_cursorIndexOfRecordTypeId);
              final Integer _tmpAssetsId;
              if (_cursor.isNull(_cursorIndexOfAssetsId)) {
                _tmpAssetsId = null;
              } else {
                _tmpAssetsId = _cursor.getInt(_cursorIndexOfAssetsId);
              }
              _item = new RecordBean();
              _item.setId(_tmpId);
              _item.setMoney(_tmpMoney);
              _item.setRemark(_tmpRemark);
              _item.setTime(_tmpTime);
              _item.setCreateTime(_tmpCreateTime);
              _item.setRecordTypeId(_tmpRecordTypeId);
              _item.setAssetsId(_tmpAssetsId);
              if (!_cursor.isNull(_cursorIndexOfRecordTypeId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfRecordTypeId);
                ArrayList<RecordType> _tmpRecordTypesCollection = _collectionRecordTypes.get(_tmpKey);
                if (_tmpRecordTypesCollection == null) {
                  _tmpRecordTypesCollection = new ArrayList<RecordType>();
                  _collectionRecordTypes.put(_tmpKey, _tmpRecordTypesCollection);
                }
                _item.setRecordTypes(_tmpRecordTypesCollection);
              }
              if (!_cursor.isNull(_cursorIndexOfAssetsId)) {
                final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfAssetsId);
                ArrayList<Assets> _tmpAssetsCollection = _collectionAssets.get(_tmpKey_1);
                if (_tmpAssetsCollection == null) {
                  _tmpAssetsCollection = new ArrayList<Assets>();
                  _collectionAssets.put(_tmpKey_1, _tmpAssetsCollection);
                }
                _item.setAssets(_tmpAssetsCollection);
              }
              _result.add(_item);
            }
            // Every record here has the requested assets id, so the Assets map holds at most that
            // one key, while the RecordType map can hold several.
            __fetchRelationshipRecordTypeAscomCaldazoPigDatabaseEntityRecordType(_collectionRecordTypes);
            __fetchRelationshipAssetsAscomCaldazoPigDatabaseEntityAssets(_collectionAssets);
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
}
