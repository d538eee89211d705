package com.caldazo.pig.ui.record

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.pig.util.AssetIconHelper
import com.caldazo.pig.util.DateFormatter
import com.caldazo.pig.util.MoneyFormatter
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.walkr.util.ViewQuery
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

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_record_item, parent, false)
        return ViewHolder(view)
    }

    override fun bindViewHolder(holder: ViewHolder, item: RecordBean) {
        // Only the first record type and first assets entry are shown; an empty or null list
        // throws.
        val type = item.recordTypes!![0]
        holder.icon.setImageResId(
            AssetIconHelper.getIconResId(
                holder.icon.context,
                type.imgName
            )
        )
        holder.titleView.text = type.name
        // color mode 2 marks expenses, 5 marks income
        if (type.type == RecordType.EXPENSE) {
            // Color mode 2 and a "-" prefix mark expenses; any type other than EXPENSE is drawn as
            // income with mode 5.
            holder.moneyView.setColorMode(2)
            holder.moneyView.text = "-" + MoneyFormatter.format(item.money)
        } else {
            holder.moneyView.setColorMode(5)
            holder.moneyView.text = "+" + MoneyFormatter.format(item.money)
        }
        holder.assetsView.text = item.assets!![0].name
        // Null and empty remarks both hide the row; the container must be set visible again
        // because holders are reused.
        if (item.remark.isNullOrEmpty()) {
            holder.remarkContainer.visibility = View.GONE
        } else {
            holder.remarkContainer.visibility = View.VISIBLE
            holder.remarkView.text = item.remark
        }
        // A new listener is set on each bind so the click acts on the item now bound, not on an
        // earlier one.
        holder.itemView.setOnClickListener(ItemClickListener(this, item))
    }

    /**
     * The last dialogs shown are kept so the click listeners can reach them; each show replaces
     * the reference.
     */
    private var detailDialog: ThemeDialog? = null
    private var deleteConfirmDialog: ThemeDialog? = null

    private fun showDetailDialog(context: Context, item: RecordBean) =
        ThemeDialog(context, R.layout.dialog_record_detail, true).negativeButton(R.string.delete)
            .positiveButton(R.string.modify)
            .setOnButtonListener(DetailDialogListener(this, context, item))
            .apply {
                detailDialog = this
                val type = item.recordTypes!![0]
                // The views are looked up through the dialog window, which must already exist for
                // the lookup.
                val vq = ViewQuery(detailDialog!!.window!!.decorView)
                vq.findView<ThemeIcon>(R.id.record_icon)
                    .setImageResId(AssetIconHelper.getIconResId(context, type.imgName))
                vq.findView<ThemeTextView>(R.id.record_title).text = type.name
                val money = if (type.type == RecordType.EXPENSE)
                    "-" + MoneyFormatter.format(item.money)
                else
                    "+" + MoneyFormatter.format(item.money)
                vq.find(R.id.record_money).text(money)
                // long amounts get a smaller text size
                if (money.length > 9)
                    vq.find(R.id.record_money)
                        .textSize(context.resources.getDimension(R.dimen.text_size_large))
                else
                    vq.find(R.id.record_money)
                        .textSize(context.resources.getDimension(R.dimen.number_small))
                if (type.type == RecordType.EXPENSE) {
                    vq.find(R.id.type).text(R.string.common_expenses)
                    vq.findView<ThemeTextView>(R.id.record_money).setColorMode(2)
                } else {
                    vq.find(R.id.type).text(R.string.common_income)
                    vq.findView<ThemeTextView>(R.id.record_money).setColorMode(5)
                }
                // The record date comes from time and the second line from createTime; both must
                // be non-null.
                vq.find(R.id.date).text(DateFormatter.formatDate(item.time!!))
                vq.find(R.id.time)
                    .text(DateFormatter.formatDateTime(item.createTime!!))
                vq.find(R.id.account).text(item.assets!![0].name)
                if (item.remark.isNullOrEmpty()) {
                    vq.find(R.id.remark_container).visibility(View.GONE)
                } else {
                    vq.find(R.id.remark_container).visibility(View.VISIBLE)
                    vq.find(R.id.record_remark).text(item.remark)
                }
            }

    private fun showDeleteConfirmDialog(context: Context, item: RecordBean) =
        ThemeDialog(context, true).negativeButton(R.string.cancel).positiveButton(R.string.delete)
            .title(R.string.record_delete_title).message(R.string.record_delete_content)
            .setOnButtonListener(DeleteConfirmListener(this, context, item))
            .apply {
                deleteConfirmDialog = this
            }
}
