/*
 * A RecyclerView whose adapter treats header items, main items and footer items as one list:
 * positions run through the headers first, then the items, then the footers. Each ItemHolder
 * supplied by a subclass is wrapped in a ViewHolder and bound to the item at its position. The
 * adapter remembers every holder it binds; holders are unbound one at a time when recycled, and
 * all at once through recycleAllHolders when this view is detached from the window.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.caldazo.walkr.item.ItemHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WalkrRecyclerView extends RecyclerView {
    public WalkrRecyclerView(Context context) {
        super(context);
    }

    public WalkrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalkrRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only adapters of the nested Adapter type keep bound holders, so other adapters are left
        // alone.
        if (getAdapter() instanceof Adapter) {
            ((Adapter) getAdapter()).recycleAllHolders();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The item holder's view becomes the holder's itemView.
         */
        public final ItemHolder item;

        public ViewHolder(ItemHolder item) {
            super(item.getView());
            this.item = item;
        }
    }

    public static abstract class Adapter<T> extends RecyclerView.Adapter {
        /**
         * getItemViewType is not overridden here, so viewType is 0 unless a subclass overrides it.
         */
        protected abstract ItemHolder createItemView(ViewGroup parent, int viewType);

        /**
         * Any of the three lists may be null, which counts as empty.
         */
        protected List<T> items;
        protected List<T> headerItems;
        protected List<T> footerItems;
        /**
         * A set, so binding the same holder again adds no duplicate.
         */
        protected Set<ViewHolder> boundHolders = new HashSet<>();

        public Adapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(createItemView(parent, viewType));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // getItem returns null past the end of all three lists, and bind then receives null.
            holder.item.bind(this.getItem(position));
            boundHolders.add(holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            super.onViewRecycled(holder);
            holder.item.unbind();
        }

        @Override
        public int getItemCount() {
            // Example: 2 headers, 3 items and a null footer list give a count of 5.
            return (null == items ? 0 : items.size()) +
                    (null == headerItems ? 0 : headerItems.size()) +
                    (null == footerItems ? 0 : footerItems.size());
        }

        /**
         * Unbinds every holder bound since the last clear, including ones already unbound by
         * recycling, then empties the set.
         */
        public final void recycleAllHolders() {
            for (ViewHolder holder : boundHolders) {
                holder.item.unbind();
            }
            boundHolders.clear();
        }

        final public T getItem(int position) {
            int itemsCount = null == items ? 0 : items.size();
            int headerItemsCount = null == headerItems ? 0 : headerItems.size();
            int footerItemsCount = null == footerItems ? 0 : footerItems.size();

            // Example with 2 headers, 3 items and 1 footer: positions 0 and 1 are headers, 4 is
            // items[2], 5 is footers[0], and 6 returns null.
            if (position < headerItemsCount) {
                return headerItems.get(position);
            } else if (position < headerItemsCount + itemsCount) {
                return items.get(position - headerItemsCount);
            } else if (position < headerItemsCount + itemsCount + footerItemsCount) {
                return footerItems.get(position - headerItemsCount - itemsCount);
            } else {
                return null;
            }
        }

        public final boolean setItems(List<T> items) {
            // The list is copied, so later changes to the caller's list don't reach the adapter; a
            // null argument throws. The whole list is then redrawn, and the method returns true
            // every time.
            this.items = new ArrayList<>(items);
            notifyDataSetChanged();
            return true;
        }
    }
}
