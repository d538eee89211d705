/*
 * Rebuilds the picker dialog's asset rows each time the observed list changes. Each asset is
 * inflated into a row showing its icon, its name and its formatted money. Each row gets an
 * AssetItemClickListener that holds this observer, which lets the listener reach the activity.
 */
package com.caldazo.pig.ui.assets

import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.Assets
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.ViewHelper
import app.util.ToastHelper
import com.caldazo.walkr.util.DensityUtil
import java.text.DecimalFormat

internal class AssetsListObserver<T>(val activity: AssetsTransferActivity) : Observer<T> {
    override fun onChanged(value: T) {
        val assets = value as List<Assets>
        // The `!!` throws if there is no dialog. If the dialog lacks assets_container, the rows
        // are still built but never added.
        val container = AssetsTransferActivity.getAssetPickerDialog(activity)!!.findViewById<LinearLayout>(R.id.assets_container)
        // Clearing first stops rows from piling up when the list is emitted again.
        container?.removeAllViews()
        assets.forEach {
            val itemView = DensityUtil.inflate(activity, R.layout.dialog_assets_item)
            val holder = ViewHelper(itemView)
            val assetsIcon = holder.findView<ThemeIcon>(R.id.assets_icon)
            // The icon is looked up by name as a drawable in the app's own package.
            assetsIcon.setImageResId(activity.resources.getIdentifier(it.imgName, "drawable", activity.packageName))
            val assetsName = holder.findView<ThemeTextView>(R.id.assets_name)
            assetsName.setText(it.name)
            val assetsMoney = holder.findView<ThemeTextView>(R.id.assets_money)
            val money = it.money
            val moneyText: String
            if (money != null) {
                val json = ToastHelper.divideBy(100, money)
                val str = json.toPlainString()
                // The number of digits after the point in the plain string picks the pattern.
                // "12.5" keeps one decimal, "3.456" is rounded to "3.46", and "7" prints as "7".
                val arr = str.split(".")
                var format: DecimalFormat? = null
                if (arr.size == 2) {
                    format = if (arr[1].length == 1) {
                        DecimalFormat("#0.0")
                    } else {
                        DecimalFormat("#0.00")
                    }
                } else {
                    format = DecimalFormat("#")
                }
                moneyText = format!!.format(json)
            } else {
                // A null money shows as "0" instead of being formatted.
                moneyText = "0"
            }
            assetsMoney.setText(moneyText)
            itemView.setOnClickListener(AssetItemClickListener(this, it))
            container?.addView(itemView)
        }
    }
}
