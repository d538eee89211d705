package com.caldazo.pig.database.dao;

import java.util.Set;

/**
 * Re-queries its LiveData whenever any of the watched tables changes.
 */
class WalletObserver extends androidx.room.f.c_2 {
  final androidx.lifecycle.c_2 callback;

  WalletObserver(androidx.lifecycle.c_2 callback, String table, String... more) {
    super(table, more);
    this.callback = callback;
  }

  @Override
  public void a(Set<String> tables) {
    callback.c();
  }
}
