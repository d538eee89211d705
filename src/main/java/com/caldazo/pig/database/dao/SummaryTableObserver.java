package com.caldazo.pig.database.dao;

import java.util.Set;

// Invalidates the observed live query when one of its tables changes.
class SummaryTableObserver extends androidx.room.InvalidationTracker.Observer {
    /**
     * The live data that is told to recompute when the watched tables change.
     */
    final androidx.lifecycle.ComputableLiveData listener;

    SummaryTableObserver(androidx.lifecycle.ComputableLiveData listener, String tableName, String... additionalTableNames) {
        super(tableName, additionalTableNames);
        this.listener = listener;
    }

    @Override
    public void onInvalidated(Set<String> set) {
        // The set of changed tables is ignored; any change triggers a recompute.
        this.listener.invalidate();
    }
}
