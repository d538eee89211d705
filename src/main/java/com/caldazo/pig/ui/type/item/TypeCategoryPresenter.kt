/*
 * Binds a section header row: the item's target must be a TypeCategory, and its category name is
 * written into the row's text view.
 */
package com.caldazo.pig.ui.type.item

import android.widget.TextView
import com.caldazo.pig.R
import com.caldazo.pig.ui.type.TypeCategory
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter

class TypeCategoryPresenter : BasePresenter() {
    override fun onBind(data: SettingItem) {
        val categoryView = view.findViewById<TextView>(R.id.category_name)
        val category = data.target as TypeCategory
        categoryView.setText(category.categoryName)
    }
}
