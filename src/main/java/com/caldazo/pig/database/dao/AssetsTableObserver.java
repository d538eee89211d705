package com.caldazo.pig.database.dao;

import java.util.Set;

// Invalidates the observed live query when one of its tables changes.
class AssetsTableObserver extends androidx.room.f.c_2 {
    /**
     * The live data that is told to recompute; this observer holds it until the observer is
     * removed.
     */
    final androidx.lifecycle.c_2 listener;

    AssetsTableObserver(androidx.lifecycle.c_2 listener, String tableName, String... additionalTableNames) {
        super(tableName, additionalTableNames);
        this.listener = listener;
    }

    @Override
    public void a(Set<String> tables) {
        // Any change to a watched table marks the listener's result stale, whichever tables are in
        // the set.
        this.listener.c();
    }
}
