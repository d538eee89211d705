/*
 * Shows a search box whose keyboard search action queries the activity-scoped statistics view
 * model and lists the matching records, grouped into sections of consecutive same-day records.
 * initData wires everything: it sets the header and footer items, obtains the view model, makes
 * the close icon finish the activity and installs the editor listener. Each search replaces the
 * observed LiveData, and each emitted list rebuilds all adapter items, so the rows reflect the
 * latest result of the latest query.
 */
package com.caldazo.pig.ui.statistics

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.caldazo.pig.R
import com.caldazo.pig.database.bean.RecordBean
import com.caldazo.pig.database.bean.RecordHeaderBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.base.PigBaseSupportFragment
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.theme.ThemeEditText
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.ui.DateUtils
import java.math.BigDecimal
import com.caldazo.walkr.util.DensityUtil

/**
 * 搜索界面
 */
class SearchFragment : PigBaseSupportFragment() {

    private lateinit var viewModel: StatisticsViewModel

    /**
     * Result of the latest search, held only so the next search can stop observing it.
     */
    private var searchLiveData: LiveData<*>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    override fun initListeners() {
    }

    override fun initData() {
        adapter.setFooterItem(SettingItem(666006))
        adapter.setHeaderItem(SettingItem(666006))
        // Scoped to the activity rather than this fragment, so it is shared with any other
        // fragment that obtains it from the same activity.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(StatisticsViewModel::class.java)

        requireView().findViewById<ThemeIcon>(R.id.close_icon).setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<ThemeEditText>(R.id.search_content).imeOptions = EditorInfo.IME_ACTION_SEARCH
        requireView().findViewById<ThemeEditText>(R.id.search_content).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(tv: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank input starts no query, but the keyboard is still hidden and the action
                    // is still consumed.
                    if (!requireView().findViewById<ThemeEditText>(R.id.search_content).text.isNullOrEmpty()) {
                        // Each search observes a new LiveData with this fragment as owner; the
                        // previous search's LiveData is no longer observed.
                        searchLiveData?.removeObservers(this@SearchFragment)
                        viewModel.searchRecords(requireView().findViewById<ThemeEditText>(R.id.search_content).text.toString()).also { searchLiveData = it }.observe(this@SearchFragment, object : Observer<List<RecordBean>?> {
                            override fun onChanged(records: List<RecordBean>?) {
                                // A null or empty result replaces all rows with a 60dp item,
                                // converted to pixels, followed by a single 2003 item.
                                if (records.isNullOrEmpty()) {
                                    adapter.setItems(mutableListOf<SettingItem>().apply {
                                        add(SettingItem(666006).apply { target = DensityUtil.dpToPx(60F, context) })
                                        add(SettingItem(2003))
                                    })
                                    adapter.notifyDataSetChanged()
                                } else {
                                    // 构造头
                                    var time = records[0].time!!
                                    var headerBean =
                                        RecordHeaderBean(time, BigDecimal.ZERO, BigDecimal.ZERO)
                                    // The first header is added before its totals are summed. The
                                    // loop mutates the same object, so its totals are complete by
                                    // the time the adapter draws it.
                                    var items = mutableListOf<SettingItem>().apply {
                                        add(SettingItem(1005).apply { target = headerBean })
                                    }

                                    //构造列表
                                    for (data in records) {
                                        // A new section starts whenever a record's day differs
                                        // from the current section's day, so same-day records
                                        // separated by another day land in separate sections. For
                                        // example, days A, A, B give header A, two rows, 666006,
                                        // header B, one row, then a closing 666006.
                                        if (DateUtils.isSameDay(data.time!!, time)) {
                                            // Only the first record type decides the side:
                                            // expenses if it is TYPE_EXPENSES, income for any
                                            // other type. A null or empty recordTypes throws.
                                            if (data.recordTypes!![0].type == RecordType.TYPE_EXPENSES) {
                                                headerBean.expenses = headerBean.expenses.add(data.money)
                                            } else {
                                                headerBean.income = headerBean.income.add(data.money)
                                            }
                                        } else {
                                            // Unlike the first section, this header is added after
                                            // the current record's money is counted and before the
                                            // row itself.
                                            time = data.time!!
                                            headerBean = RecordHeaderBean(time, BigDecimal.ZERO, BigDecimal.ZERO)
                                            items.add(SettingItem(666006))
                                            if (data.recordTypes!![0].type == RecordType.TYPE_EXPENSES) {
                                                headerBean.expenses = headerBean.expenses.add(data.money)
                                            } else {
                                                headerBean.income = headerBean.income.add(data.money)
                                            }
                                            items.add(SettingItem(1005).apply { target = headerBean })
                                        }
                                        items.add(SettingItem(1006).apply { target = data })
                                    }
                                    items.add(SettingItem(666006))

                                    // 构造界面
                                    adapter.setItems(items)
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        })
                    }
                    // 隐藏键盘
                    val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(requireView().findViewById<ThemeEditText>(R.id.search_content).windowToken, 0)
                    // Returning true consumes the search action. Any other action returns false
                    // and keeps its default handling.
                    return true
                }

                return false
            }
        })
    }
}
