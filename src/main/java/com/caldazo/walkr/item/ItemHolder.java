package com.caldazo.walkr.item;

import android.view.View;

/**
 * One row of a WalkrRecyclerView: its view, filled by bind and released by unbind when the row
 * is recycled or the list leaves the window.
 */
public interface ItemHolder {
    View getView();

    /**
     * May be called again on the same view with another item after unbind.
     */
    void bind(Object item);

    void unbind();
}
