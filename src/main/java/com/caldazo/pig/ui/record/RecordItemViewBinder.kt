/*
 * Binds one record row in the list and builds the dialogs opened from it. onBindViewHolder shows
 * the first record type's icon and name, the signed amount, the first asset's name and an optional
 * remark, then attaches an ItemClickListener carrying the item. showDetailDialog builds a detail
 * dialog whose delete and modify buttons go to DetailDialogListener. showDeleteConfirmDialog
 * builds the confirmation handled by DeleteConfirmListener, and each method stores its dialog in a
 * field.
 */
package com.caldazo.pig.ui.record

import android.content.Context
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.pig.util.AssetIconHelper
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.walkr.ui.ViewHelper
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView

class RecordItemViewBinder : ItemViewBinder<RecordBean, RecordItemViewBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ThemeIcon = itemView.findViewById<ThemeIcon>(R.id.record_icon)!!
        val titleView: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.record_title)!!
        val moneyView: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.record_money)!!
        val assetsView: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.assets_name)!!
        val remarkView: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.remark)!!
        val remarkContainer: View = itemView.findViewById<View>(R.id.remark_container)!!
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_record_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RecordBean) {
        // Only the first record type is used; a null list throws, and an empty one throws an index
        // error.
        val type = item.recordTypes!![0]
        holder.icon.setImageResId(
            AssetIconHelper.getIconResId(
                holder.icon.context,
                type.imgName
            )
        )
        holder.titleView.text = type.name
        // color mode 2 marks expenses, 5 marks income
        if (type.type == RecordType.TYPE_EXPENSES) {
            holder.moneyView.setColorMode(2)
            holder.moneyView.text = "-" + MoneyFormatter.formatMoney(item.money)
        } else {
            holder.moneyView.setColorMode(5)
            holder.moneyView.text = "+" + MoneyFormatter.formatMoney(item.money)
        }
        // Assets follow the same rule: the row shows only the first entry and needs at least one.
        holder.assetsView.text = item.assets!![0].name
        // The container is hidden for null or empty remarks and shown again otherwise, since a
        // recycled holder may carry the previous row's visibility.
        if (item.remark.isNullOrEmpty()) {
            holder.remarkContainer.visibility = View.GONE
        } else {
            holder.remarkContainer.visibility = View.VISIBLE
            holder.remarkView.text = item.remark
        }
        // A new listener on each bind ties the click to the item now shown, not to whatever this
        // recycled holder displayed before.
        holder.itemView.setOnClickListener(ItemClickListener(this, item))
    }

    /**
     * Each holds the latest dialog built by its method and is replaced on the next call.
     */
    internal var detailDialog: ThemeDialog? = null
    internal var deleteConfirmDialog: ThemeDialog? = null

    /**
     * Returns the configured ThemeDialog; negative is delete and positive is modify, both routed
     * to DetailDialogListener with the context and item.
     */
    internal fun showDetailDialog(context: Context, item: RecordBean) =
        ThemeDialog(context, R.layout.dialog_record_detail, true, true).setNegativeText(R.string.delete)
            .setPositiveText(R.string.modify)
            .setButtonListener(DetailDialogListener(this, context, item))
            .apply {
                detailDialog = this
                val type = item.recordTypes!![0]
                // Fields are found under the dialog window's decor view, so the window must exist
                // when this runs or the assertion throws.
                val vq = ViewHelper(detailDialog!!.window!!.decorView)
                vq.findView<ThemeIcon>(R.id.record_icon)
                    .setImageResId(AssetIconHelper.getIconResId(context, type.imgName))
                vq.findView<ThemeTextView>(R.id.record_title).text = type.name
                val money = if (type.type == RecordType.TYPE_EXPENSES)
                    "-" + MoneyFormatter.formatMoney(item.money)
                else
                    "+" + MoneyFormatter.formatMoney(item.money)
                vq.findChild(R.id.record_money).setText(money)
                // long amounts get a smaller text size
                if (money.length > 9)
                    vq.findView<ThemeTextView>(R.id.record_money)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_large))
                else
                    vq.findView<ThemeTextView>(R.id.record_money)
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.number_small))
                if (type.type == RecordType.TYPE_EXPENSES) {
                    vq.findChild(R.id.type).setTextRes(R.string.common_expenses)
                    vq.findView<ThemeTextView>(R.id.record_money).setColorMode(2)
                } else {
                    vq.findChild(R.id.type).setTextRes(R.string.common_income)
                    vq.findView<ThemeTextView>(R.id.record_money).setColorMode(5)
                }
                // time and createTime must be non-null; the date line and the creation time use
                // different formats.
                vq.findChild(R.id.date).setText(DateUtils.formatYearMonthDay(item.time!!))
                vq.findChild(R.id.time)
                    .setText(DateUtils.formatDateTime(item.createTime!!))
                vq.findChild(R.id.account).setText(item.assets!![0].name)
                if (item.remark.isNullOrEmpty()) {
                    vq.findChild(R.id.remark_container).setVisibility(View.GONE)
                } else {
                    vq.findChild(R.id.remark_container).setVisibility(View.VISIBLE)
                    vq.findChild(R.id.record_remark).setText(item.remark)
                }
            }

    /**
     * Uses the shared dialog_message layout from the walkr library, with cancel as negative and
     * delete as positive; the listener receives the same context and item.
     */
    internal fun showDeleteConfirmDialog(context: Context, item: RecordBean) =
        ThemeDialog(context, com.caldazo.walkr.R.layout.dialog_message, true, true).setNegativeText(R.string.cancel).setPositiveText(R.string.delete)
            .setDialogTitle(R.string.record_delete_title).setContent(R.string.record_delete_content)
            .setButtonListener(DeleteConfirmListener(this, context, item))
            .apply {
                deleteConfirmDialog = this
            }
}
