/*
 * Handles the Done and Cancel buttons of AssetsEditActivity, chosen by the index passed in. Done
 * checks that the name and amount are filled and shakes each empty field. Only when both pass does
 * it write the name, remark and amount into the activity's asset. It then asks AssetsViewModel to
 * update the asset with the previous amount and closes the screen. Cancel just closes the screen.
 */
package com.caldazo.pig.ui.assets

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.R
import com.caldazo.walkr.theme.ThemeEditText
import com.caldazo.walkr.ui.ViewUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 资产编辑点击事件
 */
class AssetsEditClickListener(
        // 点击类型，是确定还是取消
        private val index: Int,
        // 编辑页面
        private val activity: AssetsEditActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any index other than DONE or CANCEL does nothing.
        when (index) {
            DONE -> {
                // 效验参数
                var qualification = true
                val name: ThemeEditText = activity.findCachedView(R.id.assets_name) as ThemeEditText
                // 效验资产名称
                if (name.text.isNullOrEmpty()) {
                    qualification = false
                    ViewUtils.shake(name)
                }
                // 效验资产金额
                val money = activity.findCachedView(R.id.assets_money) as ThemeEditText
                if (money.text.isNullOrEmpty()) {
                    qualification = false
                    ViewUtils.shake(money)
                }

                if (qualification) {
                    // 设置资产
                    AssetsEditActivity.getAssets(activity).name = name.text.toString()
                    val remark = activity.findCachedView(R.id.assets_remark) as ThemeEditText
                    AssetsEditActivity.getAssets(activity).remark = remark.text.toString()
                    // Read before the asset is overwritten, so the view model receives the old
                    // amount.
                    val oldMoney = AssetsEditActivity.getAssets(activity).money
                    // 设置后的金额
                    var newMoney: BigDecimal
                    try {
                        val rawMoney = money.text.toString()
                        newMoney = if (!TextUtils.isEmpty(rawMoney)) {
                            // Converts the typed amount to hundredths and drops extra digits:
                            // "12.345" becomes 1234.
                            BigDecimal(rawMoney).multiply(BigDecimal(100))
                                    .setScale(0, RoundingMode.DOWN)
                        } else {
                            BigDecimal.ZERO
                        }
                    } catch (e: Exception) {
                        // Text that cannot be parsed, such as ".", is saved as zero instead of
                        // failing.
                        newMoney = BigDecimal.ZERO
                    }

                    AssetsEditActivity.getAssets(activity).money = newMoney
                    // The view model is scoped to the activity and uses the factory the activity
                    // exposes.
                    val viewModel = ViewModelProviders.of(activity, activity.viewModelFactory)[AssetsViewModel::class.java]
                    // 设置资产
                    viewModel.updateAssetMoney(oldMoney, AssetsEditActivity.getAssets(activity))
                    activity.finish()
                }
            }
            CANCEL -> activity.finish()
        }
    }

    companion object {
        // 确定 ，取消
        const val DONE = 0
        const val CANCEL = 1
    }
}
