/*
 * Binds one asset row from the Assets object carried by the SettingItem. It colours the row's
 * themed parts by the asset's position and shows its icon, name, formatted balance and remark. A
 * tap on the row opens the detail screen. Views looked up with !! must exist in the layout. The
 * many-dots icon and the remark view are optional and are skipped when absent.
 */
package com.caldazo.pig.ui.assets.assetsdisplay

import android.content.Context
import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.entity.Assets
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeColorView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

class AssetsEntryPresenter : BasePresenter() {

    override fun onBind(item: SettingItem) {
        val indicator: ThemeColorView = view.findViewById(R.id.indicator)!!
        val circleBig: ThemeIcon = view.findViewById(R.id.circle_big)!!
        val circleMany: ThemeIcon? = view.findViewById(R.id.many_dots)
        val assetsContainer: ThemeRectRelativeLayout = view.findViewById(R.id.assets_container)!!
        val assetsIconContainer: ThemeCircleLayout = view.findViewById(R.id.assets_icon_container)!!
        val assetsIcon: ThemeIcon = view.findViewById(R.id.assets_icon)!!
        val assetsName: ThemeTextView = view.findViewById(R.id.assets_name)!!
        val assetsMoney: ThemeTextView = view.findViewById(R.id.assets_money)!!
        val assetsRemark: ThemeTextView? = view.findViewById(R.id.assets_remark)

        val assetsData = item.target as Assets

        // Each coloured part gets the asset id minus one, so id 1 uses index 0. The id must be
        // non-null.
        indicator.setPieIndex(assetsData.id!! - 1)
        circleBig.setPieIndex(assetsData.id!! - 1)
        circleMany?.setPieIndex(assetsData.id!! - 1)
        assetsContainer.setPieIndex(assetsData.id!! - 1)
        assetsIconContainer.setPieIndex(assetsData.id!! - 1)

        val context: Context = pContext.context()
        // The icon is looked up at runtime by its stored image name as a drawable in this app's
        // package.
        assetsIcon.setImageResId(context.resources.getIdentifier(assetsData.imgName, "drawable", context.packageName))

        assetsName.text = assetsData.name

        assetsMoney.apply {
            text = MoneyFormatter.formatMoney(assetsData.money)
            // Negative balances select colour mode 2, and zero or positive ones select mode 5. For
            // example, -12.5 gives 2 and 0 gives 5.
            colorMode = if (assetsData.money.toDouble() < 0) {
                2
            } else {
                5
            }
        }

        assetsRemark?.let {
            it.text = assetsData.remark
        }

        assetsContainer.setOnClickListener(AssetsEntryClickListener(assetsData))
    }
}
