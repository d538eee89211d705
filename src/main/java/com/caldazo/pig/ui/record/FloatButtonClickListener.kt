package com.caldazo.pig.ui.record

import android.content.Intent
import android.view.View

/**
 * The float button of the record list opens the add screen.
 */
class FloatButtonClickListener(private val fragment: RecordFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // No extras are passed, so the add screen opens empty for a new entry.
        fragment.startActivity(Intent(v.context, RecordAddActivity::class.java))
    }
}
