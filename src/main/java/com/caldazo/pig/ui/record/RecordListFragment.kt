/*
 * Shows recent records, asset transfers and reimbursements as one list, and reports scroll
 * position to the shared home view model. Three LiveData queries each store their latest list in a
 * field and rebuild the whole list, so every update shows the newest copy of all three, with null
 * for any not yet loaded. The list always starts with a header item and ends with a footer sized
 * to the bottom tab height. A floating button opens RecordAddActivity.
 */
package com.caldazo.pig.ui.record

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.AssetsTransferRecordWithAssets
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.pig.ui.common.RecordListBuilder
import com.caldazo.pig.ui.home.HomeViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.ui.ViewHelper

open class RecordListFragment : PigBaseSupportFragment() {
    private lateinit var floatButton: View
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Scroll offset in pixels past which record entry is turned off; set in initData.
     */
    private var scrollThreshold: Int = 0
    private var recordBeans: List<RecordBean>? = null
    private var transferRecords: List<AssetsTransferRecordWithAssets>? = null
    private var reimburseBeans: List<ReimburseBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_record
    }

    override fun getAnimatedView(): View? {
        return this.floatButton
    }

    override fun initData() {
        val mainActivity = activity as PigBaseActivity
        // Scoped to the activity so the same HomeViewModel instance is shared; the activity must
        // be a PigBaseActivity or the cast throws.
        this.homeViewModel = ViewModelProviders.of(mainActivity, mainActivity.viewModelFactory).get(HomeViewModel::class.java)

        val swipeMaxOffset = this.context!!.resources.getDimensionPixelOffset(R.dimen.swipe_margin_height)
        val swipeMinOffset = this.context!!.resources.getDimensionPixelOffset(R.dimen.toolbar_title)
        // The difference between the two dimensions, for example 200 px minus 56 px gives a
        // threshold of 144 px.
        this.scrollThreshold = swipeMaxOffset - swipeMinOffset
        val viewHelper = ViewHelper(this.rootView)
        floatButton = viewHelper.findView<View>(R.id.float_container)
        floatButton.setOnClickListener { startActivity(Intent(rootView.context, RecordAddActivity::class.java)) }
        val bottom = SettingItem(666006)
        bottom.target = this.context!!.resources!!.getDimensionPixelOffset(R.dimen.pig_bottom_tab_height)
        // The footer carries the bottom tab height in its target field.
        adapter.setFooterItem(bottom)
    }

    override fun initListeners() {
        // Scoped to the activity but observed with this fragment as lifecycle owner, so updates
        // stop when the fragment's lifecycle ends.
        val recordViewModel = ViewModelProviders.of(this.activity!!, getViewModelFactory()).get(RecordViewModel::class.java)
        recordViewModel.getRecordsByPeriod(3).observe(this, Observer {
            setRecordBeans(it)
            refreshList()
        })
        recordViewModel.getTransfersByPeriod(3).observe(this, Observer {
            setTransferRecords(it)
            refreshList()
        })
        recordViewModel.getReimbursesByPeriod(3).observe(this, Observer {
            setReimburseBeans(it)
            refreshList()
        })
    }

    private fun setRecordBeans(recordBeans: List<RecordBean>?) {
        this.recordBeans = recordBeans
    }

    private fun setTransferRecords(transferRecords: List<AssetsTransferRecordWithAssets>?) {
        this.transferRecords = transferRecords
    }

    private fun setReimburseBeans(reimburseBeans: List<ReimburseBean>?) {
        this.reimburseBeans = reimburseBeans
    }

    private fun refreshList() {
        // Called by whichever query fires, so the builder must accept null for lists that have not
        // arrived yet.
        val items = RecordListBuilder.buildListItems(recordBeans, transferRecords, reimburseBeans)
        // an empty list gets a single placeholder item
        val dataList = if (items.isEmpty()) arrayListOf(SettingItem(2003)) else items
        // Clearing first means each rebuild replaces the list instead of appending to it.
        adapter.clearItems()
        adapter.addItem(SettingItem(666005))
        // dataCount is 1 here, so the rows go after the header; then the whole adapter is redrawn.
        adapter.addItems(adapter.dataCount, dataList)
        adapter.notifyDataSetChanged()
    }

    override fun refreshData() {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Record entry is enabled only while the list has scrolled no further than the threshold,
        // for example 144 px enabled and 145 px disabled.
        this.homeViewModel.recordEnabled = recyclerView.computeVerticalScrollOffset() <= this.scrollThreshold
    }
}
