/*
 * Bottom-dialog base that shows a recycler view whose first row is a swipe header and whose footer
 * is a spacer sized by R.dimen.swipe_padding. initViews builds that frame before handing the
 * adapter to subclasses, and then calls initData and initListeners.
 */
package com.caldazo.pig.ui.common

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.caldazo.pig.R
import com.caldazo.walkr.mulittype.MultiTypeAdapter
import com.caldazo.walkr.view.BottomDialog

abstract class SwipeActivity : BottomDialog() {
    protected val adapter = MultiTypeAdapter()
    protected lateinit var recyclerView: RecyclerView

    final override fun getLayoutId(): Int {
        return R.layout.activity_swipe
    }

    final override fun initViews() {
        recyclerView = findCachedView(R.id.bottom_dialog_content) as RecyclerView
        recyclerView.adapter = adapter
        adapter.setItems(ArrayList<Any>())

        adapter.register(SwipeHeaderItem::class.java, SwipeHeaderViewBinder())
        adapter.register(SpaceItemDecoration::class.java, HeaderViewBinder())
        // It is added before initAdapter, so the header stays the first item, ahead of anything
        // subclasses add.
        adapter.addItem(SwipeHeaderItem())
        adapter.setFooter(SpaceItemDecoration(resources.getDimensionPixelOffset(R.dimen.swipe_padding), 0))

        initAdapter(adapter)

        initData()
        initListeners()
    }

    abstract fun initAdapter(adapter: MultiTypeAdapter)

    abstract fun initData()

    abstract fun initListeners()

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Lookups that return null are not kept, because getOrPut tries keys mapped to null again.
     */
    open fun findCachedView(id: Int): View? {
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it })
            .getOrPut(id) { findViewById(id) }
    }
}
