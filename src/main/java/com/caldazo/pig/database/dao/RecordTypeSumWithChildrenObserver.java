/*
 * Room table observer that invalidates the ComputableLiveData it holds whenever any of the tables
 * passed to its constructor changes.
 */
package com.caldazo.pig.database.dao;

import java.util.Set;

class RecordTypeSumWithChildrenObserver extends androidx.room.InvalidationTracker.Observer {
  final androidx.lifecycle.ComputableLiveData callback;

  RecordTypeSumWithChildrenObserver(androidx.lifecycle.ComputableLiveData callback, String table, String... more) {
    super(table, more);
    this.callback = callback;
  }

  @Override
  public void onInvalidated(Set<String> tables) {
    callback.invalidate();
  }
}
