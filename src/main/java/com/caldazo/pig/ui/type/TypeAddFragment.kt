/*
 * Lets the user create a record category or edit an existing one by choosing a name and an icon
 * from a grid, then saves it through the activity-scoped TypeViewModel. initData reads the
 * arguments, wires the save button and mirrors the selected icon. initListeners fills the grid and
 * publishes the starting selection into viewModel.typeItems, which both the icon preview and the
 * save handler read. initListeners uses viewModel and type, so initData must run first.
 */
package com.caldazo.pig.ui.type

import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.common.ErrorFlag
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.theme.ThemeEditText
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTabToolbar
import com.caldazo.walkr.ui.ViewHelper
import com.caldazo.walkr.ui.ViewUtils

class TypeAddFragment : PigBaseSupportFragment() {

    private var type = RecordType.TYPE_EXPENSES
    /**
     * Category under edit, or null when a new one is being added; both the save call and the
     * initial selection branch on this.
     */
    private var recordType: RecordType? = null
    private lateinit var viewModel: TypeViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_type
    }

    override fun initData() {
        viewModel = ViewModelProvider(requireActivity(), getViewModelFactory()).get(TypeViewModel::class.java)
        type = requireArguments().getInt("key_type")
        recordType = requireArguments().getSerializable("key_record_type") as RecordType?
        val helper = ViewHelper(rootView)
        helper.findView<ThemeTabToolbar>(R.id.toolbar).bind(null, TypeToolbarAction(type))

        requireView().findViewById<View>(R.id.save_container).setOnClickListener {
            // A null or empty name is rejected with a shake, and nothing is saved.
            if (requireView().findViewById<ThemeEditText>(R.id.type_name).text ==
                null ||
                requireView().findViewById<ThemeEditText>(R.id.type_name).text?.isEmpty() == true
            ) {
                ViewUtils.shake(
                    requireView().findViewById(R.id.type_name)
                )
            } else {
                // The icon saved is whatever item the view model last published as selected; when
                // editing with nothing selected, the record type keeps its current icon.
                val newImgName = viewModel.typeItems.value?.imgName
                    ?: recordType?.imgName ?: return@setOnClickListener
                val name = requireView().findViewById<ThemeEditText>(R.id.type_name)
                    .text
                viewModel.updateType(recordType, type, newImgName, name.toString()).observe(viewLifecycleOwner, Observer {
                    // A name that exists already comes back with the repository's message; the screen stays.
                    if (it is ErrorFlag) Toast.makeText(requireContext(), it.errorMessage, Toast.LENGTH_SHORT).show() else
                activity?.finish()
                })
            }
        }
        // Editing starts from the category's current name.
        if (recordType != null) {
            requireView().findViewById<ThemeEditText>(R.id.type_name)
                .setText(recordType!!.name)
        }
        // Each selection change redraws the preview icon by looking up a drawable named after
        // imgName; getIdentifier yields 0 when no such drawable exists.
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
        // Five columns per row, with TypeCategory entries spanning a whole row.
        recyclerView.layoutManager = object : MixedLayoutManager(requireContext(), 5, adapter) {
            override fun isFullSpan(position: Int): Boolean {
                return adapter.getItemAt(position).target is TypeCategory
            }
        }

        viewModel.getTypeWithExtras(type)
            .observe(this, Observer { typeItems ->
                if (recordType != null) {
                    // When editing, the icon matching the category's current imgName is checked
                    // and published; if none matches, nothing is preselected and saving keeps the
                    // old icon.
                    for (i in typeItems.indices) {
                        val target = typeItems[i]
                        if (target is TypeItem && target.imgName == recordType!!.imgName) {
                            target.isChecked = true
                            viewModel.typeItems.value = target
                            break
                        }
                    }
                } else {
                    // For a new category, the first TypeItem in the list starts out selected.
                    typeItems.firstOrNull {
                        it is TypeItem
                    }?.let {
                        (it as TypeItem).isChecked = true
                        viewModel.typeItems.value = it
                    }
                }
                // Icons become 1401 rows and every other entry a 1400 row; items are appended to
                // whatever the adapter already holds.
                for (item in typeItems) {
                    if (item is TypeItem) {
                        val settingItem = SettingItem(1401)
                        settingItem.target = item
                        adapter.addItem(settingItem)
                    } else {
                        val settingItem = SettingItem(1400)
                        settingItem.target = item
                        adapter.addItem(settingItem)
                    }
                }
                adapter.notifyDataSetChanged()
            })
    }
}
