package com.caldazo.pig.database.dao;

import java.util.Set;

/**
 * Marks its LiveData for recomputation whenever any of the watched tables changes.
 */
class AccountTransferObserver extends androidx.room.f.c_2 {
  final androidx.lifecycle.c_2 callback;

  AccountTransferObserver(androidx.lifecycle.c_2 callback, String table, String... more) {
    super(table, more);
    this.callback = callback;
  }

  @Override
  public void a(Set<String> tables) {
    // Which tables changed does not matter; any change triggers a full re-query.
    callback.c();
  }
}
