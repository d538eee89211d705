package com.caldazo.pig.ui.record

import androidx.lifecycle.Observer
import com.caldazo.pig.database.bean.DailySummary
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.RecordHeaderBean
import com.caldazo.pig.ui.common.FooterItem
import com.caldazo.pig.ui.common.RecordListBuilder
import com.caldazo.walkr.mulittype.MultiTypeAdapter
import com.caldazo.walkr.ui.DateUtils
import kotlinx.android.synthetic.main.fragment_record_summary.*

/**
 * Turns the records into the rows of the record list: for each day a DailySummary header, that
 * day's records, then a FooterItem that closes the day's card. The grouping by day and the day
 * totals are those of the home record list (RecordListBuilder), without transfers and reimburses.
 */
class RecordObserver(private val fragment: RecordFragment) : Observer<List<RecordBean>> {

    override fun onChanged(t: List<RecordBean>?) {
        val items = ArrayList<Any>()
        // Passing empty lists for transfers and reimburses leaves only records in the day
        // grouping.
        for (item in RecordListBuilder.buildListItems(t, emptyList(), emptyList())) {
            val target = item.target
            // Headers become a "month-day weekday" title. Their time must be non-null, since it is
            // dereferenced with !!.
            when (target) {
                is RecordHeaderBean -> items.add(
                    DailySummary(
                        DateUtils.formatMonthDay(target.time!!) + " " + DateUtils.getWeekdayName(target.time!!),
                        target.income,
                        target.expenses
                    )
                )
                is RecordBean -> items.add(target)
                // the builder's group divider, which carries no target
                else -> items.add(FooterItem())
            }
        }
        // Subclasses may add their own rows (george adds its ad row) before the list is shown.
        fragment.setItems(items)
        val adapter = fragment.recycler_view.adapter as MultiTypeAdapter
        adapter.setItems(items)
        // Rows are replaced wholesale, so the whole list is redrawn.
        adapter.notifyDataSetChanged()
    }
}
