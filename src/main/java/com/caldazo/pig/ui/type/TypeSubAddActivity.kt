/*
 * Hosts a TypeSubAddFragment full screen. It forwards the kind and an optional parent RecordType
 * from its own intent as fragment arguments. It hides the soft keyboard whenever it is paused.
 */
package com.caldazo.pig.ui.type

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.ThemeManager

class TypeSubAddActivity : PigBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val typeKey = intent.getIntExtra("key_type", RecordType.TYPE_EXPENSES)
        // May be null; it is passed on unchanged.
        val parent = intent.getSerializableExtra("key_record_type") as RecordType?

        if (savedInstanceState != null) return
        val manager = supportFragmentManager.beginTransaction()
        val addFragment = TypeSubAddFragment().apply {
            arguments = Bundle().apply {
                putInt("key_type", typeKey)
                putSerializable("key_record_type", parent)
            }
        }
        manager.add(android.R.id.content, addFragment)
        manager.commit()
    }

    override fun getPrimaryColor() = ThemeManager.getInstance().themeColor

    override fun getThemeColor() = ThemeManager.getInstance().themeColor

    /**
     * Hides the keyboard so it does not linger when the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
}
