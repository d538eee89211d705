/*
 * Binds the expense/income selector row of the swipe history list as a pair of radio-style icons.
 * The selected type lives in the recordType LiveData of the SwipeViewModel shared with the hosting
 * SwipeActivity. Binding reads it to set the icons, and a click on either container writes a new
 * type there and then redraws the icons directly.
 */
package com.caldazo.pig.ui.statistics

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.pig.util.ViewModelFactories
import com.caldazo.pig.database.bean.TypeBean
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.ui.common.SwipeActivity
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeIcon

class SwipeHistTypeViewBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val expensesContainer = itemView.findViewById<View>(R.id.expenses_container)!!
    val incomeContainer = itemView.findViewById<View>(R.id.income_container)!!
    val expensesCheck = itemView.findViewById<ThemeIcon>(R.id.expenses_check)!!
    val incomeCheck = itemView.findViewById<ThemeIcon>(R.id.income_check)!!
  }

  public override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
    return SwipeHistTypeViewBinder.ViewHolder(inflater.inflate(R.layout.swipe_hist_type, parent, false))
  }

  override public fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: Any) {
    val h = holder as SwipeHistTypeViewBinder.ViewHolder
    val bean = item as TypeBean
    val mActivity = h.incomeCheck.context as SwipeActivity
    val model = ViewModelProviders.of(mActivity, ViewModelFactories.factory).get(SwipeViewModel::class.java)

    // recordType must already hold a value when the row binds, because the !! throws on null.
    setCheckedImages(h, model.recordType.value!!)

    h.expensesContainer.setOnClickListener {
      // Setting the LiveData also notifies any observers of recordType, so other views can react
      // to the switch.
      model.recordType.value = RecordType.TYPE_EXPENSES
      SwipeHistTypeViewBinder.setCheckedImages(h, model.recordType.value!!)
    }

    h.incomeContainer.setOnClickListener {
      model.recordType.value = RecordType.TYPE_INCOME
      SwipeHistTypeViewBinder.setCheckedImages(h, model.recordType.value!!)
    }
  }

  companion object {
    /**
     * Public entry that redraws the icons of an existing holder for a given type.
     */
    fun bindChecked(holder: SwipeHistTypeViewBinder.ViewHolder, type: Int) {
      setCheckedImages(holder, type)
    }

    /**
     * Any type other than TYPE_EXPENSES, not only TYPE_INCOME, marks income as checked.
     */
    private fun setCheckedImages(holder: SwipeHistTypeViewBinder.ViewHolder, type: Int) {
      if (type == RecordType.TYPE_EXPENSES) {
        holder.expensesCheck.setImageResId(R.drawable.icon_radio_checked)
        holder.incomeCheck.setImageResId(R.drawable.icon_radio_unchecked)
      } else {
        holder.expensesCheck.setImageResId(R.drawable.icon_radio_unchecked)
        holder.incomeCheck.setImageResId(R.drawable.icon_radio_checked)
      }
    }
  }
}
