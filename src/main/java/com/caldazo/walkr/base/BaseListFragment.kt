/*
 * Base for list screens that fills the shared recycler layout with an empty adapter and then hands
 * off to initData and initListeners. Scroll distance is added up, and a run of 20 pixels in one
 * direction asks to hide or show the view from getAnimatedView, which slides 100 dp along
 * translationY. A request made while the opposite slide runs is kept in targetVisible and carried
 * out when that slide ends. With no animated view, every bar request returns early.
 */
package com.caldazo.walkr.base

import com.caldazo.walkr.util.DensityUtil

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.pig.ui.common.ItemPresenterAdapter
import com.caldazo.walkr.R
import com.caldazo.walkr.view.WRecyclerView

abstract class BaseListFragment : BaseFragment() {

    protected lateinit var adapter: WRecyclerView.SectionAdapter
    protected lateinit var recyclerView: RecyclerView

    /**
     * targetVisible is the latest requested state; currentVisible is the state the last started
     * slide moves toward.
     */
    private var targetVisible = true
    private var currentVisible = true

    private var hideAnimator: ObjectAnimator? = null
    private var showAnimator: ObjectAnimator? = null

    /**
     * Final so the setup order holds: the adapter exists and holds an empty list before initData
     * and initListeners run.
     */
    final override fun initViews() {
        adapter = ItemPresenterAdapter()
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addOnScrollListener(scrollListener)
        adapter.setItems(ArrayList())
        // Every data change reported by the adapter requests the bar, even if scrolling had hidden
        // it.
        adapter.setDataListener(object : WRecyclerView.DataChangeListener {
            override fun onDataChanged() {
                showBottomBar()
            }
        })

        initData()
        initListeners()
    }

    abstract fun initData()

    abstract fun initListeners()

    override fun getLayoutId(): Int {
        return R.layout.layout_recycler_view
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    open fun getAnimatedView(): View? {
        return null
    }

    protected open fun showBottomBar() {
        if (!prepareAnimators()) {
            return
        }

        targetVisible = true

        // A running hide is not interrupted; its end listener starts the show, because
        // targetVisible is now true.
        if (hideAnimator!!.isRunning) {
            return
        }

        if (!showAnimator!!.isRunning && !currentVisible) {
            currentVisible = true
            showAnimator!!.start()
        }
    }

    protected open fun hideBottomBar() {
        if (!prepareAnimators()) {
            return
        }

        targetVisible = false

        if (showAnimator!!.isRunning) {
            return
        }

        if (!hideAnimator!!.isRunning && currentVisible) {
            currentVisible = false
            hideAnimator!!.start()
        }
    }

    private fun prepareAnimators(): Boolean {
        // Animators are built once, on the first request that finds an animated view; both are
        // created together, so checking showAnimator alone is enough.
        val animatedView = getAnimatedView() ?: return false

        if (showAnimator != null) return true

        val value = DensityUtil.dpToPx(100f, requireContext())

        hideAnimator = ObjectAnimator.ofFloat(animatedView, "translationY", 0f, value.toFloat())
        showAnimator = ObjectAnimator.ofFloat(animatedView, "translationY", value.toFloat(), 0f)

        hideAnimator!!.duration = 300
        showAnimator!!.duration = 300

        hideAnimator!!.addListener(animatorListener)
        showAnimator!!.addListener(animatorListener)
        return true
    }

    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        // Replays a request that came in mid-slide: with hide running, showBottomBar sets
        // targetVisible true, and at the end currentVisible is false, so the show slide starts.
        override fun onAnimationEnd(animation: Animator) {
            if (currentVisible == targetVisible) {
                return
            }

            if (targetVisible) {
                currentVisible = true
                showAnimator!!.start()
            } else {
                currentVisible = false
                hideAnimator!!.start()
            }
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        private var barVisible = true
        private var scrollDistance = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            this@BaseListFragment.onScrolled(recyclerView, dx, dy)

            // Further movement in the direction that already took effect is ignored, so hide or
            // show is not requested again.
            if (dy > 0 && !barVisible) return
            if (dy < 0 && barVisible) return
            // A change of direction throws away the distance gathered the other way.
            if ((dy > 0 && scrollDistance < 0) || (dy < 0 && scrollDistance > 0)) {
                scrollDistance = 0
            }
            scrollDistance += dy

            // Example: dy of 8, 8 and 8 adds up to 24, which reaches 20, so the bar is hidden and
            // the distance goes back to 0.
            if (scrollDistance >= 20) {
                barVisible = false
                scrollDistance = 0
                hideBottomBar()
            } else if (scrollDistance <= -20) {
                barVisible = true
                scrollDistance = 0
                showBottomBar()
            }
        }
    }

    protected open fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

    }
}
