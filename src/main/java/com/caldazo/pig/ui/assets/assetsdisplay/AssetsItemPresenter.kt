/*
 * Binds one selectable asset-type entry: it shows the entry's drawable and name and registers a
 * colour observer on the view model's selection state. Its click listener writes this entry into
 * that state. A tap therefore flows from listener to state to each entry's observer, which
 * highlights the matching entry.
 */
package com.caldazo.pig.ui.assets.assetsdisplay

import com.caldazo.pig.R
import com.caldazo.pig.database.bean.AssetsAddBean
import com.caldazo.pig.ui.assets.AssetsViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

class AssetsItemPresenter : BasePresenter() {
    override fun onBind(item: SettingItem) {
        val assetsIcon: ThemeIcon = view.findViewById(R.id.assets_icon)
        val assetsName: ThemeTextView = view.findViewById(R.id.assets_name)
        val assetsTypeContainer: ThemeRectRelativeLayout = view.findViewById(R.id.assets_type_container)
        val assetsAddIconContainer: ThemeRectRelativeLayout = view.findViewById(R.id.assets_icon_container)

        val assetsAddBean = item.target as AssetsAddBean
        val assetsViewModel: AssetsViewModel = pContext.getViewModel(AssetsViewModel::class.java)

        assetsIcon.apply {
            // The drawable is found by name in this app's package at runtime.
            setImageResId(context.resources.getIdentifier(assetsAddBean.imgName, "drawable", context.packageName))
        }

        // The observer follows the activity's lifecycle. It receives the current state at once if
        // one is already set.
        assetsViewModel.state.observe(
            pContext.activity,
            AssetsItemColorObserver(assetsAddBean, assetsIcon, assetsAddIconContainer, assetsName)
        )

        assetsName.text = assetsAddBean.assetsName

        assetsTypeContainer.setOnClickListener(AssetsItemClickListener(assetsViewModel, assetsAddBean))
    }

}
