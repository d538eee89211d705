/*
 * Binds each Assets row in a list to an inflated assets_item view and opens dialogs from it.
 * bindView fills in the icon, the name and the formatted money, then either the remark or the
 * creation date. A tap on the row builds and shows a detail dialog with Delete and Modify buttons.
 * showDeleteDialog builds a confirmation dialog. Both dialogs pass this binder and the item to
 * their listeners, and each dialog field holds only the most recently built dialog.
 */
package com.caldazo.pig.ui.assets

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.pig.util.AssetIconHelper
import com.caldazo.pig.util.DateFormatter
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.entity.Assets
import com.caldazo.walkr.util.ViewQuery
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView

class AssetsViewBinder : ItemViewBinder<Assets, AssetsViewBinder.ViewHolder>() {
    /**
     * Reassigned on every tap; reading it before the first showDetailDialog call throws, because
     * it is lateinit.
     */
    private lateinit var detailDialog: ThemeDialog
    private lateinit var deleteDialog: ThemeDialog

    override fun create(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.assets_item, parent, false))
    }

    public override fun bindView(holder: ViewHolder, item: Assets) {
        holder.icon.setImageResId(AssetIconHelper.getIconResId(holder.icon.context, item.imgName))
        holder.name.text = item.name
        holder.money.text = MoneyFormatter.formatMoney(item.money)
        // Zero counts as non-negative, so it takes colorMode 5 like a positive balance.
        if (item.money.toDouble() < 0) holder.money.colorMode = 2
        else holder.money.colorMode = 5

        // With no remark, the row shows the localized date label plus the formatted creation time,
        // so this line is never blank.
        if (item.remark.isEmpty()) {
            holder.remark.apply {
                text = "${holder.remark.context.getString(R.string.assets_detail_date)}: ${DateFormatter.formatDate(item.createTime)}"
            }
        } else {
            holder.remark.text = item.remark
        }

        // 点击资产, 显示资产详细信息
        holder.container.setOnClickListener {
            showDetailDialog(it, item).show()
        }
    }

    private fun showDetailDialog(view: View, item: Assets): ThemeDialog {
        detailDialog = ThemeDialog(view.context, R.layout.dialog_asset_detail, true)
                .negativeButton(R.string.delete)
                .positiveButton(R.string.modify)
                .listener(DetailMenuListener(this, view, item))
        // The decor view is queried right after construction and relies on window being non-null
        // at that point; otherwise !! throws.
        val q = ViewQuery(detailDialog.window!!.decorView)
        (q.findView(R.id.icon) as ThemeIcon).setImageResId(AssetIconHelper.getIconResId(view.context, item.imgName))
        (q.findView(R.id.name) as ThemeTextView).text = item.name
        val money = MoneyFormatter.formatMoney(item.money)
        q.id(R.id.money).text(money)
        // A formatted amount of 10 or more characters takes the text_size_large dimension, and
        // shorter ones take number_small; getDimension returns a pixel value.
        if (money.length > 9) {
            q.id(R.id.money).textSize(view.context.resources.getDimension(R.dimen.text_size_large))
        } else {
            q.id(R.id.money).textSize(view.context.resources.getDimension(R.dimen.number_small))
        }
        q.id(R.id.init_money).text(MoneyFormatter.formatMoney(item.initMoney))
        q.id(R.id.date).text(DateFormatter.formatDate(item.createTime))
        // Hides everything inside remark_container, not just the remark text.
        if (item.remark.isEmpty()) q.id(R.id.remark_container).visibility(View.GONE)
        else {
            q.id(R.id.remark_container).visibility(View.VISIBLE)
            q.id(R.id.remark).text(item.remark)
        }

        return detailDialog
    }

    fun showDeleteDialog(context: Context, item: Assets): ThemeDialog {
        // Unlike the detail dialog, this one is returned without being shown, so the caller must
        // call show().
        deleteDialog = ThemeDialog(context, true)
                .negativeButton(R.string.cancel)
                .positiveButton(R.string.delete)
                .title(R.string.delete)
                .content(R.string.assets_detail_delete_content)
                .listener(DeleteConfirmListener(this, context, item))
        return deleteDialog
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup uses !!, so a layout missing any of these ids fails when the holder is
         * created.
         */
        val container = itemView.findViewById<View>(R.id.assets_container)!!
        val icon = itemView.findViewById<ThemeIcon>(R.id.assets_icon)!!
        val name = itemView.findViewById<ThemeTextView>(R.id.assets_name)!!
        val money = itemView.findViewById<ThemeTextView>(R.id.assets_money)!!
        val remark = itemView.findViewById<ThemeTextView>(R.id.assets_remark)!!
    }
}
