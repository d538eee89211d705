/*
 * Base for list screens: it inflates a recycler view, sets up a MultiTypeAdapter with a spacer
 * binder, and then calls the subclass hooks in a fixed order. While the list scrolls, a listener
 * adds up vertical movement and calls hide or show, which slide an optional subclass view down by
 * 100dp or back up, each over 300ms. The animators are built on first use and dropped when the
 * view is destroyed, so each new view gets new ones.
 */
package com.caldazo.pig.ui.common

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.ui.base.BaseFragment
import com.caldazo.walkr.mulittype.MultiTypeAdapter
import com.caldazo.walkr.util.DensityUtil
import android.animation.ObjectAnimator

/**
 * This is the list fragment base class, it has a recycler view and some abstract methods.
 */
abstract class ListFragment : BaseFragment() {
    protected val adapter = MultiTypeAdapter()
    protected lateinit var recyclerView: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.layout_recycler_view
    }

    /**
     * The empty item list and the spacer binder are set before initAdapter, initData and
     * initListeners run, so subclass registrations and data reach a prepared adapter.
     */
    final override fun initView() {
        recyclerView = findCachedView(R.id.recycler_view) as RecyclerView
        recyclerView.adapter = adapter
        // hide/show the animated view while scrolling
        recyclerView.addOnScrollListener(scrollListener)
        adapter.setItems(ArrayList<Any>())
        // register header view
        adapter.register(SpaceItemDecoration::class.java, HeaderViewBinder())

        initAdapter(adapter)
        initData()
        initListeners()
    }

    abstract fun initAdapter(adapter: MultiTypeAdapter)
    abstract fun initData()
    abstract fun initListeners()

    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null
    open fun getAnimatedView(): View? {
        return null
    }

    /**
     * The two animators are built once per view, guarded by showAnimator being null. It returns
     * false when getAnimatedView gives null, which turns hide and show into no-ops.
     */
    private fun initAnimators(): Boolean {
        val animatedView = getAnimatedView()
        if (animatedView != null && showAnimator == null) {
            // init the distance to hide
            val distance = DensityUtil.dpToPx(100f, context)

            hideAnimator = ObjectAnimator.ofFloat(animatedView, "translationY", 0f, distance.toFloat())
            showAnimator = ObjectAnimator.ofFloat(animatedView, "translationY", distance.toFloat(), 0f)

            hideAnimator!!.duration = 300
            showAnimator!!.duration = 300

            hideAnimator!!.addListener(animatorListener)
            showAnimator!!.addListener(animatorListener)
        }
        return animatedView != null
    }

    internal var visible = true
    internal var shown = true
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Sum of dy since the last change of direction or the last trigger; this listener keeps
        // its own shown flag, apart from the fragment's.
        private var scrollDistance = 0
        private val threshold = 20
        private var shown = true

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy > 0 && !shown) {
                // hiding
                return
            }
            if (dy < 0 && shown) {
                // showing
                return
            }
            // A change of direction resets the sum: after scrolling up by -12, a dy of 8 starts
            // again from 0 instead of giving -4.
            if (dy > 0 && scrollDistance < 0 || dy < 0 && scrollDistance > 0) {
                scrollDistance = 0
            }
            scrollDistance += dy
            // For example, dy values of 8, 8 and 8 add up to 24, which reaches the threshold of
            // 20, hides once and resets the sum.
            if (scrollDistance >= threshold) {
                shown = false
                scrollDistance = 0
                hide()
            } else if (scrollDistance <= -threshold) {
                shown = true
                scrollDistance = 0
                show()
            }
        }
    }

    internal fun hide() {
        if (!initAnimators()) {
            return
        }
        visible = false
        // visible is recorded above even when no animation starts here; a running animator or an
        // already hidden state skips starting another.
        if (hideAnimator!!.isRunning || showAnimator!!.isRunning || !shown) {
            // already hiding, do nothing
            return
        }
        shown = false
        hideAnimator!!.start()
    }

    internal fun show() {
        if (!initAnimators()) {
            return
        }
        visible = true
        if (hideAnimator!!.isRunning || showAnimator!!.isRunning || shown) {
            // already showing, do nothing
            return
        }
        shown = true
        showAnimator!!.start()
    }

    private val animatorListener = HideShowListener(this)

    private var viewCache2: HashMap<Int, View?>? = null

    open override fun findCachedView(id: Int): View? {
        return (viewCache2 ?: HashMap<Int, View?>().also { viewCache2 = it })
            .getOrPut(id) { (view ?: return null).findViewById(id) }
    }

    open override fun clearViewCache() {
        viewCache2?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing these makes initAnimators rebuild them against the animated view of the next
        // view.
        hideAnimator = null
        showAnimator = null
        clearViewCache()
    }
}
