/*
 * Shows how the money of one record type splits across its types between two dates: a pie item
 * followed by one row per type with its share of the total. initData reads the type and date range
 * from the arguments, obtains the activity-scoped view model and titles the toolbar. initListeners
 * then observes the sums with the view lifecycle and rebuilds every adapter item on each emission.
 * initListeners reads the lateinit fields that initData sets, so it must run after initData or it
 * throws.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.SubtypeItemBean
import com.caldazo.pig.database.bean.SubtypePieBean
import com.caldazo.pig.database.bean.TypeSumMoneyBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.theme.ThemeTabToolbar
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import com.caldazo.walkr.util.DensityUtil

/**
 * 每个Type的统计饼图
 */
class TypeSumFragment : PigBaseSupportFragment() {

    private lateinit var viewModel: StatisticsViewModel
    private lateinit var fromDate: Date
    private lateinit var toDate: Date
    /**
     * Defaults to expenses but is overwritten from the arguments in initData.
     */
    private var recordType: Int = RecordType.TYPE_EXPENSES

    override fun getLayoutId(): Int = R.layout.fragment_list_with_toolbar

    override fun initData() {
        // The header and footer items each carry the large margin, in pixels, as their target.
        adapter.setFooterItem(SettingItem(666006).apply { target = resources.getDimensionPixelOffset(R.dimen.margin_large) })
        adapter.setHeaderItem(SettingItem(666006).apply { target = resources.getDimensionPixelOffset(R.dimen.margin_large) })

        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(StatisticsViewModel::class.java)
        val bundle = arguments!!
        // All three arguments are required, because a missing key makes the cast of null fail.
        recordType = bundle.getSerializable("key_record_type") as Int
        fromDate = bundle.getSerializable("key_from_date") as Date
        toDate = bundle.getSerializable("key_to_date") as Date

        val toolbar = view!!.findViewById<ThemeTabToolbar>(R.id.toolbar)
        // Any type other than TYPE_EXPENSES gets the income title.
        if (recordType == RecordType.TYPE_EXPENSES) {
            toolbar.bind(
                null, ThemeTabToolbar.SimpleToolbarConfig(
                    resources.getString(
                        R.string.common_expenses
                    )
                )
            )
        } else {
            toolbar.bind(
                null, ThemeTabToolbar.SimpleToolbarConfig(
                    resources.getString(
                        R.string.common_income
                    )
                )
            )
        }
    }

    override fun initListeners() {
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed.
        val data = viewModel.getTypeSumsBetween(fromDate, toDate, recordType, viewLifecycleOwner)
        data.observe(viewLifecycleOwner, object : Observer<List<TypeSumMoneyBean>> {
            override fun onChanged(list: List<TypeSumMoneyBean>?) {
                // Total across all types, used as the divisor for each row's percent. A null list
                // throws before anything is drawn.
                var sum = BigDecimal.ZERO
                for (typeSumMoneyBean in list!!) {
                    sum = sum.add(typeSumMoneyBean.typeSumMoney)
                }

                // Pixel sizes for each divider: 66dp goes in target and 16dp in text.
                val dividerPadding1: Int = DensityUtil.dpToPx(66F, context)
                val dipAround: Int = DensityUtil.dpToPx(16F, context)

                // 构造数据
                val items = mutableListOf<SettingItem>().apply {
                    add(
                        SettingItem(1103).apply {
                            target = SubtypePieBean(list, recordType, fromDate, toDate, false)
                        }
                    )
                    for (index in list.indices) {
                        add(
                            SettingItem(1104).apply {
                                // The icon is looked up by drawable name at run time, and an
                                // unknown name yields id 0.
                                target = SubtypeItemBean(
                                    iconResId = context!!.resources.getIdentifier(
                                        list[index].imgName,
                                        "drawable",
                                        context!!.packageName
                                    ),
                                    name = list[index].typeName,
                                    money = list[index].typeSumMoney,
                                    recordType = this@TypeSumFragment.recordType,
                                    // Share of the total to four decimals, e.g. 25 of 200 gives
                                    // 0.1250; an empty list adds no rows, and a zero total gives zero
                                    // shares.
                                    percent =
                                        if (sum.signum() == 0) BigDecimal.ZERO else list[index].typeSumMoney.divide(sum, 4, RoundingMode.HALF_UP),
                                    typeSumMoneyBean = list[index],
                                    from = fromDate,
                                    to = toDate
                                )
                            }
                        )
                        // 分隔线
                        if (index != list.size - 1) {
                            // Dividers go only between rows, so three types give the pie item,
                            // three rows and two dividers: six items.
                            add(SettingItem(666007).apply {
                                target = dividerPadding1
                                text = dipAround
                            })
                        }
                    }
                }

                // 设置数据
                adapter.setItems(items)
                // Every emission replaces the whole item list and redraws it.
                adapter.notifyDataSetChanged()
            }
        })


    }
}
