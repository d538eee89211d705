/*
 * Builds the rows of the asset-picker dialog from the activity's asset list, and rebuilds them
 * whenever that list changes. The dialog registers AssetsListObserver when it is constructed. Each
 * new list clears the container, caps the scroll height if there are many assets, then appends one
 * row per asset and a final add-asset row. The row whose id matches selectedAssets is drawn in
 * color mode 2 and stored in selectView, which AssetItemClickListener reads to unmark it when
 * another row is picked.
 */
package com.caldazo.pig.ui.record

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.Observer
import app.util.ToastHelper
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.Assets
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.ViewHelper
import com.caldazo.walkr.util.DensityUtil
import java.text.DecimalFormat

class AssetsChooseDialog(context: RecordAddActivity) :
    ThemeDialog(context, R.layout.dialog_assets_choose, false, false) {

    init {
        // The observer is tied to the activity's lifecycle, not to showing or dismissing the
        // dialog, so rows are rebuilt even while the dialog is hidden.
        context.viewModel.assetsList.observe(context, AssetsListObserver(this, context))
    }

    /**
     * Set while rows are built or clicked; null while no row is selected.
     */
    var selectView: View? = null

    class AssetsListObserver(
        val dialog: AssetsChooseDialog,
        val activity: RecordAddActivity
    ) : Observer<List<Assets>> {
        override fun onChanged(assetsList: List<Assets>?) {
            // Clearing first stops rows from piling up across list updates; if the container is
            // not found, the ?. skips the clear.
            dialog.findViewById<LinearLayout>(R.id.assets_container)?.removeAllViews()
            // Because of the !!, a null list throws a NullPointerException rather than showing an
            // empty dialog.
            if (assetsList!!.size > 5) {
                // caps the list height once there are more than five assets
                val params = dialog.findViewById<ScrollView>(R.id.assets_outer).layoutParams
                // One row is icon_background plus two margin_small, and the list shows room for
                // 6.5 rows; for example, a 40px icon with 4px margins gives (40+8)*6.5 = 312.
                val baseHeight = ((activity.resources.getDimensionPixelOffset(R.dimen.icon_background) +
                    activity.resources.getDimensionPixelOffset(R.dimen.margin_small) * 2) * 6.5).toInt()
                // Adds 5.5 margin_normal on top; for example, 16px gives 88.0, so the height is
                // 88.0 + 312 = 400 after truncation.
                params.height = (activity.resources.getDimensionPixelOffset(R.dimen.margin_normal) * 5.5 +
                    baseHeight).toInt()
                dialog.findViewById<ScrollView>(R.id.assets_outer).layoutParams = params
            }
            for (assets in assetsList) {
                val layout = DensityUtil.inflate(activity, R.layout.dialog_assets_item)
                val assetsHelper = ViewHelper(layout)
                val icon = assetsHelper.findView<ThemeIcon>(R.id.assets_icon)
                icon.setImageResId(
                    activity.resources.getIdentifier(
                        assets.imgName,
                        "drawable",
                        activity.packageName
                    )
                )
                assetsHelper.findView<ThemeTextView>(R.id.assets_name).text = assets.name
                val moneyView = assetsHelper.findView<ThemeTextView>(R.id.assets_money)
                val money = assets.money
                moneyView.text = if (money != null) {
                    val yuanBD = ToastHelper.divideBy(100, money)
                    val parts = yuanBD.toPlainString().split(".")
                    // The pattern depends on how many digits toPlainString shows after the point:
                    // one digit uses #0.0 (for example 12.5), two or more use #0.00, which rounds,
                    // and no point uses #.
                    val df = if (parts.size == 2) {
                        if (parts[1].length == 1) DecimalFormat("#0.0") else DecimalFormat("#0.00")
                    } else {
                        DecimalFormat("#")
                    }
                    df.format(yuanBD)
                } else {
                    "0"
                }
                // No row is highlighted while no asset is selected yet.
                if (assets.id == activity.viewModel.selectedAssets.value?.id) {
                    dialog.selectView = layout
                    assetsHelper.findView<ThemeCircleLayout>(R.id.assets_icon_container)
                        .setColorMode(2)
                    assetsHelper.findView<ThemeTextView>(R.id.assets_name)
                        .setColorMode(2)
                    assetsHelper.findView<ThemeTextView>(R.id.assets_money)
                        .setColorMode(2)
                }
                // Each row's listener gets this observer, which gives it both the dialog and the
                // activity.
                layout.setOnClickListener(AssetItemClickListener(this, assets))
                dialog.findViewById<LinearLayout>(R.id.assets_container)?.addView(layout)
            }
            // The add row is appended on every rebuild, even for an empty list. It never gets
            // selection colors, and its money text stays as inflated.
            val layout = DensityUtil.inflate(activity, R.layout.dialog_assets_item)
            val assetsHelper = ViewHelper(layout)
            assetsHelper.findView<ThemeIcon>(R.id.assets_icon).setImageResId(R.drawable.icon_add)
            assetsHelper.findView<ThemeTextView>(R.id.assets_name).text = activity.getString(R.string.record_add_assets)
            layout.setOnClickListener(AddAssetClickListener)
            dialog.findViewById<LinearLayout>(R.id.assets_container)?.addView(layout)
        }
    }
}
