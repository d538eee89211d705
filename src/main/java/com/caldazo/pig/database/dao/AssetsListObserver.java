package com.caldazo.pig.database.dao;

import java.util.Set;

// Invalidates the active assets list query when the Assets table changes.
class AssetsListObserver extends androidx.room.InvalidationTracker.Observer {
    /**
     * The active assets list that is told to recompute.
     */
    final androidx.lifecycle.ComputableLiveData listener;

    AssetsListObserver(androidx.lifecycle.ComputableLiveData listener, String tableName, String... additionalTableNames) {
        super(tableName, additionalTableNames);
        this.listener = listener;
    }

    @Override
    public void onInvalidated(Set<String> tables) {
        // The listener re-runs its query on every invalidation, whatever rows changed.
        this.listener.invalidate();
    }
}
