/*
 * Serves a RecyclerView from three lists laid end to end: headers first, then items, then footers,
 * each one empty until it is set. getItem maps a position onto these lists, the TypePool turns
 * each item's class into a view type, and the binder registered for that type creates, binds,
 * recycles and detaches its view holders. Every class that can appear in any of the lists must be
 * registered before binding. None of the list mutators call a notify method, so callers must
 * notify RecyclerView after changing content.
 */
package com.caldazo.walkr.mulittype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private TypePool typePool = new TypePool();

    private List<Object> items;
    private List<Object> headers;
    private List<Object> footers;

    /**
     * Stores the binder in the pool under the class and gives the binder a back-reference to this
     * adapter.
     */
    public final <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        typePool.register(clazz, binder);
        binder.adapter = this;
    }

    /**
     * Clears before adding, so there is never more than one header; the list is created on first
     * use.
     */
    public final void setHeader(Object item) {
        if (headers == null) {
            headers = new ArrayList<>();
        }
        headers.clear();
        headers.add(item);
    }

    /**
     * Same as setHeader: at most one footer, with the list created on first use.
     */
    public final void setFooter(Object item) {
        if (footers == null) {
            footers = new ArrayList<>();
        }
        footers.clear();
        footers.add(item);
    }

    /**
     * Headers occupy positions 0 through headers.size() - 1, so a position is a header exactly
     * when it is below that count.
     */
    public final boolean isHeaderPosition(int position) {
        return headers != null && headers.size() > position;
    }

    public final boolean isFooterPosition(int position) {
        if (footers == null) return false;
        // Subtracting the header and item counts gives an index into footers; with 1 header and 5
        // items, position 6 gives footer index 0.
        int footerPosition =
                position - (headers != null ? headers.size() : 0) - (items != null ? items.size() : 0);
        return footerPosition >= 0 && footerPosition < footers.size();
    }

    /**
     * Keeps the caller's list itself, so clearItems, addItem and addItems later change that same
     * list.
     */
    public final void setItems(List<Object> items) {
        this.items = items;
    }

    public final void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    public final void addItem(Object item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    public final void addItems(List<Object> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(list);
    }

    @NonNull
    public final List<Object> getItems() {
        return items;
    }

    @Override
    public final int getItemViewType(int position) {
        // The view type is looked up from the item's runtime class, so headers, items and footers
        // all share one type space in the pool.
        Object item = getItem(position);
        return typePool.getItemViewType(item.getClass());
    }

    /**
     * Walks the lists in order, subtracting each list's size from position as it passes it; with 2
     * headers and 3 items, position 4 lands on items index 2 and position 5 falls through to
     * footers index 0.
     */
    private Object getItem(int position) {
        if (headers != null) {
            if (position < headers.size()) {
                return headers.get(position);
            } else {
                position -= headers.size();
            }
        }
        if (items != null) {
            if (position < items.size()) {
                return items.get(position);
            } else {
                position -= items.size();
            }
        }
        return footers.get(position);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is the value getItemViewType got from the pool, so it maps back to the binder
        // registered for that item's class.
        return typePool.getBinder(viewType).onCreateViewHolder(inflater, parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        getBinder(holder).onBindViewHolder(holder, item);
    }

    @NonNull
    private ItemViewBinder getBinder(@NonNull RecyclerView.ViewHolder holder) {
        return typePool.getBinder(holder.getItemViewType());
    }

    @Override
    public final int getItemCount() {
        // The count is the sum of the three list sizes, and a list that was never created counts
        // as zero.
        int count = 0;
        if (headers != null) {
            count += headers.size();
        }
        if (items != null) {
            count += items.size();
        }
        if (footers != null) {
            count += footers.size();
        }
        return count;
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        getBinder(holder).onViewRecycled(holder);
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        getBinder(holder);
    }

    @Override
    public final void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        getBinder(holder).onViewDetached(holder);
    }
}
