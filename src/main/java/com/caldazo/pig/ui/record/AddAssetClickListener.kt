/*
 * A single shared instance opens AssetsAddActivity, using the clicked view's own context to start
 * it.
 */
package com.caldazo.pig.ui.record

import android.content.Intent
import android.view.View
import com.caldazo.pig.ui.assets.AssetsAddActivity

object AddAssetClickListener: View.OnClickListener {
    override fun onClick(v: View) {
        v.context.startActivity(Intent(v.context, AssetsAddActivity::class.java))
    }
}
