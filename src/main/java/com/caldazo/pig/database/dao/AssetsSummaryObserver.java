/*
 * Forwards table-change notices from Room's invalidation tracker to its ComputableLiveData owner,
 * which then recomputes, ignoring which of the watched tables changed.
 */
package com.caldazo.pig.database.dao;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;

import java.util.Set;

class AssetsSummaryObserver extends InvalidationTracker.Observer {
  final ComputableLiveData<?> owner;

  AssetsSummaryObserver(ComputableLiveData<?> owner, String tableName, String... otherTables) {
    super(tableName, otherTables);
    this.owner = owner;
  }

  @Override
  public void onInvalidated(Set<String> tables) {
    this.owner.invalidate();
  }
}
