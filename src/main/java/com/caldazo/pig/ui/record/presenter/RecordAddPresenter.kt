/*
 * Binds a settings row so that tapping its container opens the type management screen, passing the
 * row's target as the integer extra "key_type".
 */
package com.caldazo.pig.ui.record.presenter

import android.content.Intent
import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.ui.type.TypeManageActivity
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter

class RecordAddPresenter: BasePresenter() {

    override fun onBind(model: SettingItem) {
        val container = rootView.findViewById<View>(R.id.record_add_container)
        container.setOnClickListener {
            val intent = Intent(helper.context, TypeManageActivity::class.java)
            // The target must be an Int; any other type makes this cast throw when the row is
            // tapped.
            intent.putExtra("key_type", model.target as Int)
            container.context.startActivity(intent)
        }
    }
}
