/*
 * ItemTouchHelper callback that lets long-pressed rows be dragged in all four directions, with
 * swiping turned off. It reorders the adapter's backing list to match each move and then tells an
 * optional listener that the order changed.
 */
package com.caldazo.pig.ui.common

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import com.caldazo.walkr.mulittype.MultiTypeAdapter
import java.util.Collections

class SortDragCallback(private val adapter: MultiTypeAdapter, private val onOrderChanged: (() -> Unit)?) :
    ItemTouchHelper.SimpleCallback((ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT), 0) {
    override fun onMoved(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPos: Int,
        target: RecyclerView.ViewHolder,
        toPos: Int,
        x: Int,
        y: Int
    ) {
        var from = viewHolder.adapterPosition
        val to = target.adapterPosition
        // Moving by neighbouring swaps shifts the rows in between by one: a move from 1 to 4 swaps
        // (1,2), (2,3) and (3,4), and a move from 4 to 1 swaps (4,3), (3,2) and (2,1).
        if (from < to) {
            for (i in from until to) {
                Collections.swap(adapter.getItems(), i, i + 1)
            }
        } else {
            var i = from
            val to1 = to + 1
            while (i >= to1) {
                Collections.swap(adapter.getItems(), i, i - 1)
                i--
            }
        }
        // The positions are read before this notify, so they still hold the pre-move values that
        // match the swaps above.
        adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        onOrderChanged?.invoke()
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Accepting every move lets ItemTouchHelper go on to call onMoved.
        return true
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Any holder is accepted as a drop target.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
