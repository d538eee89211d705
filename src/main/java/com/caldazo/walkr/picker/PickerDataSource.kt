package com.caldazo.walkr.picker

import android.view.View
import android.view.ViewGroup

/**
 * Supplies the rows of a NumberPickerView. Positions count the real values only, from 0; the blank
 * rows at both ends never reach the source.
 */
interface PickerDataSource {
    /** How many real values the picker shows. */
    fun getCount(): Int

    /** The row at position has become the picker's selection. */
    fun onItemSelected(position: Int, root: View)

    /**
     * Creates an empty row; bindView gives it a value.
     */
    fun createView(parent: ViewGroup): View

    /**
     * Shows the value at position in root, a row made by createView.
     */
    fun bindView(position: Int, root: View)

    /** The row at position leaves the screen and may be reused for another value. */
    fun unbindView(position: Int, root: View)
}
