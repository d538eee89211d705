/*
 * Shows a summary of assets: an overview entry of every asset, followed by ranked share rows. The
 * AssetsViewModel is shared with the host activity. Its assetsList feeds a sorted local copy, and
 * its loaded flag picks whether assets or debts are ranked. Both observers call refreshList. The
 * viewModel is lateinit and assigned in initData, so initListeners relies on initData having run
 * first.
 */
package com.caldazo.pig.ui.assets

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.AssetsListBean
import com.caldazo.pig.database.bean.AssetsRankBean
import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.theme.ThemeTabToolbar
import com.caldazo.walkr.util.DensityUtil
import java.math.BigDecimal

class AssetsPieFragment : PigBaseSupportFragment() {

    private var assets: ArrayList<Assets>? = null
    private lateinit var viewModel: AssetsViewModel

    override fun getLayoutId() = R.layout.fragment_list_with_toolbar

    override fun initData() {
        // Header and footer are the same spacer item, sized to the large margin.
        adapter.setHeaderItem(SettingItem(666006).apply { target = context!!.resources.getDimensionPixelOffset(R.dimen.margin_large) })
        adapter.setFooterItem(SettingItem(666006).apply { target = context!!.resources.getDimensionPixelOffset(R.dimen.margin_large) })
        // Scoping to the activity gives this fragment the same model instance as the activity.
        viewModel = ViewModelProviders.of(activity!!, getViewModelFactory()).get(AssetsViewModel::class.java)
        view!!.findViewById<ThemeTabToolbar>(R.id.toolbar).bind(null, ThemeTabToolbar.SimpleToolbarConfig(resources.getString(R.string.assets_summary)))
        // A change of loaded flips between ranking assets and ranking debts, so the list is
        // rebuilt.
        viewModel.loaded.observe(this, Observer {
            refreshList()
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun refreshData() {

    }

    override fun initListeners() {
        viewModel.assetsList.observe(this, Observer {
            // A fresh copy is sorted by absolute money, largest first, which sets the order of the
            // rank rows.
            assets = arrayListOf()
            assets!!.addAll(it)
            if (assets!!.size > 1) {
                assets!!.sortWith(AssetsAbsMoneySortComparator())
            }
            refreshList()
        })
    }

    private fun refreshList() {
        // Nothing is drawn until assetsList has emitted at least once.
        val assets = assets ?: return
        val rankMarginRight = DensityUtil.dpToPx(66F, context)
        val rankMarginBottom = DensityUtil.dpToPx(16F, context)
        val list = arrayListOf<SettingItem>()
        // The first item always carries the whole asset list, whichever branch runs below.
        val model= SettingItem(1205)
        model.target=AssetsListBean(assets)
        list.add(model)

        // true: rank non-negative assets by their share of the positive total; otherwise rank debts
        if (viewModel.loaded.value == true) {
            // Only positive balances form the total. Zero balances still get a row below, with a
            // share of 0.
            var baseAssets = BigDecimal.ZERO
            for (a in assets) {
                if (a.money>BigDecimal.ZERO) {
                    baseAssets = baseAssets.add(a.money)
                }
            }

            for (a in assets) {
                if (a.money >= BigDecimal.ZERO) {
                    val m = SettingItem(1206)
                    if (baseAssets > BigDecimal.ZERO) {
                        // The share is rounded to four places, half-even. For balances 300, 100
                        // and 0, the total is 400 and the shares are 0.7500, 0.2500 and 0.0000.
                        val percent = a.money.divide(baseAssets, 4, BigDecimal.ROUND_HALF_EVEN)
                        m.target =AssetsRankBean(a, percent)
                    } else {
                        m.target= AssetsRankBean(a, BigDecimal.ZERO)
                    }
                    list.add(m)
                    // A spacer follows each rank row, with a right margin of 66dp in target and a
                    // bottom margin of 16dp in text.
                    val divider = SettingItem(666007)
                    divider.target=rankMarginRight
                    divider.text=rankMarginBottom
                    list.add(divider)
                }
            }
        } else {
            // Debts are summed as absolute values. For -200 and -600, the total is 800 and the
            // shares are 0.2500 and 0.7500.
            var baseDebt = BigDecimal.ZERO
            for (a in assets) {
                if (a.money < BigDecimal.ZERO) {
                    baseDebt = baseDebt.add(a.money.abs())
                }
            }
            for (a in assets) {
                if (a.money < BigDecimal.ZERO) {
                    val m =SettingItem(1206)
                    if (baseDebt > BigDecimal.ZERO) {
                        val percent = a.money.abs().divide(baseDebt, 4, BigDecimal.ROUND_HALF_EVEN)
                        m.target= AssetsRankBean(a, percent)
                    } else {
                        m.target= AssetsRankBean(a, BigDecimal.ZERO)
                    }
                    list.add(m)
                    val divider = SettingItem(666007)
                    divider.target=rankMarginRight
                    divider.text=rankMarginBottom
                    list.add(divider)
                }
            }
        }
        // Once any rank row exists, the last item is a spacer, and it is dropped. A list holding
        // only the overview item is left as is.
        if (list.size > 1) {
            list.removeAt(list.size - 1)
        }
        adapter.setItems(list)
        adapter.notifyDataSetChanged()
    }
}
