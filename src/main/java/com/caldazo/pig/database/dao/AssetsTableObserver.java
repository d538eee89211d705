package com.caldazo.pig.database.dao;

import java.util.Set;

// Invalidates the observed live query when one of its tables changes.
class AssetsTableObserver extends androidx.room.InvalidationTracker.Observer {
    /**
     * The live data that is told to recompute; this observer holds it until the observer is
     * removed.
     */
    final androidx.lifecycle.ComputableLiveData listener;

    AssetsTableObserver(androidx.lifecycle.ComputableLiveData listener, String tableName, String... additionalTableNames) {
        super(tableName, additionalTableNames);
        this.listener = listener;
    }

    @Override
    public void onInvalidated(Set<String> tables) {
        // Any change to a watched table marks the listener's result stale, whichever tables are in
        // the set.
        this.listener.invalidate();
    }
}
