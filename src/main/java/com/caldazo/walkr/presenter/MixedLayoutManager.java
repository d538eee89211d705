/*
 * Grid layout manager whose span lookup lets the section adapter's header and footer rows, and any
 * position a subclass marks as full-span, fill the whole row, while every other item takes one
 * cell.
 */
package com.caldazo.walkr.presenter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.caldazo.walkr.view.WRecyclerView;

public class MixedLayoutManager extends GridLayoutManager {
    public MixedLayoutManager(Context context, final int spanCount, final WRecyclerView.SectionAdapter adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isFooterPosition(position) || adapter.isHeaderPosition(position) || isFullSpan(position)) {
                    return spanCount;
                }
                return 1;
            }
        });
    }

    /**
     * Hook for subclasses; returning true makes that position span all columns.
     */
    protected boolean isFullSpan(int position) {
        return false;
    }
}
