/*
 * Binds an asset card from an AssetsSmallBean target. It sets side margins from the parity of
 * count, gives four themed views the same pie index from the asset id, and fills in the icon, name
 * and money. The money text gets a color mode from its sign, and a click on the card opens
 * AssetsDetailActivity with the asset attached. Every call to onBind replaces the margins and the
 * click listener, so a reused view takes on the new item completely.
 */
package com.caldazo.pig.ui.assets.assetsdisplay

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.bean.AssetsSmallBean
import com.caldazo.pig.ui.assets.AssetsDetailActivity
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeColorView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

class AssetsSmallPresenter : BasePresenter() {
    override fun onBind(model: SettingItem) {
        val assetsContainerCircle = rootView.findViewById<ThemeColorView>(R.id.indicator)
        val assetsContainerStroke = rootView.findViewById<ThemeIcon>(R.id.circle_big)
        val assetsContainer = rootView.findViewById<ThemeRectRelativeLayout>(R.id.assets_container)
        val assetsIconContainer =
            rootView.findViewById<ThemeCircleLayout>(R.id.assets_icon_container)
        val assetsIcon = rootView.findViewById<ThemeIcon>(R.id.assets_icon)
        val assetsName = rootView.findViewById<ThemeTextView>(R.id.assets_name)
        val assetsMoney = rootView.findViewById<ThemeTextView>(R.id.assets_money)

        val assetsMoneyEntity = model.target as AssetsSmallBean
        // Even and odd items get mirrored side margins
        if (assetsMoneyEntity.count % 2 == 0) {
            val layoutParams = assetsContainer.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = pContext.context().resources
                .getDimensionPixelOffset(R.dimen.margin_item_standard)
            layoutParams.rightMargin = pContext.context().resources
                .getDimensionPixelOffset(R.dimen.margin_item_shadow)
            assetsContainer.layoutParams = layoutParams
        } else {
            val layoutParams = assetsContainer.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = pContext.context().resources
                .getDimensionPixelOffset(R.dimen.margin_item_shadow)
            layoutParams.rightMargin = pContext.context().resources
                .getDimensionPixelOffset(R.dimen.margin_item_standard)
            assetsContainer.layoutParams = layoutParams
        }
        // The asset ids are 1-based and the pie index is 0-based, so id 1 gives index 0. All four
        // views get the same index so they stay in step. A null id throws here, before anything
        // below is bound.
        assetsContainerCircle.setPieIndex(assetsMoneyEntity.assets.id!! - 1)
        assetsContainerStroke.setPieIndex(assetsMoneyEntity.assets.id!! - 1)
        assetsContainer.setPieIndex(assetsMoneyEntity.assets.id!! - 1)
        assetsIconContainer.setPieIndex(assetsMoneyEntity.assets.id!! - 1)

        val context = pContext.context()
        assetsIcon.setImageResId(
            context.resources.getIdentifier(
                assetsMoneyEntity.assets.imgName,
                "drawable",
                context.packageName
            )
        )
        assetsName.text = assetsMoneyEntity.assets.name
        assetsMoney.text = MoneyFormatter.formatMoney(assetsMoneyEntity.assets.money)

        // The sign is checked on the double value: -0.01 gets mode 2, while 0 and anything
        // positive get mode 5.
        if (assetsMoneyEntity.assets.money.toDouble() < 0) {
            assetsMoney.setColorMode(2)
        } else {
            assetsMoney.setColorMode(5)
        }
        // The listener keeps the bean from this bind, and the next bind replaces it.
        assetsContainer.setOnClickListener(AssetClickListener(assetsMoneyEntity))
    }

    /**
     * Puts the bound asset under the extra key "key_assets" and starts AssetsDetailActivity from
     * the clicked view's context.
     */
    private class AssetClickListener(private val bean: AssetsSmallBean) : View.OnClickListener {
        override fun onClick(view: View) {
            val context = view.context
            val intent = Intent(context, AssetsDetailActivity::class.java)
            intent.putExtra("key_assets", bean.assets)
            view.context.startActivity(intent)
        }
    }
}
