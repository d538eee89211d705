package com.caldazo.pig.ui.record

import android.view.View
import com.caldazo.pig.database.bean.RecordBean

/**
 * Tapping a record row opens its detail dialog.
 */
class ItemClickListener(
    private val binder: RecordItemViewBinder,
    private val item: RecordBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The binder builds the dialog from this row's record, hosted in the view's context.
        binder.showDetailDialog(v.context, item).show()
    }
}
