/*
 * Provides a RecyclerView whose rows are driven by PresenterManager objects. Its abstract adapter
 * lays out optional header items, then data items, then optional footer items. Each row's view
 * type comes from its SettingItem; a fixed set of types gets a built-in layout and presenter, and
 * the subclass builds every other type through createPresenter. Binding hands the item to the
 * holder's presenter and records the holder. Recycling destroys that presenter's state, and
 * detaching the view from its window destroys every recorded presenter. Data edits notify the
 * RecyclerView at header-shifted positions and then an optional DataChangeListener.
 */
package com.caldazo.walkr.view;

import com.caldazo.walkr.util.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.walkr.R;
import com.caldazo.walkr.setting.AppsSettingPresenter;
import com.caldazo.walkr.setting.ClickableFeature;
import com.caldazo.walkr.setting.DividerFeature;
import com.caldazo.walkr.setting.HeaderMarginPresenter;
import com.caldazo.walkr.setting.LineDividerFeature;
import com.caldazo.walkr.model.SettingItem;
import com.caldazo.walkr.presenter.PresenterManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WRecyclerView extends RecyclerView {
    public WRecyclerView(Context context) {
        super(context);
    }

    public WRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public WRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Assumes the adapter is a SectionAdapter, so the cast fails for any other adapter type. It
     * destroys the presenter of every holder bound since the last detach, then empties the set so
     * a later attach starts fresh.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        final SectionAdapter adapter = (SectionAdapter) getAdapter();
        Iterator<PresenterViewHolder> it = adapter.boundHolders.iterator();
        while (it.hasNext()) {
            PresenterViewHolder holder = it.next();
            holder.presenter.destroyAll();
        }
        adapter.boundHolders.clear();
    }

    public static abstract class SectionAdapter extends RecyclerView.Adapter {
        protected List<SettingItem> items;
        protected List<SettingItem> headerItems;
        protected List<SettingItem> footerItems;
        private DataChangeListener dataListener;

        /**
         * Holders are added on each bind and removed only by the clear in onDetachedFromWindow; as
         * a set, it holds a holder bound many times just once.
         */
        protected Set<PresenterViewHolder> boundHolders = new HashSet<>();

        /**
         * Maps a data index to an adapter position: with two header items, data index 3 is adapter
         * position 5.
         */
        protected int offsetByHeader(int position) {
            return position + (headerItems == null ? 0 : headerItems.size());
        }

        /**
         * Called for every view type that onCreateViewHolder does not build itself; the returned
         * manager supplies the row view, so it must not be null.
         */
        protected abstract PresenterManager createPresenter(final ViewGroup parent, int type);

        public boolean removeItems(int start, int itemCount) {
            // Returns false with no change when there is no data, start is negative, or the range
            // runs past the end: size 5 allows start 2 with count 3 but not with count 4.
            if (items == null || start < 0 || (start + itemCount) > items.size()) {
                return false;
            }
            for (int i = 0; i < itemCount; i++) {
                // Removing at the same index each time works because the list shifts left, so
                // start 2 with count 3 drops the items first found at indices 2, 3 and 4.
                items.remove(start);
            }
            notifyItemRangeRemoved(offsetByHeader(start), itemCount);
            if (dataListener != null) {
                dataListener.onDataChanged();
            }
            return true;
        }

        public boolean setItems(List<SettingItem> items) {
            // Copies the list, so later edits to the caller's list do not reach the adapter; a
            // null argument throws from the ArrayList constructor.
            this.items = new ArrayList<>(items);
            notifyDataSetChanged();
            if (dataListener != null) {
                dataListener.onDataChanged();
            }
            return true;
        }

        public void setDataListener(DataChangeListener dataListener) {
            this.dataListener = dataListener;
        }

        /**
         * The first footer item, or null when there is none.
         */
        public SettingItem getFooterItem() {
            return footerItems == null || footerItems.isEmpty() ? null : footerItems.get(0);
        }

        /**
         * The first header item, or null when there is none.
         */
        public SettingItem getHeaderItem() {
            return headerItems == null || headerItems.isEmpty() ? null : headerItems.get(0);
        }

        public void setFooterItem(SettingItem item) {
            // Replaces the whole footer list with one item, so a single footer exists after this
            // call; the DataChangeListener is not called.
            footerItems = new ArrayList<>();
            footerItems.add(item);
            notifyDataSetChanged();
        }

        public void setHeaderItem(SettingItem item) {
            // Same replacement for headers; every data position shifts by the new header count,
            // hence the full refresh.
            headerItems = new ArrayList<>();
            headerItems.add(item);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            int count = items == null ? 0 : items.size();
            int headerItemCount = headerItems == null ? 0 : headerItems.size();
            int footerItemCount = footerItems == null ? 0 : footerItems.size();
            return count + headerItemCount + footerItemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // The SettingItem's type field is the view type, so items of one type share holders
            // built by onCreateViewHolder.
            return getItemAt(position).type;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PresenterViewHolder pholder = (PresenterViewHolder) holder;
            pholder.presenter.bindAll(getItemAt(position));
            boundHolders.add(pholder);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PresenterViewHolder holder;
            // Built-in setting, header and divider view types; any other type comes from createPresenter
            switch (viewType) {
                case 666001: {
                    final ViewGroup parentView = (ViewGroup) DensityUtil.inflate(parent, R.layout.setting_group);
                    PresenterManager presenter = new PresenterManager(parentView);
                    presenter.addPresenter(new ClickableFeature());
                    holder = new PresenterViewHolder(presenter);
                    break;
                }
                case 666002: {
                    final ViewGroup parentView = (ViewGroup) DensityUtil.inflate(parent, R.layout.setting_group_flat);
                    PresenterManager presenter = new PresenterManager(parentView);
                    presenter.addPresenter(new ClickableFeature());
                    holder = new PresenterViewHolder(presenter);
                    break;
                }
                case 666003: {
                    final ViewGroup parentView = (ViewGroup) DensityUtil.inflate(parent, R.layout.setting_group);
                    PresenterManager presenter = new PresenterManager(parentView);
                    presenter.addPresenter(new AppsSettingPresenter());
                    holder = new PresenterViewHolder(presenter);
                    break;
                }
                case 666004: {
                    final ViewGroup parentView = (ViewGroup) DensityUtil.inflate(parent, R.layout.setting_group_flat);
                    PresenterManager presenter = new PresenterManager(parentView);
                    presenter.addPresenter(new AppsSettingPresenter());
                    holder = new PresenterViewHolder(presenter);
                    break;
                }
                case 666005: {
                    final ViewGroup parentView = (ViewGroup) DensityUtil.inflate(parent, R.layout.card_swipe_header);
                    PresenterManager presenter = new PresenterManager(parentView);
                    presenter.addPresenter(new HeaderMarginPresenter());
                    holder = new PresenterViewHolder(presenter);
                    break;
                }
                case 666006: {
                    final ViewGroup parentView = (ViewGroup) DensityUtil.inflate(parent, R.layout.common_divider);
                    PresenterManager presenter = new PresenterManager(parentView);
                    presenter.addPresenter(new DividerFeature());
                    holder = new PresenterViewHolder(presenter);
                    break;
                }
                case 666007: {
                    final ViewGroup parentView = (ViewGroup) DensityUtil.inflate(parent, R.layout.common_divider_line);
                    PresenterManager presenter = new PresenterManager(parentView);
                    presenter.addPresenter(new LineDividerFeature());
                    holder = new PresenterViewHolder(presenter);
                    break;
                }
                default: {
                    // Any type outside the built-in set, including the subclass's own types, is
                    // built here.
                    PresenterManager presenter = createPresenter(parent, viewType);
                    holder = new PresenterViewHolder(presenter);
                }
            }
            return holder;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            PresenterViewHolder pholder = (PresenterViewHolder) holder;
            // RecyclerView keeps the holder for reuse, and its next bind calls bindAll again on
            // the same PresenterManager.
            pholder.presenter.destroyAll();
        }

        public void addItem(SettingItem item) {
            // Read before items is created, so it is 0 when there is no list yet; the new item
            // goes after all current data and before any footers.
            int at = getDataCount();
            if (items == null) {
                items = new ArrayList<>();
            }
            if (at >= 0 && at <= items.size()){
                items.add(at, item);
                // The header-shifted position is used, so with one header the fourth data item
                // appears at adapter position 4.
                notifyItemInserted(offsetByHeader(at));
            }
            if (dataListener != null) {
                dataListener.onDataChanged();
            }
        }

        public void clearItems() {
            // With no list yet nothing changes and the listener is not called.
            if (items != null) {
                items.clear();
                notifyDataSetChanged();
                if (dataListener != null) {
                    dataListener.onDataChanged();
                }
            }
        }

        /**
         * Takes a data index, not an adapter position, and returns null outside 0 to size - 1.
         */
        public SettingItem getDataItem(int position) {
            if (items != null && position < items.size() && position >= 0) {
                return items.get(position);
            }
            return null;
        }

        public List<SettingItem> getItems(){
            // Returns the adapter's own list, or null before any items are set or added; edits
            // made through it skip the notify calls.
            return items;
        }

        public int getDataCount(){
            return items == null ? 0 : items.size();
        }

        /**
         * Resolves an adapter position across the three sections: with 1 header, 3 data items and
         * 1 footer, position 0 is the header, 1 to 3 are data indices 0 to 2, 4 is the footer, and
         * 5 or more return null.
         */
        public SettingItem getItemAt(int position) {
            int dataCount = items == null ? 0 : items.size();
            int headerCount = headerItems == null ? 0 : headerItems.size();
            int footerCount = footerItems == null ? 0 : footerItems.size();

            SettingItem result = null;
            if (position < headerCount) {
                result = headerItems.get(position);
            } else if (position < dataCount + headerCount){
                result = items.get(position - headerCount);
            } else if (position < dataCount + headerCount + footerCount) {
                result = footerItems.get(position - headerCount - dataCount);
            }
            return result;
        }

        public int getHeaderCount() {
            return headerItems == null ? 0 : headerItems.size();
        }

        public void addItems(int at, List<SettingItem> asset) {
            // A null or empty batch returns before any notify or listener call.
            if (asset == null || asset.isEmpty()) {
                return;
            }
            if (items == null) {
                items = new ArrayList<>();
            }
            // An out-of-range at skips the insert but still reaches the listener call below.
            if (at >= 0 && at <= items.size()){
                items.addAll(at, asset);
                notifyItemRangeInserted(offsetByHeader(at), asset.size());
            }
            if (dataListener != null) {
                dataListener.onDataChanged();
            }
        }

        /**
         * Subtracts the header and data counts to get a footer index: with 2 headers and 4 data
         * items, position 6 becomes footer index 0.
         */
        public boolean isFooterPosition(int position) {
            if (headerItems != null) {
                position -= headerItems.size();
            }
            if (items != null) {
                position -= items.size();
            }
            if (position >= 0 && footerItems != null && position < footerItems.size()) {
                return true;
            }
            return false;
        }

        public boolean isHeaderPosition(int position) {
            return headerItems != null && position < headerItems.size();
        }
    }

    public static class PresenterViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder's item view is the view the PresenterManager was built with.
         */
        public final PresenterManager presenter;

        public PresenterViewHolder(PresenterManager presenter) {
            super(presenter.getView());
            this.presenter = presenter;
        }
    }

    /**
     * Notified after removeItems, setItems, addItem, addItems and a clearItems that had a list;
     * the header and footer setters do not call it.
     */
    public interface DataChangeListener {
        void onDataChanged();
    }
}
