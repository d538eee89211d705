/*
 * Abstract activity that shows a RecyclerView driven by an ItemPresenterAdapter in the
 * activity_swipe layout. initViews binds the adapter and starts it with an empty item list. It
 * then sets a header item and a footer item; the footer's target is the swipe_padding dimension in
 * pixels. Finally it calls onListSetup and then onListReady. The view model factory wraps a
 * FinanceRepositoryImpl built on the AppDatabase instance.
 */
package com.caldazo.pig.ui.common

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.pig.R
import com.caldazo.pig.database.AppDatabase
import com.caldazo.pig.report.FinanceRepositoryImpl
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.base.SwipeActivity

abstract class SwipeListActivity : SwipeActivity() {

    protected val adapter = ItemPresenterAdapter()
    protected lateinit var recyclerView: RecyclerView

    override fun getLayoutId(): Int = R.layout.activity_swipe

    override fun initViews() {
        recyclerView = findViewById(R.id.bottom_dialog_content)
        recyclerView.adapter = adapter
        adapter.setItems(mutableListOf())
        adapter.setHeaderItem(SettingItem(666005))
        adapter.setFooterItem(SettingItem(666006).apply {
            target = resources.getDimensionPixelOffset(R.dimen.swipe_padding)
        })
        // Subclasses run after the adapter, header and footer exist, so these hooks can add items
        // to it.
        onListSetup()
        onListReady()
    }

    open fun onListSetup() {}

    open fun onListReady() {}

    override fun isLightStatusBarEnabled(): Boolean = true

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory(
            FinanceRepositoryImpl(AppDatabase.getInstance())
        )
    }
}
