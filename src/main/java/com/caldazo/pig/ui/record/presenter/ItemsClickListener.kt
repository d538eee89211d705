/*
 * On a click, opens a subtype selection dialog listing the source's item first and then the given
 * record types, built with the context of the source's presenter.
 */
package com.caldazo.pig.ui.record.presenter

import android.view.View
import com.caldazo.pig.database.entity.RecordType

internal class ItemsClickListener(
    val source: RecordTypePresenter.AssetsListChangeListener,
    private val items: List<RecordType>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val data = mutableListOf(source.item)
        data.addAll(items)
        RecordTypePresenter.SubtypeSelectDialog(data, RecordTypePresenter.getPresenterContext(source.presenter).context).show()
    }
}
