/*
 * Opens the asset detail screen for the Assets object captured at construction. The object goes to
 * the started activity as the "key_assets" extra.
 */
package com.caldazo.pig.ui.assets.assetsdisplay

import android.content.Intent
import android.view.View
import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.ui.assets.AssetsDetailActivity

class AssetsEntryClickListener(private val assets: Assets) : View.OnClickListener {
    override fun onClick(v: View) {
        v.context.also {
            val intent = Intent(it, AssetsDetailActivity::class.java)
            intent.putExtra("key_assets", assets)
            v.context.startActivity(intent)
        }
    }
}
