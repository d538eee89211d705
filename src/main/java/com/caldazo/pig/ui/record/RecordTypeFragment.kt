/*
 * Shows the grid of record types for one kind, expenses or income, read from the KEY_TYPE
 * argument, and picks which type starts out selected. Dragging an item saves the new order through
 * TypeViewModel. Two lists from the activity-scoped RecordEditViewModel are observed: the full
 * list refills the adapter, and the primary list picks the selection, which is written to
 * primaryType or secondaryType.
 */
package com.caldazo.pig.ui.record

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.pig.ui.common.ItemMoveCallback
import com.caldazo.pig.ui.type.TypeViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.ui.PrefsStore

class RecordTypeFragment : PigBaseSupportFragment() {
    private lateinit var viewModel: RecordEditViewModel
    /**
     * Stays TYPE_EXPENSES until initData reads the argument.
     */
    private var type: Int = RecordType.TYPE_EXPENSES

    override fun getLayoutId(): Int = R.layout.layout_record_type

    override fun refreshData() {
    }

    override fun initData() {
        // Throws if the fragment was created without arguments; RecordPagerAdapter always sets
        // them.
        type = arguments!!.getInt(KEY_TYPE, RecordType.TYPE_EXPENSES)

        // After a move, saves the adapter's current order, keeping only items whose target is a
        // RecordType, so the header, footer and 1003 item drop out.
        val itemTouchHelperCallback = ItemMoveCallback(adapter) {
            ViewModelProviders
                    .of(activity!!, getViewModelFactory())
                    .get(TypeViewModel::class.java)
                    .saveTypes(adapter.items.mapNotNull { it.target as? RecordType })
        }
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView)
    }

    override fun initListeners() {
        recyclerView.layoutManager = MixedLayoutManager(context!!, 3, adapter)

        // Taken from the activity, so every page of the pager shares the same instance and its
        // selected types.
        viewModel = ViewModelProviders.of(activity!!, getViewModelFactory()).get(RecordEditViewModel::class.java)
        // The first argument picks the observer's branch: 0 for the full list, 1 for the primary
        // list.
        viewModel.getTypes(type).observe(this, RecordTypeObserver(0, this))
        viewModel.getPrimaryTypes(type).observe(this, RecordTypeObserver(1, this))
    }

    class RecordTypeObserver<T>(private val kind: Int, private val fragment: RecordTypeFragment) : Observer<T> {
        override fun onChanged(t: T) {
            when (kind) {
                0 -> {
                    val list = t as List<RecordType>

                    // Replaces the whole list on each change and appends one 1003 item carrying
                    // the kind, so repeated updates don't stack items.
                    fragment.adapter.setHeaderItem(SettingItem(666006).apply { text = 1 })
                    fragment.adapter.setFooterItem(SettingItem(666006).apply { text = 1 })
                    fragment.adapter.setItems(list.map {
                        SettingItem(1000).apply { target = it }
                    })
                    fragment.adapter.addItem(SettingItem(1003).apply {
                        target = fragment.type
                    })
                    fragment.adapter.notifyDataSetChanged()
                }
                1 -> {
                    val list = t as List<RecordType>
                    // An empty primary list leaves the current selection unchanged, and list[0]
                    // below is never read on an empty list.
                    if (list.isEmpty()) {
                        return
                    }
                    fragment.updateRecordTypes(list)
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * 选出当前选中的类型并交给 ViewModel
     */
    private fun updateRecordTypes(list: List<RecordType>) {
        // Priority: the record being edited, then the reimburse record, then the saved id. For a
        // record, its first type is kept only if it is of this kind and still in the list,
        // otherwise the first item is taken. Example: saved id 7 missing from the list selects
        // list[0] and saves its id.
        val type: RecordType = when {
            viewModel.recordBean != null -> {
                val bean = viewModel.recordBean!!
                // Requires recordTypes to be non-null and non-empty.
                val recordType = bean.recordTypes!![0]
                if (recordType.type == this.type) {
                    list.firstOrNull { it.id == recordType.id } ?: list[0]
                } else {
                    list[0]
                }
            }
            viewModel.reimburseBean != null -> {
                val bean = viewModel.reimburseBean!!
                val recordType = bean.recordTypes!![0]
                if (recordType.type == this.type) {
                    list.firstOrNull { it.id == recordType.id } ?: list[0]
                } else {
                    list[0]
                }
            }
            // -1 is the default returned when nothing has been saved for this kind.
            getSavedTypeId() == -1 -> {
                list[0].also { saveTypeId(it.id) }
            }
            else -> {
                list.firstOrNull { it.id == getSavedTypeId() } ?: list[0].also { saveTypeId(it.id) }
            }
        }

        // Decides by the chosen type's own type field, not by this fragment's kind.
        if (type.type == RecordType.TYPE_INCOME) {
            viewModel.primaryType.value = type
        } else {
            viewModel.secondaryType.value = type
        }
    }

    /**
     * Each kind has its own key; any kind other than income uses the expenses key.
     */
    private fun getSavedTypeId(): Int = if (type == RecordType.TYPE_INCOME)
        PrefsStore.getInt("last_record_type_income_id", -1)
    else
        PrefsStore.getInt("last_record_type_expenses_id", -1)

    private fun saveTypeId(id: Int) {
        if (type == RecordType.TYPE_INCOME) {
            PrefsStore.putInt("last_record_type_income_id", id)
        } else {
            PrefsStore.putInt("last_record_type_expenses_id", id)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        const val KEY_TYPE = "key_type"
    }
}
