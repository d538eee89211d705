/*
 * Shows one record category in a dialog: its icon and name, a list of types fetched for its id,
 * and delete and modify buttons. Rows can be dragged, and the callback given to ItemMoveCallback
 * passes the current order of RecordType rows to TypeViewModel.saveTypes. The view model comes
 * from the hosting activity, so context must be a PigBaseActivity.
 */
package com.caldazo.pig.ui.type

import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.pig.ui.common.ItemMoveCallback
import com.caldazo.pig.ui.common.ItemPresenterAdapter
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView

class TypeDetailDialog(
    val recordType: RecordType,
    context: Context
) : ThemeDialog(context, R.layout.dialog_type_detail, true, true) {
    init {
        val viewModel = ViewModelProvider(
            context as PigBaseActivity,
            context.getViewModelFactory()
        ).get(TypeViewModel::class.java)
        val adapter = ItemPresenterAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        // Only 1403 rows carry a RecordType; the trailing 1404 entry is skipped, so the saved list
        // holds types alone.
        val itemMoveCallback = ItemMoveCallback(adapter, {
            val list: MutableList<RecordType> = ArrayList()
            for (item in adapter.getItems()) {
                if (item.type == 1403) {
                    list.add(item.target as RecordType)
                }
            }
            viewModel.saveTypes(list)
        })
        val itemTouchHelper = ItemTouchHelper(itemMoveCallback)
        itemTouchHelper.attachToRecyclerView(findViewById(R.id.recycler_view))

        viewModel.getAllTypes(recordType.id).observe(context, Observer { types ->
            var scaleNum = types.size.toFloat() + 1
            if (types.size > 5) {
                scaleNum = 6.5f
            }
            val layoutParams = recyclerView.layoutParams
            layoutParams.height = ((context.resources.getDimension(R.dimen.icon_background)
                    + context.resources.getDimension(R.dimen.divider_line_height)
                    + context.resources.getDimension(R.dimen.divider_margin) * 2) * scaleNum).toInt()
            recyclerView.layoutParams = layoutParams
            // Clearing first keeps repeated emissions from stacking rows; the final 1404 item uses
            // the dialog's own recordType, not the loop variable.
            adapter.clearItems()
            for (recordType in types) {
                adapter.addItem(SettingItem(1403, recordType, viewModel))
            }
            adapter.addItem(SettingItem(1404, recordType))
            adapter.notifyDataSetChanged()
        })

        findViewById<ThemeIcon>(R.id.type_icon).setImageResId(
            context.resources.getIdentifier(
                recordType.imgName, "drawable", context.getPackageName()
            )
        )
        findViewById<ThemeTextView>(R.id.type_name).setText(recordType.name)
        setNegativeText(R.string.delete)
        setPositiveText(R.string.modify)
    }
}
