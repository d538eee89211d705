/*
 * Handles the pie card's buttons, chosen by index. Indices 0 and 1 switch the view model's loaded
 * flag between assets and liabilities, and 2 opens the full pie screen. The owner's type must
 * match the index; other indices do nothing.
 */
package com.caldazo.pig.ui.assets.assetsdisplay

import android.content.Intent
import android.view.View
import com.caldazo.pig.ui.assets.AssetsPieActivity
import com.caldazo.pig.ui.assets.AssetsViewModel

class AssetsPieClickListener(private val index: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                (owner as AssetsViewModel).also {
                    // Only a false value flips to true, so a null flag stays unset.
                    if (it.loaded.value == false) it.loaded.value = true
                }
            }
            1 -> {
                (owner as AssetsViewModel).also {
                    if (it.loaded.value == true) it.loaded.value = false
                }
            }
            2 -> {
                (owner as AssetsPiePresenter).presenterContext().context().run {
                    startActivity(Intent(this, AssetsPieActivity::class.java))
                }
            }
        }
    }
}
