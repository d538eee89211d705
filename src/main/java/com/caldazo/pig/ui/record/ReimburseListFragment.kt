/*
 * Lists the reimburse entries for one reimburse state, grouping consecutive entries that fall on
 * the same day under a header row holding that day's totals. The state comes from the fragment's
 * arguments in initData and is used by the observer registered in initListeners, so it must be set
 * before that observer is registered. Each emission rebuilds the whole item list and shows or
 * fades out the empty view.
 */
package com.caldazo.pig.ui.record

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.RecordHeaderBean
import com.caldazo.pig.database.entity.Reimburse
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.ViewUtils
import java.math.BigDecimal

class ReimburseListFragment : PigBaseSupportFragment() {
    /**
     * This default is used until initData reads the argument, and when the argument is absent.
     */
    private var reimburseState = Reimburse.STATE_NOT_REIMBURSE

    override fun getLayoutId(): Int {
        return R.layout.fragment_list_with_empty
    }

    override fun initData() {
        // arguments!! throws if the fragment was created without a Bundle.
        reimburseState = arguments!!.getInt("key_reimburse_state", Reimburse.STATE_NOT_REIMBURSE)

        val sidePadding = context!!.resources.getDimensionPixelOffset(R.dimen.header_height)
        adapter.setFooterItem(SettingItem(666006, sidePadding, 1))
        adapter.setHeaderItem(SettingItem(666006, sidePadding, 1))
    }

    override fun initListeners() {
        // Scoping the view model to the activity makes fragments in the same activity share one
        // RecordViewModel.
        val vm = ViewModelProviders.of(activity!!, getViewModelFactory()).get(RecordViewModel::class.java)
        vm.getReimburses(reimburseState).observe(this, { reimburseBeans ->
            val list = mutableListOf<SettingItem>()
            if (!reimburseBeans.isEmpty()) {
                // Group the entries by day; each day starts with a header holding that day's totals
                list.add(SettingItem(666006, null, 1))
                // Every bean must have a time or !! throws. Grouping only compares each bean with
                // the current group's day, so beans of one day must arrive next to each other, or
                // that day gets split into several groups.
                var tempTime = reimburseBeans[0].time!!
                // The first bean is added to this zeroed header inside the loop, because it is
                // trivially on the same day as itself.
                var tempHeader = RecordHeaderBean(tempTime, BigDecimal.ZERO, BigDecimal.ZERO)
                list.add(SettingItem(1009, tempHeader))
                for (reimburseBean in reimburseBeans) {
                    if (DateUtils.isSameDay(reimburseBean.time!!, tempTime)) {
                        // The header is already in the list, so updating it here changes the row
                        // that is shown. For example, beans dated A (money 10, reimburseMoney 4),
                        // A (5, 0) and B (7, 7) give header A with expenses 15 and income 4, then
                        // a spacer, then header B with 7 and 7.
                        tempHeader.expenses = tempHeader.expenses.add(reimburseBean.money)
                        tempHeader.income = tempHeader.income.add(reimburseBean.reimburseMoney)
                    } else {
                        list += SettingItem(666006, null, 1)
                        tempTime = reimburseBean.time!!
                        tempHeader = RecordHeaderBean(tempTime, BigDecimal.ZERO, BigDecimal.ZERO)
                        // A new group's header totals start directly from this bean instead of
                        // being added onto zero.
                        tempHeader.expenses = reimburseBean.money
                        tempHeader.income = reimburseBean.reimburseMoney
                        list += SettingItem(1009, tempHeader)
                    }
                    list += SettingItem(1008, reimburseBean)
                }
                // Closes the last group with a spacer.
                list += SettingItem(666006, null, 1)
            }

            adapter.setItems(list)
            adapter.notifyDataSetChanged()

            // The list is empty only when the query returned no beans, because any bean adds at
            // least a header, a row and spacers.
            if (list.isEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.empty_container).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.empty_container).visibility = View.VISIBLE
                val alphaAnimation = AnimationUtils.loadAnimation(requireView().findViewById<RelativeLayout>(R.id.empty_container).context, com.caldazo.walkr.R.anim.alpha_in)
                requireView().findViewById<RelativeLayout>(R.id.empty_container).startAnimation(alphaAnimation)
            } else {
                // The fade only runs when the empty view is currently showing, so it does not
                // replay on every non-empty emission.
                if (requireView().findViewById<RelativeLayout>(R.id.empty_container).visibility == View.VISIBLE) {
                    ViewUtils.fadeOut(requireView().findViewById<RelativeLayout>(R.id.empty_container))
                    requireView().findViewById<RelativeLayout>(R.id.empty_container).visibility = View.INVISIBLE
                }
            }
        })
    }
}
