package com.caldazo.pig.database.dao;

import java.util.Set;

/**
 * Triggers a re-query of its LiveData when a watched table changes.
 */
class SettingObserver extends androidx.room.f.c_2 {
  final androidx.lifecycle.c_2 callback;

  SettingObserver(androidx.lifecycle.c_2 callback, String table, String... more) {
    super(table, more);
    this.callback = callback;
  }

  @Override
  public void a(Set<String> tables) {
    callback.c();
  }
}
