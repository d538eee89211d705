/*
 * Room table observer that invalidates its ComputableLiveData, whatever set of changed tables it
 * receives, as soon as a watched table changes.
 */
package com.caldazo.pig.database.dao;

import java.util.Set;

class ReimbursesByStateObserver extends androidx.room.InvalidationTracker.Observer {
  final androidx.lifecycle.ComputableLiveData callback;

  ReimbursesByStateObserver(androidx.lifecycle.ComputableLiveData callback, String table, String... more) {
    super(table, more);
    this.callback = callback;
  }

  @Override
  public void onInvalidated(Set<String> tables) {
    callback.invalidate();
  }
}
