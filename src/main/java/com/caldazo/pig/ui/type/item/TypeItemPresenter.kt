/*
 * Binds a selectable type icon and wires it to the view model's typeItems LiveData. The drawable
 * is loaded by name. Clicks post the item through TypeItemClickListener, and a TypeItemObserver
 * recolors the icon whenever the selection changes.
 */
package com.caldazo.pig.ui.type.item

import com.caldazo.pig.R
import com.caldazo.pig.ui.type.TypeItem
import com.caldazo.pig.ui.type.TypeViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout

class TypeItemPresenter : BasePresenter() {
    private var observer: TypeItemObserver? = null

    override fun onBind(data: SettingItem) {
        val icon = view.findViewById<ThemeIcon>(R.id.type_icon)
        val layout = view.findViewById<ThemeRectRelativeLayout>(R.id.type_icon_container)

        val item = data.target as TypeItem
        val viewModel = pContext.getViewModel(TypeViewModel::class.java)

        // An item that arrives checked is posted as the current selection. The observer registered
        // below then receives it as the latest value when it starts observing.
        if (item.isChecked) {
            viewModel.typeItems.value = item
        }
        // Each bind replaces this presenter's previous observer tied to the activity lifecycle.
        observer?.let { viewModel.typeItems.removeObserver(it) }
        val newObserver = TypeItemObserver(item, icon, layout)
        observer = newObserver
        viewModel.typeItems.observe(pContext.activity, newObserver)

        icon.setImageResId(icon.context.resources.getIdentifier(item.imgName, "drawable", icon.context.packageName))

        layout.setOnClickListener(TypeItemClickListener(viewModel, item))
    }
}
