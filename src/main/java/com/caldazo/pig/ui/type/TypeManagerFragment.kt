/*
 * Shows the record types of one kind, income or expenses, and lets the user drag them into a new
 * order or open a screen to add one. The kind comes from the "key_type" argument read in initData.
 * The types are loaded from the activity-scoped TypeViewModel. The order is written back in
 * onPause, but only after a drag has happened. Rows are held in the base fragment's adapter and
 * recycler view, which initData wires up before initListeners starts observing data.
 */
package com.caldazo.pig.ui.type

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.pig.ui.common.ItemMoveCallback
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.ui.ViewHelper

class TypeManagerFragment : PigBaseSupportFragment() {

    private var typeKey = RecordType.TYPE_EXPENSES
    /**
     * Set by the drag callback and never cleared, so once any item has moved, each later pause
     * saves again.
     */
    private var shouldRefresh = false
    private lateinit var floatButton: View
    private lateinit var viewModel: TypeViewModel

    override fun getLayoutId(): Int = R.layout.fragment_type_manager

    override fun getAnimatedView(): View = floatButton

    override fun refreshData() {}

    override fun initData() {
        // Throws if the fragment was created without arguments; TypeManagerPagerAdapter always
        // supplies them.
        typeKey = arguments!!.getInt("key_type", RecordType.TYPE_EXPENSES)

        // 设置拖拽项，拖动后调用保存逻辑
        val callback = ItemMoveCallback(adapter) { shouldRefresh = true }
        ItemTouchHelper(callback).attachToRecyclerView(recyclerView)

        val height = context!!.resources.getDimensionPixelOffset(R.dimen.header_height)
        // The same spacer item pads both the top and the bottom of the list.
        adapter.setHeaderItem(SettingItem(666006, height, 1))
        adapter.setFooterItem(SettingItem(666006, height, 1))
        recyclerView.layoutManager = object : MixedLayoutManager(context, 2, adapter) {
            // Only type 1402 rows, built from record types in initListeners, share a line; every
            // other item spans the full width.
            override fun isFullSpan(position: Int) = adapter.getItemAt(position).type != 1402
        }

        // 添加类型的悬浮按钮
        floatButton = ViewHelper(rootView).findView(R.id.float_container)
        floatButton.setOnClickListener {
            val intent = Intent(context, TypeAddActivity::class.java)
            intent.putExtra("key_type", typeKey)
            context!!.startActivity(intent)
        }
    }

    override fun initListeners() {
        // The ViewModel is taken from the activity, so the income and expenses tabs share one
        // instance.
        viewModel = activity!!.run {
            ViewModelProviders.of(this, getViewModelFactory()).get(TypeViewModel::class.java)
        }
        // Each emission rebuilds the whole list, discarding any unsaved drag order shown on
        // screen.
        viewModel.getTypes(typeKey).observe(this, Observer {
            adapter.clearItems()
            it.forEach { category ->
                adapter.addItem(SettingItem(1402, category, adapter))
            }
            adapter.notifyDataSetChanged()
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // 保存拖动排序的条目
        if (shouldRefresh) {
            // Reads the targets back in the adapter's current, dragged order, so the list order
            // becomes the saved order.
            val types = mutableListOf<RecordType>().apply {
                for (base in adapter.getItems()) {
                    add(base.target as RecordType)
                }
            }
            viewModel.saveTypes(types)
        }
    }
}
