/*
 * A click posts this icon's TypeItem to the shared typeItems LiveData, which TypeItemObserver
 * instances watch to update the selection highlight.
 */
package com.caldazo.pig.ui.type.item

import android.view.View
import com.caldazo.pig.ui.type.TypeItem
import com.caldazo.pig.ui.type.TypeViewModel

class TypeItemClickListener(private val viewModel: TypeViewModel, private val item: TypeItem) : View.OnClickListener {
    override fun onClick(v: View) {
        viewModel.typeItems.value = item
    }
}
