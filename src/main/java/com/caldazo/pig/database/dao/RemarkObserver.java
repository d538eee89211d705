package com.caldazo.pig.database.dao;

import java.util.Set;

/**
 * Re-queries its LiveData whenever any watched table is modified.
 */
class RemarkObserver extends androidx.room.f.c_2 {
  final androidx.lifecycle.c_2 callback;

  RemarkObserver(androidx.lifecycle.c_2 callback, String table, String... more) {
    super(table, more);
    this.callback = callback;
  }

  @Override
  public void a(Set<String> tables) {
    callback.c();
  }
}
