/*
 * Binds the row that opens the sub-type creation screen for one parent record type. In a build
 * whose package name differs from the pro package, a click shows an upgrade dialog instead.
 * Otherwise the parent's type and the parent record are passed as extras to TypeSubAddActivity.
 */
package com.caldazo.pig.ui.type.item

import android.content.Intent
import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.type.TypeSubAddActivity
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.UpgradeDialog

class SubTypeAddPresenter : BasePresenter() {
    override fun onBind(data: SettingItem) {
        val recordType = data.target as RecordType
        view.setOnClickListener(View.OnClickListener {
            // Adding sub-types is only available in the pro package; other builds get the upgrade dialog.
            if (it.context.packageName != "com.caldazo.money.manager.bookkeeping.pro") {
                val dialog = UpgradeDialog(it.context, "com.caldazo.money.manager.bookkeeping.pro")
                // The upgrade dialog's three feature lines are filled in by view id before it is
                // shown.
                dialog.findViewById<ThemeTextView>(R.id.item_1).setText(R.string.upgrade_item_1)
                dialog.findViewById<ThemeTextView>(R.id.item_2).setText(R.string.upgrade_item_2)
                dialog.findViewById<ThemeTextView>(R.id.item_3).setText(R.string.upgrade_item_3)
                dialog.show()
                return@OnClickListener
            }
            // The extras use the same keys, key_type and key_record_type, that the edit flows in
            // this package send to TypeAddActivity.
            val intent = Intent(pContext.context(), TypeSubAddActivity::class.java)
            intent.putExtra("key_type", recordType.type)
            intent.putExtra("key_record_type", recordType)
            pContext.context().startActivity(intent)
        })
    }
}
