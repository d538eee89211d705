/*
 * Shows the user's assets as a list of rows, with an optional pie-chart row, plus a floating
 * button that fans out add and transfer actions. initListeners observes AssetsViewModel and fills
 * two parallel caches: the raw entities, and AssetsSmallBean wrappers carrying running indexes.
 * refreshItems rebuilds the adapter from whichever cache the HomeViewModel layout flag selects. It
 * reads the view-model fields set in initData, so initData must run before the assets observer
 * fires. Drag reordering renumbers the rows and saves the new order, and scrolling tells
 * HomeViewModel whether the offset is still within a threshold.
 */
package com.caldazo.pig.ui.assets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.AssetsListBean
import com.caldazo.pig.database.bean.AssetsSmallBean
import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.pig.ui.common.ItemMoveCallback
import com.caldazo.pig.ui.home.HomeViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.ui.ViewHelper
import kotlinx.android.synthetic.main.fragment_assets.*

class AssetsFragment : PigBaseSupportFragment() {
    // Set at the start of each animation, not at its end, so it holds the state the menu is
    // heading toward.
    private var expanded: Boolean = false
    // Blocks overlapping animations; cleared only in onAnimationEnd.
    private var animating: Boolean = false
    private lateinit var floatButton: View
    private lateinit var aQuery: ViewHelper
    // Pixel offset up to which assetEnabled stays true: the swipe margin height minus the toolbar
    // title dimension.
    private var scrollThreshold: Int = 0
    private lateinit var homeViewModel: HomeViewModel

    private lateinit var assetsViewModel: AssetsViewModel

    // Held as Any; refreshItems casts each element to Assets for the pie chart.
    private val assetsList = ArrayList<Any>()
    // The same assets wrapped as AssetsSmallBean, indexed 0, 1, 2 in list order, for the
    // two-column layout.
    private val smallBeanList = ArrayList<Any>()

    private val floatClickListener = View.OnClickListener {
        animateFloatButton(!expanded)
    }

    // Either action opens its activity and then collapses the menu; any other view id only
    // collapses it.
    private val actionClickListener = View.OnClickListener { v ->
        if (v.id == R.id.assets_add) {
            startActivity(Intent(rootView.context, AssetsAddActivity::class.java))
        } else if (v.id == R.id.assets_transfer) {
            startActivity(Intent(rootView.context, AssetsTransferActivity::class.java))
        }
        animateFloatButton(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_assets
    }

    override fun getAnimatedView(): View {
        return floatButton
    }

    // A tap during a running animation is dropped rather than reversing the animation midway.
    private fun animateFloatButton(expand: Boolean) {
        if (animating) return
        animating = true
        expanded = expand
        val floatIcon = aQuery.findView<View>(R.id.float_icon)
        val functionContainer = aQuery.findView<View>(R.id.function_container)
        val assetsAdd = aQuery.findView<View>(R.id.assets_add)
        val assetsTransfer = aQuery.findView<View>(R.id.assets_transfer)
        val floatSize = floatButton.width
        val containerPadding = assetsAdd.width
        // Opening turns the icon from 0 to 135 degrees, and closing turns it back.
        val rotate = ObjectAnimator.ofFloat(floatIcon, "rotation", if (expand) 0f else 135f, if (expand) 135f else 0f)
        // With a 56 px float button and a 40 px add button, the container and the add button move
        // between 48 px down and 0. The transfer button starts one button width further down, at
        // 88 px.
        val containerTran = ObjectAnimator
            .ofFloat(functionContainer, "translationY", if (expand) (floatSize + containerPadding) / 2f else 0f, if (expand) 0f else (floatSize + containerPadding) / 2f)
            .setDuration(500)
        val addTran = ObjectAnimator
            .ofFloat(assetsAdd, "translationY", if (expand) (floatSize + containerPadding) / 2f else 0f, if (expand) 0f else (floatSize + containerPadding) / 2f)
            .setDuration(500)
        val transferTran = ObjectAnimator
            .ofFloat(assetsTransfer, "translationY", if (expand) ((floatSize + containerPadding) / 2f + containerPadding) else 0f, if (expand) 0f else ((floatSize + containerPadding) / 2f + containerPadding))
            .setDuration(500)
        val animator = AnimatorSet()
        animator.playTogether(rotate, containerTran, addTran, transferTran)
        animator.addListener(object : AnimatorListenerAdapter() {
            // Shown at the start in both directions so the collapse can be seen; it is hidden only
            // after the collapse ends.
            override fun onAnimationStart(animation: Animator) {
                functionContainer.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                if (expand) {
                    functionContainer.visibility = View.VISIBLE
                } else {
                    functionContainer.visibility = View.INVISIBLE
                }
                animating = false
            }
        })
        animator.start()
    }

    // While the menu is open, a hide request collapses the menu instead of hiding the bottom bar.
    override fun hideBottomBar() {
        if (expanded) {
            animateFloatButton(false)
        } else {
            super.hideBottomBar()
        }
    }

    override fun initData() {
        assetsViewModel = ViewModelProviders.of(activity!!, getViewModelFactory()).get(AssetsViewModel::class.java)

        // Two columns: every row except AssetsSmallBean cards spans the full width, so small cards
        // sit two per row.
        recyclerView.layoutManager = object : MixedLayoutManager(context!!, 2, adapter) {
            override fun isFullSpan(pos: Int): Boolean {
                return adapter.getItemAt(pos).target !is AssetsSmallBean
            }
        }

        val footerItem = SettingItem(666006)
        // The footer's target is the bottom tab height in pixels.
        footerItem.target = context!!.resources.getDimensionPixelOffset(R.dimen.pig_bottom_tab_height)
        adapter.setFooterItem(footerItem)

        // Walks the adapter rows in their current order and takes the Assets entity from each card
        // in either layout. It renumbers small beans from 0 and saves that order, then redraws
        // when the returned LiveData emits.
        val itemCallback = ItemMoveCallback(adapter, fun() {
            // 确定 order 数值
            val assetsList = ArrayList<Assets>()
            // Advances only for small beans; single-layout cards get no index.
            var count = 0
            adapter.getItems().forEach {
                if (it.target is Assets) {
                    assetsList.add(it.target as Assets)
                } else if (it.target is AssetsSmallBean) {
                    (it.target as AssetsSmallBean).count = count++
                    assetsList.add((it.target as AssetsSmallBean).assets)
                }
            }

            assetsViewModel.saveAssetsOrder(assetsList)
                .observe(this, Observer {
                    adapter.notifyDataSetChanged()
                })
        })
        val itemTouchHelper = ItemTouchHelper(itemCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        homeViewModel = ViewModelProviders.of(activity as PigBaseActivity, (activity as PigBaseActivity).getViewModelFactory()).get(HomeViewModel::class.java)
        scrollThreshold = context!!.resources.getDimensionPixelOffset(R.dimen.swipe_margin_height) - context!!.resources.getDimensionPixelOffset(R.dimen.toolbar_title)

        aQuery = ViewHelper(rootView)
        floatButton = aQuery.findView<View>(R.id.float_container)
        floatButton.setOnClickListener(floatClickListener)

        assets_add.setOnClickListener(actionClickListener)

        assets_transfer.setOnClickListener(actionClickListener)

        // Both flags only trigger a rebuild; refreshItems rereads their current values, so the
        // emitted value is unused.
        homeViewModel.assetSingleLayoutEnabled.observe(this,
            Observer<Boolean> {
                refreshItems()
            })

        assetsViewModel.pieEnabled.observe(this,
            Observer<Boolean> {
                refreshItems()
            })
    }

    override fun initListeners() {
        // Looks up the same activity-scoped AssetsViewModel as initData, in a local variable.
        val assetsViewModel = ViewModelProviders.of(activity!!, getViewModelFactory()).get(AssetsViewModel::class.java)
        assetsViewModel.assetsList.observe(this, Observer {
            assetsList.clear()
            smallBeanList.clear()
            // Replaces both caches wholesale on every emission; a null list throws here.
            assetsList.addAll(it!!)
            var i = 0
            it.forEach { assets ->
                smallBeanList.add(AssetsSmallBean(assets, i++))
            }

            refreshItems()
        })
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // An offset exactly equal to the threshold still counts as enabled.
        homeViewModel.assetEnabled = recyclerView.computeVerticalScrollOffset() <= scrollThreshold
    }

    private fun refreshItems() {
        // Rebuilds from scratch: a fixed first row, then the optional pie row, then one card per
        // asset.
        adapter.clearItems()
        adapter.addItem(SettingItem(666005))

        // insert header assets pie chart
        if (assetsViewModel.pieEnabled.value == true) {
            // A separate copy, so sorting for the chart leaves the card order in assetsList
            // untouched.
            val pieList = ArrayList<Assets>()
            assetsList.forEach {
                pieList.add(it as Assets)
            }

            // Lists with zero or one entry skip sorting.
            if (pieList.size > 1) {
                pieList.sortWith(AssetsAbsMoneyDescComparator())
            }

            val item = SettingItem(1204)
            item.target = AssetsListBean(pieList)
            adapter.addItem(item)
        }

        // insert assets cards
        if (homeViewModel.assetSingleLayoutEnabled.value == true) {
            assetsList.forEach {
                val assetsItem = SettingItem(1200)
                assetsItem.target = it
                adapter.addItem(assetsItem)
            }
        } else {
            smallBeanList.forEach {
                val assetsItem = SettingItem(1201)
                assetsItem.target = it
                adapter.addItem(assetsItem)
            }
        }
        adapter.notifyDataSetChanged()
    }

}
