/*
 * Fills the asset picker in the fragment's dialog whenever the observed asset list changes. Each
 * change clears the container, then inflates one row per asset showing its icon, name and amount.
 * Each row gets an AssetSelectListener that writes the choice back to the fragment and closes the
 * dialog.
 */
package com.caldazo.pig.ui.record

import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.Assets
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.ViewHelper
import com.caldazo.walkr.util.DensityUtil
import java.math.BigDecimal
import java.text.DecimalFormat

internal class AssetsListObserver<T : Any>(val fragment: RecordTransFragment) : Observer<T> {

    override fun onChanged(t: T?) {
        // The cast is unchecked, so T must really be a list of Assets; a null list throws at the
        // loop below.
        val list = t as List<Assets>?
        val dialog = RecordTransFragment.getDialog(fragment)
        val assetsContainer = dialog!!.findViewById<LinearLayout>(R.id.assets_container)
        assetsContainer?.removeAllViews()
        for (assets in list!!) {
            val view = DensityUtil.inflate(fragment.context, R.layout.dialog_assets_item)
            val vh = ViewHelper(view)
            val icon = vh.findView<ThemeIcon>(R.id.assets_icon)
            val context = fragment.context!!
            // The icon is looked up at runtime from the stored drawable name; an unknown name
            // yields resource id 0.
            icon.setImageResId(context.resources.getIdentifier(assets.imgName, "drawable", context.packageName))
            vh.findView<ThemeTextView>(R.id.assets_name).text = assets.name
            val money = assets.money
            // show only as many decimals as the amount carries
            vh.findView<ThemeTextView>(R.id.assets_money).text = if (money != null) {
                // Stored amounts are divided by 100 before display, and the pattern follows the
                // decimals the quotient keeps: 1200 gives 12 and "#" prints "12", 1250 gives 12.5
                // and prints "12.5", and 1234 gives 12.34 and prints "12.34". A quotient with
                // three or more decimals is rounded to two places.
                val decimal = money.divide(BigDecimal(100))
                val parts = decimal.toPlainString().split(".")
                if (parts.size == 2) {
                    if (parts[1].length == 1) {
                        DecimalFormat("#0.0")
                    } else {
                        DecimalFormat("#0.00")
                    }
                } else {
                    DecimalFormat("#")
                }.format(decimal)
            } else {
                "0"
            }
            view.setOnClickListener(AssetSelectListener(this, assets))
            // The dialog and its container are looked up again for every row; a missing container
            // silently drops the row.
            val dialog = RecordTransFragment.getDialog(fragment)
            val assetsContainer = dialog!!.findViewById<LinearLayout>(R.id.assets_container)
            assetsContainer?.addView(view)
        }
    }
}
