/*
 * Binds the asset pie card. It wires the assets, liabilities and optional "more" buttons to
 * AssetsPieClickListener and registers AssetsPieDataObserver on the view model's loaded flag. A
 * tap on assets or liabilities changes that flag. The observer then redraws the radio icons, chart
 * and legend from the AssetsListBean given to this bind.
 */
package com.caldazo.pig.ui.assets.assetsdisplay

import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.AssetsListBean
import com.caldazo.pig.ui.assets.AssetsViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.math.MathPieChartView
import com.caldazo.walkr.math.MathPieHintView
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout

class AssetsPiePresenter : BasePresenter() {

    // Lets the click listener reach the presenter context from outside this class
    fun presenterContext() = pContext

    override fun onBind(item: SettingItem) {
        val assetsContainer: ThemeRectRelativeLayout = view.findViewById(R.id.assets_container)!!
        val assetsCheck: ThemeIcon = view.findViewById(R.id.assets_check)!!
        val liabilityContainer: ThemeRectRelativeLayout = view.findViewById(R.id.liabilities_container)!!
        val liabilityCheck: ThemeIcon = view.findViewById(R.id.liabilities_check)!!
        val moreContainer: View? = view.findViewById(R.id.more_container)
        val pieChart: MathPieChartView = view.findViewById(R.id.pie_chart)!!
        val hintView: MathPieHintView = view.findViewById(R.id.hit_view)!!

        val assetsPieBean = item.target as AssetsListBean
        val assetsViewModel = pContext.getViewModel(AssetsViewModel::class.java)

        assetsContainer.setOnClickListener(AssetsPieClickListener(0, assetsViewModel))
        liabilityContainer.setOnClickListener(AssetsPieClickListener(1, assetsViewModel))
        // The "more" button receives this presenter so the listener can reach its context. The
        // button is skipped when the layout has no such view.
        moreContainer?.setOnClickListener(AssetsPieClickListener(2, this))

        // The observer is bound to the activity's lifecycle. If the flag already holds a value,
        // the chart is drawn at once.
        assetsViewModel.loaded.observe(
            pContext.activity,
            AssetsPieDataObserver(assetsCheck, liabilityCheck, assetsPieBean, pieChart, hintView)
        )
    }
}
