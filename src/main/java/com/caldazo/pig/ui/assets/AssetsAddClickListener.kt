/*
 * Handles the two buttons of the add-asset screen, chosen by mode: mode 0 checks the name and
 * money fields, shakes each empty one, and only when both are filled builds an Assets from the
 * form and the view model's current image name, passes it to addAssets and closes the activity;
 * mode 1 just closes the activity. The owner must be an AssetsAddFragment whose viewModel is set
 * and whose state holds a value, since both are dereferenced without checks.
 */
package com.caldazo.pig.ui.assets

import android.text.TextUtils
import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.Assets
import com.caldazo.walkr.theme.ThemeEditText
import com.caldazo.walkr.ui.ViewUtils
import java.math.BigDecimal

class AssetsAddClickListener(val mode: Int, val owner: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Both fields are checked before deciding, so every empty field shakes at once
                // rather than only the first.
                var isInputLegal = true
                val name = (owner as AssetsAddFragment).findView<ThemeEditText>(R.id.assets_name)!!.text
                if (name.isNullOrEmpty()) {
                    ViewUtils.shake(owner.findView<ThemeEditText>(R.id.assets_name)!!)
                    isInputLegal = false
                }
                val money = owner.findView<ThemeEditText>(R.id.assets_money)!!.text
                if (money.isNullOrEmpty()) {
                    ViewUtils.shake(owner.findView<ThemeEditText>(R.id.assets_money)!!)
                    isInputLegal = false
                }
                if (isInputLegal) {
                    val vm = owner.viewModel
                    vm.addAssets(Assets(
                        owner.findView<ThemeEditText>(R.id.assets_name)!!.text.toString(),
                        vm.state.value!!.imgName,
                        0,
                        owner.findView<ThemeEditText>(R.id.assets_remark)!!.text.toString(),
                        getAmount(owner.findView<ThemeEditText>(R.id.assets_money)!!.text.toString()),
                        getAmount(owner.findView<ThemeEditText>(R.id.assets_money)!!.text.toString())
                    ))
                    owner.activity?.finish()
                }
            }
            1 -> {
                (owner as AssetsAddFragment).activity?.finish()
            }
            else -> throw NullPointerException()
        }
    }

    // Converts a yuan amount to fen, rounding down; invalid or empty input gives zero.
    private fun getAmount(strYuan: String): BigDecimal {
        return try {
            if (!TextUtils.isEmpty(strYuan)) {
                // For example "12.345" becomes 1234.5 and then 1234 after truncation; a
                // non-numeric string makes BigDecimal throw and falls through to zero.
                BigDecimal(strYuan).multiply(BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN)
            } else {
                BigDecimal.ZERO
            }
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
    }
}
