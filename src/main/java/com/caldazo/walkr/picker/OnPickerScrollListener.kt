package com.caldazo.walkr.picker

/**
 * Told by a NumberPickerView when its selection or its row height changes.
 */
interface OnPickerScrollListener {
    fun onItemSelected(position: Int)

    /**
     * size is the row height, reported again whenever it changes.
     */
    fun onItemSizeChanged(size: Int)
}
