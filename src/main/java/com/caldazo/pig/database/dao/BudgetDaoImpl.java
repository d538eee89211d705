/*
 * Persists budgets through Room for BudgetDao. The constructor builds insert, delete and update
 * adapters once. Each write method runs its adapter inside its own transaction, which commits only
 * if the adapter returns. getAllBudgets returns LiveData that runs on the query executor, maps
 * each Budget row, and re-runs whenever the Budget table changes, through a weakly registered
 * BudgetObserver.
 */
package com.caldazo.pig.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.caldazo.pig.database.convert.Converters;
import com.caldazo.pig.database.entity.Budget;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class BudgetDaoImpl implements BudgetDao {
  private final RoomDatabase __db;

  private final androidx.room.EntityInsertionAdapter __insertionAdapterOfBudget;

  private final androidx.room.EntityDeletionOrUpdateAdapter __deletionAdapterOfBudget;

  private final androidx.room.EntityDeletionOrUpdateAdapter __updateAdapterOfBudget;

  public BudgetDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBudget = new androidx.room.EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // Placeholder order follows this column list; bind must number its values to match.
        return "INSERT OR ABORT INTO `Budget`(`id`,`record_type_id`,`remark`,`month`,`money`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object entity) {
        Budget value = (Budget) entity;
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getRecordTypeId());
        if (value.getRemark() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRemark());
        }
        final Long _tmp;
        // The month Date is stored as the Long from Converters, or as NULL when that result is
        // null.
        _tmp = Converters.dateToLong(value.getMonth());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        // Money is always bound as the converter's long, with no NULL branch.
        stmt.bindLong(5, Converters.bigDecimalToLong(value.getMoney()));
      }
    };
    this.__deletionAdapterOfBudget = new androidx.room.EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Budget` WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object entity) {
        Budget value = (Budget) entity;
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // The update rewrites every column, including id, on the row whose id matches. A record with a
    // null id binds NULL to the WHERE clause and so updates no row.
    this.__updateAdapterOfBudget = new androidx.room.EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Budget` SET `id` = ?,`record_type_id` = ?,`remark` = ?,`month` = ?,`money` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Object entity) {
        Budget value = (Budget) entity;
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getRecordTypeId());
        if (value.getRemark() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRemark());
        }
        final Long _tmp;
        _tmp = Converters.dateToLong(value.getMonth());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        stmt.bindLong(5, Converters.bigDecimalToLong(value.getMoney()));
        // The id bound at index 6 is the match key; binding the same id at index 1 leaves the
        // row's key unchanged.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final Budget budget) {
    // The transaction commits only when insert returns; if it throws, for example on a constraint
    // violation under INSERT OR ABORT, endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBudget.insert(budget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Budget budget) {
    __db.beginTransaction();
    try {
      // handle updates the row with the matching id; zero matched rows is not an error and changes
      // nothing.
      __updateAdapterOfBudget.handle(budget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Budget budget) {
    __db.beginTransaction();
    try {
      // Deletion matches the id only, so the other fields of the passed budget do not matter.
      __deletionAdapterOfBudget.handle(budget);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Budget>> getAllBudgets() {
    // Newest month comes first; SQLite treats NULL as the smallest value, so rows with a NULL
    // month sort last under DESC.
    final String _sql = "SELECT * from Budget ORDER BY month DESC";
    // The query has no arguments, so the pooled statement is acquired with a count of 0.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    return new androidx.lifecycle.ComputableLiveData(__db.getQueryExecutor()) {
      private androidx.room.InvalidationTracker.Observer _observer;

      @Override
      protected List<Budget> compute() {
        if (_observer == null) {
          // Only the Budget table is watched; any write to it triggers a recompute.
          _observer = new BudgetObserver(this, "Budget");
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRecordTypeId = _cursor.getColumnIndexOrThrow("record_type_id");
          final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
          final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
          final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
          final List<Budget> _result = new ArrayList<Budget>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Budget _item;
            final Date _tmpMonth;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfMonth)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfMonth);
            }
            _tmpMonth = Converters.longToDate(_tmp);
            final BigDecimal _tmpMoney;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfMoney);
            // The stored integer becomes a BigDecimal with scale 0, e.g. 800 reads back as
            // BigDecimal 800.
            _tmpMoney = new BigDecimal(_tmp_1);
            // Budget is built with month and money through its constructor; id, record type and
            // remark are set afterwards.
            _item = new Budget(_tmpMonth,_tmpMoney);
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final int _tmpRecordTypeId;
            _tmpRecordTypeId = _cursor.getInt(_cursorIndexOfRecordTypeId);
            _item.setRecordTypeId(_tmpRecordTypeId);
            final String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the computable is finalized, because every recompute
        // reuses it.
        _statement.release();
      }
    }.getLiveData();
  }
}
