/*
 * Room table observer that invalidates the ComputableLiveData it holds whenever any table named at
 * construction changes, causing a recompute.
 */
package com.caldazo.pig.database.dao;

import java.util.Set;

class RemarkObserver extends androidx.room.InvalidationTracker.Observer {
  final androidx.lifecycle.ComputableLiveData callback;

  RemarkObserver(androidx.lifecycle.ComputableLiveData callback, String table, String... more) {
    super(table, more);
    this.callback = callback;
  }

  @Override
  public void onInvalidated(Set<String> tables) {
    callback.invalidate();
  }
}
