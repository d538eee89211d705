/*
 * Room table observer that ignores which watched table changed and simply invalidates its
 * ComputableLiveData; getTransfersForAssets registers it on Assets and AssetsTransferRecord.
 */
package com.caldazo.pig.database.dao;

import java.util.Set;

class AccountTransferObserver extends androidx.room.InvalidationTracker.Observer {
  final androidx.lifecycle.ComputableLiveData callback;

  AccountTransferObserver(androidx.lifecycle.ComputableLiveData callback, String table, String... more) {
    super(table, more);
    this.callback = callback;
  }

  @Override
  public void onInvalidated(Set<String> tables) {
    callback.invalidate();
  }
}
