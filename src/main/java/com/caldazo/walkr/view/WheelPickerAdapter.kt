package com.caldazo.walkr.view

import android.view.View
import android.view.ViewGroup
import com.caldazo.walkr.model.PickerItem
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.picker.OnPickerScrollListener
import com.caldazo.walkr.picker.PickerDataSource
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.presenter.PresenterManager
import java.util.Collections

/**
 * Rows of a NumberPickerView: the blank headers, the values, then the blank footers. Each row is
 * the picker's itemSize tall and its view comes from the PickerDataSource.
 */
class WheelPickerAdapter(private val dataSource: PickerDataSource) : WRecyclerView.SectionAdapter() {
    /**
     * Mutated in place: init wraps these exact lists, so the base class reads whatever the picker
     * adds here.
     */
    val headers: MutableList<PickerItem> = ArrayList()
    val footers: MutableList<PickerItem> = ArrayList()

    init {
        // Live read-only views, so the base class sees every change made to headers and footers.
        headerItems = Collections.unmodifiableList<SettingItem>(headers)
        footerItems = Collections.unmodifiableList<SettingItem>(footers)
    }

    fun setData(data: List<PickerItem>) {
        setItems(data)
    }

    override fun createPresenter(parent: ViewGroup, type: Int): PresenterManager {
        // Every view type gets the same presenter, and the view always comes from the data source,
        // so type is not used.
        return PresenterManager(dataSource.createView(parent)).addPresenter(RowPresenter(dataSource))
    }

    /**
     * Follows the picker while bound, so the row shows the selected look only while it is the
     * picker's selection.
     */
    private class RowPresenter(private val dataSource: PickerDataSource) : BasePresenter(), OnPickerScrollListener {
        private var picker: NumberPickerView? = null
        /** The value position shown, or -1 for a blank row. */
        private var position = -1

        override fun onBind(data: SettingItem) {
            val item = data as PickerItem
            // A recycled holder may still listen to its previous picker or hold its old position.
            // Without this it would be added as a listener twice, and a blank row would keep a
            // stale position.
            release()
            picker = item.picker
            item.picker.addListener(this)
            // The size may have changed while the row was unbound and not listening, so the
            // current one is applied on every bind.
            onItemSizeChanged(item.picker.itemSize)
            if (item.target == null) {
                rootView.visibility = View.INVISIBLE
                return
            }
            position = item.target as Int
            rootView.visibility = View.VISIBLE
            dataSource.bindView(position, rootView)
            if (position == item.picker.selectPosition) {
                dataSource.onItemSelected(position, rootView)
            }
        }

        override fun onItemSelected(position: Int) {
            // Blank rows (position -1) never change look on selection.
            if (this.position == -1) {
                return
            }
            if (position == this.position) {
                dataSource.onItemSelected(position, rootView)
            } else {
                // Rebinding is what takes the selected look off a row that has just lost the
                // selection.
                dataSource.bindView(this.position, rootView)
            }
        }

        override fun onItemSizeChanged(size: Int) {
            val params = rootView.layoutParams
            // A size of 0 or less is ignored, and an equal height is skipped so no relayout is
            // requested.
            if (size > 0 && params != null && params.height != size) {
                params.height = size
                rootView.layoutParams = params
            }
        }

        override fun onDestroy() {
            // Only value rows were bound through the data source, so only they are unbound.
            if (position != -1) {
                dataSource.unbindView(position, rootView)
            }
            release()
        }

        private fun release() {
            picker?.removeListener(this)
            picker = null
            position = -1
        }
    }
}
