/*
 * Binds one row of the type-selection dialog. The row takes its RecordType, host activity and
 * dialog from the bound SettingItem's target, text and extra. It gets RecordEditViewModel from the
 * activity's ViewModel store and writes a click into primaryType for income types or into
 * secondaryType for all others. It observes that same LiveData to tick the row whose id matches,
 * so picking one row unticks the others. After a click the dialog closes with a short delay.
 */
package com.caldazo.pig.ui.record.presenter

import android.app.Dialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.record.RecordEditViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.presenter.ViewModelFactoryProvider
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

class TypeSelectPresenter : BasePresenter() {
    private lateinit var typeIconContainer: ThemeRectRelativeLayout
    private lateinit var typeIcon: ThemeIcon
    private lateinit var iconSelected: ThemeIcon
    private lateinit var typeName: ThemeTextView

    /**
     * Marks the row as selected only when the new value has the same id as the bound type. bound
     * is force-unwrapped.
     */
    internal class TypeSelectObserver(private val kind: Int,
                                      private val presenter: TypeSelectPresenter,
                                      private val bound: RecordType?) : Observer<RecordType> {

        override fun onChanged(type: RecordType) {
            setSelectedState(presenter, type.id == bound!!.id)
        }
    }

    override fun onBind(model: SettingItem) {
        typeIconContainer = rootView.findViewById(R.id.icon_container)
        typeIcon = rootView.findViewById(R.id.type_icon)
        iconSelected = rootView.findViewById(R.id.icon_selected)
        typeName = rootView.findViewById(R.id.type_name)

        val recordType = model.target as RecordType
        // These casts rely on whoever built the SettingItem putting the activity into text and the
        // dialog into extra. A different type there throws ClassCastException.
        val activity = model.text as FragmentActivity
        val dialog = model.extra as Dialog
        // The ViewModel is scoped to the activity. Presenters that obtain RecordEditViewModel from
        // the same activity store therefore share the selection LiveData. The factory is used only
        // when the activity provides one.
        val viewModel: RecordEditViewModel = if (activity is ViewModelFactoryProvider) {
            ViewModelProviders.of(activity, activity.getViewModelFactory()).get(RecordEditViewModel::class.java)
        } else {
            ViewModelProviders.of(activity, null).get(RecordEditViewModel::class.java)
        }

        typeIcon.setImageResId(helper.context.resources.getIdentifier(recordType.imgName, "drawable", helper.context.packageName))
        typeName.text = recordType.name
        // Setting the value and then selectedType mirrors the editor tile click, but with no
        // same-type guard.
        rootView.setOnClickListener {
            if (recordType.type == RecordType.TYPE_INCOME) {
                viewModel.primaryType.value = recordType
            } else {
                viewModel.secondaryType.value = recordType
            }
            viewModel.selectedType = recordType.type

            // The dialog is dismissed 300 ms after the click. Until then the row's new selected
            // state stays on screen.
            getItemView(this).postDelayed({ dialog.dismiss() }, 300)
        }

        // The observer is tied to the activity's lifecycle, not the dialog's, so it remains
        // registered after the dialog is dismissed until the activity is destroyed.
        if (recordType.type == RecordType.TYPE_INCOME) {
            viewModel.primaryType.observe(activity, TypeSelectObserver(0, this, recordType))
        } else {
            viewModel.secondaryType.observe(activity, TypeSelectObserver(1, this, recordType))
        }
    }

    companion object {

        /**
         * The selected state uses the same color modes as a highlighted editor tile and shows the
         * tick icon. The unselected state hides the tick with INVISIBLE, not GONE, so the row
         * keeps its layout.
         */
        fun setSelectedState(presenter: TypeSelectPresenter, isSelected: Boolean) {
            if (isSelected) {
                presenter.typeIconContainer.setColorMode(2)
                presenter.typeIcon.setColorMode(0)
                presenter.typeName.setColorMode(2)
                presenter.iconSelected.visibility = View.VISIBLE
            } else {
                presenter.typeIconContainer.setColorMode(1)
                presenter.typeIcon.setColorMode(5)
                presenter.typeName.setColorMode(5)
                presenter.iconSelected.visibility = View.INVISIBLE
            }
        }

        /**
         * Returns the row's root view, which the click handler uses to post the delayed dismiss.
         */
        fun getItemView(presenter: TypeSelectPresenter): View {
            return presenter.rootView
        }
    }
}
