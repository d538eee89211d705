package com.caldazo.pig.database.dao;

import java.util.Set;

/**
 * Recomputes its LiveData on any change to the watched tables.
 */
class CategoryObserver extends androidx.room.f.c_2 {
  final androidx.lifecycle.c_2 callback;

  CategoryObserver(androidx.lifecycle.c_2 callback, String table, String... more) {
    super(table, more);
    this.callback = callback;
  }

  @Override
  public void a(Set<String> tables) {
    callback.c();
  }
}
