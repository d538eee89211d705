/*
 * Binds the record-type tiles of the record editor and the dialog that lists a tile's subtypes.
 * onBind caches the tile's views and draws the tile's own name and icon. It then observes two
 * things on RecordEditViewModel: the tile's secondary-type list, which decides whether a subtype
 * button shows, and the selected type for the tile's kind. Clicking a tile writes the chosen type
 * into primaryType for income types or into secondaryType for all others. Every tile observing
 * that LiveData then runs updateSelection and either highlights itself or resets. The subtype
 * button opens SubtypeSelectDialog with the latest list.
 */
package com.caldazo.pig.ui.record.presenter

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.common.ItemPresenterAdapter
import com.caldazo.pig.ui.record.RecordEditViewModel
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.presenter.ViewModelHelper
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectColorView
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

class RecordTypePresenter : BasePresenter() {
    /**
     * These lateinit views are assigned only in onBind, and the observers and updateSelection read
     * them, so onBind must run before any LiveData callback reaches this presenter.
     */
    private lateinit var typeIcon: ThemeIcon
    private lateinit var typeName: ThemeTextView
    private lateinit var typeContainer: ThemeRectRelativeLayout
    private lateinit var iconContainer: ThemeRectRelativeLayout
    private lateinit var subtypeCorner: ThemeRectColorView
    private lateinit var subtypeContainer: ThemeRectRelativeLayout
    private lateinit var subtypeIcon: ThemeIcon

    /**
     * Hands each new selection to updateSelection, together with the type this tile was bound to.
     */
    internal class TypeChangeObserver(private val kind: Int,
                                      private val presenter: RecordTypePresenter,
                                      private val bound: RecordType?) : Observer<RecordType> {
        override fun onChanged(type: RecordType) {
            updateSelection(presenter, bound, type)
        }
    }

    override fun onBind(model: SettingItem) {
        typeIcon = rootView.findViewById(R.id.type_icon)
        typeName = rootView.findViewById(R.id.type_name)
        typeContainer = rootView.findViewById(R.id.record_type_container)
        iconContainer = rootView.findViewById(R.id.type_icon_container)
        subtypeCorner = rootView.findViewById(R.id.sub_corner)
        subtypeContainer = rootView.findViewById(R.id.sub_container)
        subtypeIcon = rootView.findViewById(R.id.sub_icon)

        val recordType = model.target as RecordType
        val viewModel = helper.getViewModel(RecordEditViewModel::class.java)

        typeName.text = recordType.name
        // getIdentifier looks up the drawable by the type's image name and returns 0 when no such
        // drawable exists.
        typeIcon.setImageResId(typeIcon.context.resources.getIdentifier(recordType.imgName, "drawable", typeIcon.context.packageName))
        typeContainer.setOnClickListener(TypeClickListener(recordType, viewModel))
        // The tile's subtype button and corner follow this list, so they appear or vanish whenever
        // the subtypes of this type change.
        viewModel.getSecondaryTypes(recordType.id).observe(helper.activity, AssetsListChangeListener(recordType, this))

        // Income tiles listen only to primaryType and all other tiles only to secondaryType, so
        // selecting an income type never changes the highlight of other tiles.
        if (recordType.type == RecordType.TYPE_INCOME) {
            viewModel.primaryType.observe(helper.activity, TypeChangeObserver(0, this, recordType))
        } else {
            viewModel.secondaryType.observe(helper.activity, TypeChangeObserver(1, this, recordType))
        }
    }

    /**
     * An empty list hides both the corner marker and the subtype container. A non-empty list shows
     * them and attaches a click handler that captures this exact list.
     */
    internal class AssetsListChangeListener(val item: RecordType, val presenter: RecordTypePresenter) : Observer<List<RecordType>> {
        override fun onChanged(types: List<RecordType>) {
            if (types.isEmpty()) {
                presenter.subtypeCorner.visibility = View.GONE
                presenter.subtypeContainer.visibility = View.GONE
            } else {
                presenter.subtypeCorner.visibility = View.VISIBLE
                presenter.subtypeContainer.visibility = View.VISIBLE
                // A new handler replaces the old one on every change, so the dialog always opens
                // with the most recent list.
                presenter.subtypeContainer.setOnClickListener(ItemsClickListener(this, types))
            }
        }
    }

    /**
     * Each click builds a new dialog from the list captured when the handler was made.
     */
    internal class ItemsClickListener(private val observer: Observer<List<RecordType>>, private val types: List<RecordType>) : View.OnClickListener {
        override fun onClick(view: View) {
            SubtypeSelectDialog(types, view.context).show()
        }
    }

    internal class TypeClickListener(private val type: RecordType, private val viewModel: RecordEditViewModel) : View.OnClickListener {
        override fun onClick(view: View) {
            if (type.type == RecordType.TYPE_INCOME) {
                // A value not yet set never matches, so the click selects this type.
                if (viewModel.primaryType.value?.id == type.id) {
                    return
                }
                // The tile also counts as already selected when the current value is one of its
                // subtypes, so a click on the parent keeps the chosen subtype.
                if (viewModel.primaryType.value?.parentId == type.id) {
                    return
                }

                viewModel.primaryType.value = type
            } else {
                if (viewModel.secondaryType.value?.id == type.id) {
                    return
                }
                if (viewModel.secondaryType.value?.parentId == type.id) {
                    return
                }

                viewModel.secondaryType.value = type
            }
            // selectedType is set only when the value changed, because the early returns above
            // skip it.
            viewModel.selectedType = type.type
        }
    }

    /**
     * Sizes the list to its contents. With 3 types, lines is 3 and the height is 2 × (divider
     * height + 2 × margin) plus 3 × icon background. With more than 6 types, lines is capped at
     * 6.5, so a seventh row shows only halfway.
     */
    class SubtypeSelectDialog(private val recordTypes: List<RecordType>, context: Context) : ThemeDialog(context, R.layout.dialog_subtype_select, false, false) {
        init {
            val adapter = ItemPresenterAdapter()
            findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
            var lines = recordTypes.size.toFloat()
            if (recordTypes.size > 6) {
                lines = 6.5f
            }
            val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
            val params = recyclerView.layoutParams
            params.height = ((lines - 1) *
                    (context.resources.getDimension(R.dimen.divider_line_height) + context.resources.getDimension(R.dimen.divider_margin) * 2) +
                    context.resources.getDimension(R.dimen.icon_background) * lines
            ).toInt()
            findViewById<RecyclerView>(R.id.recycler_view).layoutParams = params
            // 1001: subtype row, 1002: divider between rows
            for (i in 0 until recordTypes.size - 1) {
                adapter.addItem(SettingItem(1001, recordTypes[i], context, this))
                adapter.addItem(SettingItem(1002))
            }
            adapter.addItem(SettingItem(1001, recordTypes.last(), context, this))
        }
    }

    companion object {
        fun getPresenterContext(presenter: RecordTypePresenter): ViewModelHelper = presenter.helper

        /**
         * type is the tile's bound type and type1 is the new selection, and both are
         * force-unwrapped. The tile is highlighted when type1 is the tile itself or a child of it.
         * In that case it shows type1's name and icon, so a chosen subtype is displayed inside its
         * parent tile. Otherwise the tile returns to its own name and icon and to the unselected
         * color modes.
         */
        fun updateSelection(presenter: RecordTypePresenter, type: RecordType?, type1: RecordType?) {
            if (type1!!.id == type!!.id || type1.parentId == type.id) {
                presenter.typeIcon.setColorMode(0)
                presenter.iconContainer.setColorMode(2)
                presenter.typeName.setColorMode(2)
                presenter.subtypeContainer.setColorMode(2)
                presenter.subtypeIcon.setColorMode(0)

                presenter.typeName.text = type1.name
                presenter.typeIcon.setImageResId(presenter.helper.context.resources
                        .getIdentifier(type1.imgName, "drawable", presenter.helper.context.packageName))
            } else {
                presenter.typeIcon.setColorMode(5)
                presenter.iconContainer.setColorMode(1)
                presenter.typeName.setColorMode(5)
                presenter.subtypeContainer.setColorMode(1)
                presenter.subtypeIcon.setColorMode(5)

                presenter.typeName.text = type.name
                presenter.typeIcon.setImageResId(presenter.helper.context.resources
                        .getIdentifier(type.imgName, "drawable", presenter.helper.context.packageName))
            }
        }
    }
}
