/*
 * Room table observer that invalidates its ComputableLiveData on any change to its watched tables;
 * getAllBudgets registers it on the Budget table.
 */
package com.caldazo.pig.database.dao;

import java.util.Set;

class BudgetObserver extends androidx.room.InvalidationTracker.Observer {
  final androidx.lifecycle.ComputableLiveData callback;

  BudgetObserver(androidx.lifecycle.ComputableLiveData callback, String table, String... more) {
    super(table, more);
    this.callback = callback;
  }

  @Override
  public void onInvalidated(Set<String> tables) {
    callback.invalidate();
  }
}
