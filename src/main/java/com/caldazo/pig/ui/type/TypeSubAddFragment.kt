package com.caldazo.pig.ui.type

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.theme.ThemeEditText
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTabToolbar
import com.caldazo.walkr.ui.ViewHelper
import com.caldazo.walkr.ui.ViewUtils

/**
 * Form for a new sub-category under the parent type passed as "key_record_type": the same icon grid
 * and name field as TypeAddFragment, saved as a child of that parent.
 */
class TypeSubAddFragment : PigBaseSupportFragment() {

    private var type = RecordType.TYPE_EXPENSES
    private var parent: RecordType? = null
    private lateinit var viewModel: TypeViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_type
    }

    override fun initData() {
        viewModel = ViewModelProvider(requireActivity(), getViewModelFactory()).get(TypeViewModel::class.java)
        // Bundle.getInt gives 0 when "key_type" is absent.
        type = requireArguments().getInt("key_type")
        // May be null, and then the new type is saved as a root type.
        parent = requireArguments().getSerializable("key_record_type") as RecordType?
        ViewHelper(rootView).findView<ThemeTabToolbar>(R.id.toolbar).bind(null, TypeToolbarAction(type))

        // An empty name shakes the field; otherwise the sub-type is stored under the parent with
        // the icon last selected in the grid.
        requireView().findViewById<View>(R.id.save_container).setOnClickListener {
            val nameView = requireView().findViewById<ThemeEditText>(R.id.type_name)
            if (nameView.text.isNullOrEmpty()) {
                ViewUtils.shake(nameView)
            } else {
                // Relies on typeItems having been set, which first happens when the icon list
                // loads.
                val imgName = viewModel.typeItems.value!!.imgName
                // Without a parent the new type is a root type.
                val parentId = parent?.id ?: RecordType.NO_PARENT_ID
                viewModel.addType(type, parentId, imgName, nameView.text.toString())
                // The screen closes right after addType is called, without waiting for the write
                // to finish.
                activity?.finish()
            }
        }
        // Each new selection redraws the large icon from its drawable name. getIdentifier returns
        // 0 when no drawable has that name.
        viewModel.typeItems.observe(this, Observer { typeItem ->
            requireView().findViewById<ThemeIcon>(R.id.type_icon)
                .setImageResId(
                    requireContext().resources.getIdentifier(
                        typeItem.imgName, "drawable", requireContext().packageName
                    )
                )
        })
    }

    override fun initListeners() {
        // Five columns, with category rows taking the whole width.
        recyclerView.layoutManager = object : MixedLayoutManager(requireContext(), 5, adapter) {
            override fun isFullSpan(position: Int): Boolean {
                return adapter.getItemAt(position).target is TypeCategory
            }
        }

        viewModel.getTypeWithExtras(type)
            .observe(this, Observer { typeItems ->
                // The first icon is checked and published as the default selection.
                typeItems.firstOrNull { it is TypeItem }?.let {
                    (it as TypeItem).isChecked = true
                    viewModel.typeItems.value = it
                }
                for (item in typeItems) {
                    // View type 1401 draws icons, and every other item uses 1400.
                    adapter.addItem(SettingItem(if (item is TypeItem) 1401 else 1400, item))
                }
                adapter.notifyDataSetChanged()
            })
    }
}
