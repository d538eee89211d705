/*
 * Record screen that shows one ad row in its list.
 */
package com.caldazo.george

import com.caldazo.pig.ui.record.RecordFragment
import com.caldazo.walkr.mulittype.MultiTypeAdapter

/*
记账首页广告
 */
class RecordAdFragment : RecordFragment() {
    companion object {}

    override fun initAdapter(adapter: MultiTypeAdapter) {
        super.initAdapter(adapter)
        // Without this registration the adapter would have no binder for the AdItem added below.
        adapter.register(AdItem::class.java, AdViewBinder())
    }

    override fun setItems(items: ArrayList<Any>) {
        items.add(AdItem("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"))
    }
}
