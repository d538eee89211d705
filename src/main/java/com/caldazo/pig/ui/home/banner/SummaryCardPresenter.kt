/*
 * Fills the assets summary card and handles its layout toggle. The liability, total and net asset
 * values come from AssetsViewModel's summary and are formatted by MoneyFormatter. HomeViewModel's
 * single-layout flag picks the layout icon. A click on the mask flips that flag and saves it, and
 * the observer registered in bindObservers then swaps the icon. Both observers are tied to the
 * activity's lifecycle.
 */
package com.caldazo.pig.ui.home.banner

import android.util.TypedValue
import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.ui.assets.AssetsViewModel
import com.caldazo.pig.ui.home.HomeViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.PrefsStore

class SummaryCardPresenter : BasePresenter() {
    override fun onBind(settingItem: SettingItem) {
        bindObservers()
    }

    private fun bindObservers() {
        val assetsViewModel = pContext.getViewModel(AssetsViewModel::class.java)
        val homeViewModel = pContext.getViewModel(HomeViewModel::class.java)

        assetsViewModel.summary.observe(pContext.activity()) {
            // The summary value must not be null, or this throws.
            view.findViewById<ThemeTextView>(R.id.liability_value).text = MoneyFormatter.formatMoney(it!!.liabilityAssets)
            view.findViewById<ThemeTextView>(R.id.assets_value).text = MoneyFormatter.formatMoney(it.allAssets)
            view.findViewById<ThemeTextView>(R.id.net_value).text = MoneyFormatter.formatMoney(it.netAssets)
            // If either formatted string is longer than 10 characters, as in "1,234,567.89" with
            // 12, both values switch to text_size_large. Otherwise both use number_small. The net
            // value's size is never changed here.
            if (view.findViewById<ThemeTextView>(R.id.liability_value).text.length > 10
                    || view.findViewById<ThemeTextView>(R.id.assets_value).text.length > 10) {
                view.findViewById<ThemeTextView>(R.id.liability_value).setTextSize(TypedValue.COMPLEX_UNIT_PX, pContext.context().resources.getDimension(R.dimen.text_size_large))
                view.findViewById<ThemeTextView>(R.id.assets_value).setTextSize(TypedValue.COMPLEX_UNIT_PX, pContext.context().resources.getDimension(R.dimen.text_size_large))
            } else {
                view.findViewById<ThemeTextView>(R.id.liability_value).setTextSize(TypedValue.COMPLEX_UNIT_PX, pContext.context().resources.getDimension(R.dimen.number_small))
                view.findViewById<ThemeTextView>(R.id.assets_value).setTextSize(TypedValue.COMPLEX_UNIT_PX, pContext.context().resources.getDimension(R.dimen.number_small))
            }
        }

        homeViewModel.assetSingleLayoutEnabled.observe(pContext.activity()) {
            // True shows icon_linner and false shows icon_grid.
            if (it) {
                view.findViewById<ThemeIcon>(R.id.layout_icon).setImageResId(R.drawable.icon_linner)
            } else {
                view.findViewById<ThemeIcon>(R.id.layout_icon).setImageResId(R.drawable.icon_grid)
            }
        }

        // The listener holds the HomeViewModel, so toggling goes through the same LiveData that
        // drives the icon.
        view.findViewById<ThemeCircleLayout>(R.id.layout_container_mask).setOnClickListener(LayoutToggleListener(homeViewModel))
    }

    private class LayoutToggleListener(private val viewModel: HomeViewModel) : View.OnClickListener {
        override fun onClick(v: View) {
            // Clicks do nothing while asset features are off.
            if (!viewModel.assetEnabled) {
                return
            }

            // assetSingleLayoutEnabled must already hold a value; the new value is persisted so the
            // choice survives restarts.
            viewModel.assetSingleLayoutEnabled.setValue(!viewModel.assetSingleLayoutEnabled.value!!)
            // setValue on the main thread updates the value at once, so this reads back the newly
            // flipped flag.
            PrefsStore.commitBoolean("KEY_ASSETS_LAYOUT_SINGLE", viewModel.assetSingleLayoutEnabled.value!!)
        }
    }
}
