/*
 * Turns a WRecyclerView into a vertical wheel picker. bindPicker wraps a PickerDataSource in a
 * WheelPickerAdapter and adds blank header and footer rows around one row per data index. The
 * first layout pass derives the row height, tells listeners through onItemSizeChanged and replays
 * a scroll requested too early. After each fling or drag, ScrollListener snaps to the nearest row
 * and reports it through onItemSelected. scrollToItem reports its position the same way.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.model.PickerItem
import com.caldazo.walkr.picker.OnPickerScrollListener
import com.caldazo.walkr.picker.PickerDataSource

class NumberPickerView : WRecyclerView {
    private val listeners = ArrayList<OnPickerScrollListener>()
    /**
     * Holds the last position reported to listeners, from scrollToItem or from a snap. It stays -1
     * until one of those happens.
     */
    var selectPosition: Int = -1
    /**
     * Holds a scrollToItem request made before itemSize was known. -1 means none is pending.
     */
    private var pendingPosition = -1
    /**
     * Number of rows on each side of the selected row. It is also the number of blank header and
     * footer rows.
     */
    private var visibleCount = 2
    /**
     * Row height in pixels. While it is 0, scrolls are deferred and onLayout derives the value. A
     * nonzero size passed to bindPicker skips that derivation.
     */
    var itemSize = 0
    private lateinit var wheelAdapter: WheelPickerAdapter
    private val scrollListener = ScrollListener()
    private var pickerAdapter: PickerDataSource? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun bindPicker(pickerAdapter: PickerDataSource, count: Int, size: Int) {
        visibleCount = count
        itemSize = size
        this.pickerAdapter = pickerAdapter

        wheelAdapter = WheelPickerAdapter(pickerAdapter)
        // 首尾空列表项
        val head = mutableListOf<PickerItem>()
        val tail = mutableListOf<PickerItem>()
        for (i in 0 until count) {
            // Blank padding rows carry a null value, while data rows carry their index.
            head.add(PickerItem(666000, null, this))
            tail.add(PickerItem(666000, null, this))
        }
        wheelAdapter.headers.clear()
        wheelAdapter.headers.addAll(head)
        wheelAdapter.notifyDataSetChanged()
        wheelAdapter.footers.clear()
        wheelAdapter.footers.addAll(tail)
        wheelAdapter.notifyDataSetChanged()

        val data = mutableListOf<PickerItem>()
        // 有效数字列表项
        pickerAdapter.getCount().apply {
            for (i in 0 until this) {
                data.add(PickerItem(666000, i, this@NumberPickerView))
            }
        }

        // It must be a LinearLayoutManager, because scrollToItem and ScrollListener cast to that
        // type.
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = wheelAdapter
        wheelAdapter.setData(data)
        addOnScrollListener(scrollListener)
    }

    fun addListener(listener: OnPickerScrollListener) {
        this.listeners.add(listener)
    }

    fun removeListener(listener: OnPickerScrollListener) {
        listeners.remove(listener)
    }

    fun scrollToItem(position: Int) {
        // Before the first layout itemSize is 0, so the request is stored and replayed from
        // onLayout.
        if (itemSize > 0) {
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)

            // 同步最新选择项
            selectPosition = position
            // Listeners hear about the selection right away, without waiting for the scroll to go
            // idle.
            listeners.forEach {
                it.onItemSelected(position)
            }
            pendingPosition = -1
        } else {
            pendingPosition = position
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Runs once, the first time a width exists and no size is set. For example, height 500
        // with visibleCount 2 gives 500 / 5 = 100 px per row.
        if (width > 0 && itemSize == 0) {
            // 可见列表项数目为奇数，得到一个列表项所占高度
            itemSize = height / (2 * visibleCount + 1)

            listeners.forEach {
                it.onItemSizeChanged(itemSize)
            }

            // post defers the scroll until after this layout pass. Only a positive pending
            // position is replayed.
            post { if (pendingPosition > 0) scrollToItem(pendingPosition) }
        }
    }

    inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val linearLayoutManager = layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                val firstVisibleItem: View = linearLayoutManager.findViewByPosition(firstVisibleItemPosition)!!
                // Assumes every row is as tall as the first visible one. For example, position 3
                // with height 100 and top -130 gives 430 px scrolled.
                val scrollHeight =
                    firstVisibleItemPosition * firstVisibleItem.height - firstVisibleItem.top // 滚动高度
                val itemMove = scrollHeight % itemSize              //item移动的距离
                val itemCount = scrollHeight / itemSize             //滚动过的整数item个数
                // Rounds to the nearest row. With itemSize 100 and 430 px scrolled, move 30 and
                // count 4 give 60/100 + 4 = 4. With 480 px scrolled, move 80 gives 160/100 + 4 =
                // 5.
                val position = itemMove * 2 / itemSize + itemCount
                // An already aligned list is not scrolled again, but listeners are still notified.
                if (itemMove != 0) {
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                }
                // 通知监听更新后的选择项
                selectPosition = position
                listeners.forEach {
                    it.onItemSelected(position)
                }
            }
        }
    }
}
