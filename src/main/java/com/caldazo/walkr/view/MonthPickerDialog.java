/*
 * Lets the user pick a year, and optionally a month, from two RecyclerViews inside a themed
 * dialog. The current choice lives in selectedYear and selectedMonth. The adapters read these
 * fields to highlight one row in each list. The row click listeners write the fields and then call
 * notifyDataSetChanged, so every visible row is rebound with the new highlight. Callers read the
 * result through getSelectedYear and getSelectedMonth.
 */
package com.caldazo.walkr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeDialog;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;
import com.caldazo.walkr.theme.ThemeTextView;

import java.util.ArrayList;
import java.util.List;

public class MonthPickerDialog extends ThemeDialog {
    private int endYear;
    int startYear;
    /**
     * Filled in the constructor with twelve localized names, so month indices run from 0 to 11 and
     * MonthAdapter shows twelve rows.
     */
    private List<String> monthNames = new ArrayList<>();
    int selectedYear;
    /**
     * A value of -1 hides the month list at construction; any other value is compared with
     * zero-based row indices.
     */
    int selectedMonth;

    public MonthPickerDialog(final Context context, int startYear, int endYear, int selectedYear, int selectedMonth) {
        super(context, R.layout.dialog_month_picker, true, true);

        monthNames.clear();
        monthNames.add(context.getResources().getString(R.string.jan));
        monthNames.add(context.getResources().getString(R.string.feb));
        monthNames.add(context.getResources().getString(R.string.mar));
        monthNames.add(context.getResources().getString(R.string.apr));
        monthNames.add(context.getResources().getString(R.string.may));
        monthNames.add(context.getResources().getString(R.string.jun));
        monthNames.add(context.getResources().getString(R.string.jul));
        monthNames.add(context.getResources().getString(R.string.aug));
        monthNames.add(context.getResources().getString(R.string.sept));
        monthNames.add(context.getResources().getString(R.string.oct));
        monthNames.add(context.getResources().getString(R.string.nov));
        monthNames.add(context.getResources().getString(R.string.dec));

        this.startYear = startYear;
        this.endYear = endYear;
        this.selectedYear = selectedYear;
        this.selectedMonth = selectedMonth;

        RecyclerView yearList = (RecyclerView) this.findViewById(R.id.year_list);
        yearList.setAdapter(new YearAdapter());
        // Scrolls to one row before the selected year, clamped at the top: startYear 100 and
        // selectedYear 105 give position 4, and a selectedYear below startYear gives 0.
        yearList.scrollToPosition(Math.max(selectedYear - startYear - 1, 0));

        RecyclerView monthList = (RecyclerView) this.findViewById(R.id.month_list);
        // Checked only here: with -1 the month list gets no adapter, and later changes to
        // selectedMonth do not show it.
        if (selectedMonth == -1) {
            monthList.setVisibility(View.GONE);
        } else {
            monthList.setVisibility(View.VISIBLE);
            monthList.setAdapter(new MonthAdapter());
            // Same one-row lead as the year list: selectedMonth 5 scrolls to position 4, and 0
            // stays at 0.
            monthList.scrollToPosition(Math.max(selectedMonth - 1, 0));
        }
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    /**
     * Shared by both adapters; position is set on every bind, so a click listener reads the row
     * the holder shows at that moment.
     */
    class PickerItemViewHolder extends RecyclerView.ViewHolder {
        ThemeRectRelativeLayout container;
        ThemeTextView label;
        int position;

        PickerItemViewHolder(View itemView) {
            super(itemView);

            this.container = (ThemeRectRelativeLayout) itemView.findViewById(R.id.item_container);
            this.label = (ThemeTextView) itemView.findViewById(R.id.item_content);
        }
    }

    class MonthAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return monthNames.size();
        }

        @Override
        @SuppressLint({"CI_RecyclerView", "RecyclerView"})
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PickerItemViewHolder itemHolder = (PickerItemViewHolder) holder;
            itemHolder.label.setText(monthNames.get(position));
            itemHolder.position = position;
            // At most one row matches selectedMonth and gets the highlighted colour modes; every
            // other row gets the plain ones.
            if (position == selectedMonth) {
                itemHolder.label.setColorMode(0);
                itemHolder.container.setColorMode(2);
            } else {
                itemHolder.label.setColorMode(5);
                itemHolder.container.setColorMode(1);
            }

            // Replaces any listener left from an earlier bind of this holder.
            itemHolder.container.setOnClickListener(new MonthItemClickListener(MonthPickerDialog.this, this, itemHolder));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_month_picker_item, parent, false);
            return new PickerItemViewHolder(v);
        }
    }

    class YearAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            // Inclusive range: startYear 100 and endYear 104 give five rows, 100 through 104.
            return endYear - startYear + 1;
        }

        @Override
        @SuppressLint({"CI_RecyclerView", "RecyclerView"})
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PickerItemViewHolder itemHolder = (PickerItemViewHolder) holder;
            itemHolder.label.setText(String.valueOf(startYear + position));
            itemHolder.position = position;
            // Year rows compare the year they show, startYear + position, with selectedYear, while
            // month rows compare the raw index.
            if (startYear + position == selectedYear) {
                itemHolder.label.setColorMode(0);
                itemHolder.container.setColorMode(2);
            } else {
                itemHolder.label.setColorMode(5);
                itemHolder.container.setColorMode(1);
            }

            itemHolder.container.setOnClickListener(new YearItemClickListener(MonthPickerDialog.this, this, itemHolder));

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_month_picker_item, parent, false);
            return new PickerItemViewHolder(v);
        }
    }
}
