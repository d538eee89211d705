package com.caldazo.pig.database.dao;

import java.util.Set;

/**
 * Recomputes its LiveData when any of the watched tables changes.
 */
class RecordObserver extends androidx.room.f.c_2 {
  final androidx.lifecycle.c_2 callback;

  RecordObserver(androidx.lifecycle.c_2 callback, String table, String... more) {
    super(table, more);
    this.callback = callback;
  }

  @Override
  public void a(Set<String> tables) {
    callback.c();
  }
}
