/*
 * Shows one category's breakdown over a fixed date range. The arguments supply the category sum
 * and the from and to dates, and the activity-scoped StatisticsViewModel supplies records,
 * reimbursements and subtype sums. The adapter data holds two blocks that update independently:
 * subtype rows at index 0 and record rows at the end. headerCount and itemCount remember each
 * block's size, so an update removes exactly its old rows before inserting new ones. The listeners
 * read the lateinit view model and dates that initData sets, so initData has to run first.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.ReimburseBean
import com.caldazo.pig.database.bean.SubtypeItemBean
import com.caldazo.pig.database.bean.SubtypePieBean
import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.pig.ui.common.RecordListBuilder
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.theme.ThemeTabToolbar
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Date
import com.caldazo.walkr.util.DensityUtil

class SubTypeFragment : PigBaseSupportFragment() {
    private lateinit var viewModel: StatisticsViewModel
    private lateinit var typeSumMoneyBean: TypeSumMoneyBean
    private lateinit var fromDate: Date
    private lateinit var toDate: Date
    /**
     * Holds the size of the record block at the end of the adapter data. Each updateItems call
     * replaces it.
     */
    private var itemCount = 0
    /**
     * Holds the size of the subtype block at index 0. It is 0 when no block is shown.
     */
    private var headerCount = 0
    /**
     * Stays null until the first emission, and updateItems passes it on as it is.
     */
    private var records: List<RecordBean>? = null
    private var reimburses: List<ReimburseBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_type
    }

    override fun initData() {
        val footerItem = SettingItem(666006)
        footerItem.target = resources.getDimensionPixelOffset(R.dimen.margin_large)
        adapter.setFooterItem(footerItem)
        val headerItem = SettingItem(666006)
        headerItem.target = resources.getDimensionPixelOffset(R.dimen.margin_large)
        adapter.setHeaderItem(headerItem)

        // Bind data
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(StatisticsViewModel::class.java)
        // All three argument keys must be present, because a missing one makes the non-null cast
        // throw.
        typeSumMoneyBean = arguments!!.getSerializable("key_type_sum_money_bean") as TypeSumMoneyBean
        fromDate = arguments!!.getSerializable("key_from_date") as Date
        toDate = arguments!!.getSerializable("key_to_date") as Date

        // Bind toolbar info
        val toolbar = view!!.findViewById<ThemeTabToolbar>(R.id.toolbar)
        toolbar.bind(null, ThemeTabToolbar.SimpleToolbarConfig(typeSumMoneyBean.typeName))
    }

    override fun initListeners() {
        // Records and reimbursements arrive separately. Each emission stores its list and rebuilds
        // the record block from the latest of both, so either list may still be null.
        viewModel.getRecordsBetween(
            fromDate, toDate, typeSumMoneyBean.type,
            typeSumMoneyBean.typeId
        ).observe(this) {
            records = it
            updateItems()
        }
        viewModel.getReimburseBetween(fromDate, toDate, typeSumMoneyBean.typeId).observe(this) {
            reimburses = it
            updateItems()
        }
        // Observed with this fragment's view lifecycle, so it ends with this fragment's view.
        val data = viewModel.getRangeTypeSums(fromDate, toDate, typeSumMoneyBean.typeId, this)
        data.observe(viewLifecycleOwner) {
            // Remove subtype sum item
            if (headerCount > 0 && headerCount <= adapter.dataCount)
                adapter.removeItems(0, headerCount)
            // Fewer than two subtypes to sum, just remove the items and show records list
            if (it.size < 2) {
                // With no block shown, the next emission skips removal.
                headerCount = 0
                return@observe
            }
            // Add subtype items
            val subtypeItems = ArrayList<SettingItem>()
            var sum = BigDecimal.ZERO
            // Total across subtypes; each row's share below divides by it (a zero total gives zero
            // shares).
            for (bean: TypeSumMoneyBean in it) {
                // For example, subtype sums of 30 and 70 give a total of 100. The shares then
                // become 0.3000 and 0.7000, with four decimals rounded half-up.
                sum = sum.add(bean.typeSumMoney)
            }

            val pieSize = DensityUtil.dpToPx(66f, context)
            val pieLeft = DensityUtil.dpToPx(16f, context)

            val pieBeanItem = SettingItem(1103)
            pieBeanItem.target = SubtypePieBean(it, typeSumMoneyBean.type, fromDate, toDate)
            subtypeItems.add(pieBeanItem)

            for (i in it.indices) {
                val ctx = context!!
                val item = SubtypeItemBean(
                    iconResId = ctx.resources
                        .getIdentifier(it[i].imgName, "drawable", ctx.packageName),
                    name = it[i].typeName,
                    money = it[i].typeSumMoney,
                    recordType = typeSumMoneyBean.type,
                    percent = if (sum.signum() == 0) BigDecimal.ZERO else it[i].typeSumMoney
                        .divide(sum, 4, RoundingMode.HALF_UP),
                    typeSumMoneyBean = it[i],
                    from = fromDate,
                    to = toDate
                )
                val settingItem = SettingItem(1104)
                settingItem.target = item
                subtypeItems.add(settingItem)

                // A divider goes between rows but not after the last one. Its target and text
                // carry the pie size and left offset in pixels.
                if (i != it.size - 1) {
                    val divider = SettingItem(666007)
                    divider.target = pieSize
                    divider.text = pieLeft
                    subtypeItems.add(divider)
                }
            }
            val divider = SettingItem(666006)
            divider.target = resources.getDimensionPixelOffset(R.dimen.divider_large_height)
            subtypeItems.add(divider)
            // Inserted at index 0 so the block sits above the record rows. updateItems removes
            // only from the end, so the two blocks stay apart.
            adapter.addItems(0, subtypeItems)
            // Save the item count of subtype items
            headerCount = subtypeItems.size
        }
    }

    private fun updateItems() {
        // Record rows are the last itemCount data entries, after any subtype header.
        if (itemCount > 0 && itemCount <= adapter.dataCount)
            adapter.removeItems(adapter.dataCount - itemCount, itemCount)
        // The middle argument is an empty list, and null records or reimbursements are passed
        // unchanged.
        val items = RecordListBuilder.buildListItems(records, ArrayList(), reimburses)
        itemCount = items.size
        // Appended at dataCount, which is the end of the data entries.
        adapter.addItems(adapter.dataCount, items)
    }

    /**
     * Does nothing, because all updates come from the observers.
     */
    override fun refreshData() { }

    override fun onResume() {
        super.onResume()
    }
}
