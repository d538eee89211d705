/*
 * Grid layout manager whose span lookup makes headers, footers and subclass-chosen positions fill
 * a whole row, while every other position takes one column.
 */
package com.caldazo.pig.ui.common

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.caldazo.walkr.mulittype.MultiTypeAdapter

open class HeaderLayoutManager(
    context: Context,
    val columns: Int,
    val adapter: MultiTypeAdapter
) : GridLayoutManager(context, columns) {
    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With columns = 3, a header at position 0 takes all 3 spans, and the next three
                // items share the following row.
                return if (adapter.isFooterPosition(position) ||
                    adapter.isHeaderPosition(position) ||
                    isFullSpan(position)
                ) {
                    //对于header和footer及设置了fullspan的，都占据整行
                    columns
                } else 1
            }
        }
    }

    open fun isFullSpan(position: Int): Boolean {
        return false
    }
}
