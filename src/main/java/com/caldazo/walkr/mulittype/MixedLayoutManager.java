/*
 * A grid layout manager whose span lookup gives header and footer positions, as reported by the
 * checker, plus any position for which isFullSpan is true, the whole row. Every other position
 * takes one span.
 */
package com.caldazo.walkr.mulittype;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class MixedLayoutManager extends GridLayoutManager {

    /**
     * Subclasses override this to widen extra rows; the default adds none beyond headers and
     * footers.
     */
    protected boolean isFullSpan(int position) {
        return false;
    }

    public MixedLayoutManager(Context context, int spanCount, final SpanTypeChecker checker) {
        super(context, spanCount);
        setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (checker.isHeader(position) || checker.isFooter(position) || isFullSpan(position)) {
                    // With spanCount 3, a header fills a row by itself while ordinary items sit
                    // three to a row.
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
    }

}
