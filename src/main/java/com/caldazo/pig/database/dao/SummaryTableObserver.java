package com.caldazo.pig.database.dao;

import java.util.Set;

// Invalidates the observed live query when one of its tables changes.
class SummaryTableObserver extends androidx.room.f.c_2 {
    /**
     * The live data that is told to recompute when the watched tables change.
     */
    final androidx.lifecycle.c_2 listener;

    SummaryTableObserver(androidx.lifecycle.c_2 listener, String tableName, String... additionalTableNames) {
        super(tableName, additionalTableNames);
        this.listener = listener;
    }

    @Override
    public void a(Set<String> set) {
        // The set of changed tables is ignored; any change triggers a recompute.
        this.listener.c();
    }
}
