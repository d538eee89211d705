/*
 * Hosts TypeAddFragment as the whole window content and passes along the launch intent's record
 * kind and optional RecordType as fragment arguments under the same keys. It also hides the soft
 * keyboard whenever the screen pauses.
 */
package com.caldazo.pig.ui.type

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.ThemeManager

class TypeAddActivity : PigBaseActivity() {

    override fun getThemeColor(): Int {
        return ThemeManager.getInstance().getBackgroundColor()
    }

    override fun getPrimaryColor(): Int {
        return ThemeManager.getInstance().getBackgroundColor()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to expenses when the caller passed no kind; a missing RecordType stays null.
        val type = intent.getIntExtra(
            "key_type",
            RecordType.TYPE_EXPENSES
        )
        val recordType = intent.getSerializableExtra(
            "key_record_type"
        ) as RecordType?
        val detailFragment: Fragment = TypeAddFragment()
        val bundle = Bundle()
        bundle.putInt("key_type", type)
        bundle.putSerializable("key_record_type", recordType)
        detailFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, detailFragment).commit()
    }

    /**
     * Hiding the keyboard here, using the decor view's window token, keeps it from lingering once
     * the screen loses the foreground after the name field had focus.
     */
    override fun onPause() {
        super.onPause()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
}
