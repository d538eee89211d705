package com.caldazo.walkr.mulittype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates and binds the rows of one item class in a MultiTypeAdapter.
 */
public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {
    /**
     * The adapter that registered this binder; set by MultiTypeAdapter.register.
     */
    public MultiTypeAdapter adapter;

    /**
     * Called once per new row view; the holder is then reused for later items.
     */
    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * Called for every item shown in a holder, so it must overwrite all state left by a previous
     * item.
     */
    public abstract void onBindViewHolder(VH holder, T item);

    /**
     * Called when the row leaves the window. Does nothing unless overridden.
     */
    public void onViewDetached(VH holder) {}

    /**
     * Called when the row is recycled. Does nothing unless overridden.
     */
    public void onViewRecycled(VH holder) {}
}
