/*
 * Lists the modification records of the asset from the arguments, observing them from the
 * activity-scoped AssetsViewModel and wrapping each record in a SettingItem before passing the
 * list to setItems, which redraws everything on every emission.
 */
package com.caldazo.pig.ui.assets

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.database.entity.AssetsModifyRecord
import com.caldazo.walkr.model.SettingItem

class AssetsModifyRecordFragment : AssetsBaseFragment() {
    override fun initListeners() {
        val vm = ViewModelProviders.of(activity!!, getViewModelFactory()).get(AssetsViewModel::class.java)
        vm.getModifyRecords(assets.id!!).observe(this, Observer<List<AssetsModifyRecord>> {
            val items = ArrayList<SettingItem>()
            for (item in it) {
                items.add(SettingItem(1203, item))
            }
            setItems(items)
        })
    }

    /**
     * Empty override keeps the base onDestroyView from throwing.
     */
    override fun refreshData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
