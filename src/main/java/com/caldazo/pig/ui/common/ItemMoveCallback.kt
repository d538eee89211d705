/*
 * Lets the user long-press and drag rows of a section adapter in any direction; swiping is off,
 * since the swipe flags are 0 and onSwiped does nothing. onMove refuses any move that starts or
 * ends on a header or footer row, or on an item of a locked type. onMoved then reorders the
 * adapter's backing list and notifies the move. clearView runs the optional callback once the drag
 * ends.
 */
package com.caldazo.pig.ui.common

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.view.WRecyclerView
import java.util.Collections

open class ItemMoveCallback(
    private val adapter: WRecyclerView.SectionAdapter,
    private val onDragFinished: (() -> Unit)?
) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
    0
) {

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Runs after super has reset the released row's view, so the callback sees the drag as
        // finished.
        onDragFinished?.invoke()
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPos = viewHolder.adapterPosition
        val toPos = target.adapterPosition

        // 头部、尾部及固定类型的项不可拖动
        if (!adapter.isFooterPosition(fromPos) && !adapter.isHeaderPosition(fromPos) &&
            !adapter.isFooterPosition(toPos) && !adapter.isHeaderPosition(toPos)
        ) {
            // Subtracting headerCount turns an adapter position into an index in getItems(); with
            // 1 header, position 3 is item 2.
            val fromType = adapter.getItems()[fromPos - adapter.headerCount].type
            val toType = adapter.getItems()[toPos - adapter.headerCount].type
            // Both the dragged item and the target must avoid all five listed types; a locked type
            // on either side blocks the move.
            if (fromType != 666005 && toType != 666005
                && fromType != 1204 && toType != 1204
                && fromType != 666006 && toType != 666006
                && fromType != 1003 && toType != 1003
                && fromType != 1404 && toType != 1404
            ) {
                return true
            }
        }
        return false
    }

    override fun onMoved(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPos: Int,
        target: RecyclerView.ViewHolder,
        toPos: Int,
        x: Int,
        y: Int
    ) {
        val fromPosOnlyEntry = viewHolder.adapterPosition - adapter.headerCount
        val toPosOnlyEntry = target.adapterPosition - adapter.headerCount

        // Adjacent swaps slide the item one step at a time. Moving from 1 to 4 swaps (1,2), (2,3)
        // and (3,4), so the item lands at 4 and the old items 2 to 4 each move up one place;
        // moving down walks the same way in reverse.
        if (fromPosOnlyEntry < toPosOnlyEntry) {
            for (i in fromPosOnlyEntry until toPosOnlyEntry) {
                Collections.swap(adapter.getItems(), i, i + 1)
            }
        } else {
            for (i in fromPosOnlyEntry downTo toPosOnlyEntry + 1) {
                Collections.swap(adapter.getItems(), i, i - 1)
            }
        }
        // The list is reordered before this notification, so the rows redrawn for the move already
        // match the data.
        adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
    }
}
