/*
 * Shows the add-asset form: a toolbar, positive and negative buttons wired to
 * AssetsAddClickListener, and a three-column grid of asset types from the activity-scoped
 * AssetsViewModel. initListeners seeds the view model's state with the first type, and every later
 * state change refills the icon and name field. findView caches lookups by id, and refreshData
 * empties that cache, which onDestroyView relies on so views from a destroyed layout are not
 * handed back.
 */
package com.caldazo.pig.ui.assets

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.AssetsAddBean
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.theme.ThemeEditText
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTabToolbar
import com.caldazo.walkr.ui.ViewHelper

class AssetsAddFragment : PigBaseSupportFragment() {
    /**
     * Read by AssetsAddClickListener for state and addAssets; it is only assigned in
     * initListeners, so touching it earlier throws.
     */
    lateinit var viewModel: AssetsViewModel
        private set
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId() = R.layout.fragment_add_assets

    override fun initData() {
        ViewHelper(rootView).findView<ThemeTabToolbar>(R.id.toolbar).bind(
            null,
            ThemeTabToolbar.SimpleToolbarConfig(context!!.getString(R.string.assets_add_title))
        )
        findView<ThemeRectRelativeLayout>(R.id.button_positive)!!.setOnClickListener(AssetsAddClickListener(0, this))
        findView<ThemeRectRelativeLayout>(R.id.button_negative)!!.setOnClickListener(AssetsAddClickListener(1, this))
    }

    override fun initListeners() {
        recyclerView.layoutManager = MixedLayoutManager(context!!, 3, adapter)
        // Scoped to the activity, so other fragments of the same activity get this same instance
        // and state.
        viewModel = ViewModelProviders.of(activity!!, getViewModelFactory()).get(AssetsViewModel::class.java)
        // typeList must not be empty, because its first entry seeds the state through a
        // MutableLiveData cast.
        val typeList = viewModel.buildNewTypeList(context!!)
        (viewModel.state as MutableLiveData<AssetsAddBean>).value = typeList[0]
        val spaceItem = SettingItem(666006)
        spaceItem.extra = 1
        adapter.setFooterItem(spaceItem)
        // Each type becomes one grid item whose target is the type bean.
        typeList.forEach {
            val typeItem = SettingItem(1202)
            typeItem.target = it
            adapter.addItem(typeItem)
        }
        adapter.notifyDataSetChanged()

        viewModel.state.observe(this, Observer {
            findView<ThemeIcon>(R.id.assets_icon)!!.setImageResId(context!!.resources.getIdentifier(
                it!!.imgName, "drawable", context!!.packageName))
            findView<ThemeEditText>(R.id.assets_name)!!.setText(it.assetsName)
            findView<ThemeEditText>(R.id.assets_name)!!.requestFocus()
            // Puts the cursor after the prefilled name.
            findView<ThemeEditText>(R.id.assets_name)!!.setSelection(findView<ThemeEditText>(R.id.assets_name)!!.text!!.length)
        })
    }

    // Looks views up once and caches them by id until the view is destroyed.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var found = viewCache!![id]
        // A null entry, whether cached or never looked up, triggers a fresh lookup; with no view
        // yet it returns null and caches nothing.
        if (found == null) {
            val root = view ?: return null
            found = root.findViewById(id)
            viewCache!![id] = found
        }
        return found as T?
    }

    override fun refreshData() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        refreshData()
    }
}
