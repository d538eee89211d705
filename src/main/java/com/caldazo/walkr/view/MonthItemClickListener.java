/*
 * Records a tapped month row in the picker dialog and redraws the month list so the highlight
 * follows the tap.
 */
package com.caldazo.walkr.view;

import android.view.View;

class MonthItemClickListener implements View.OnClickListener {
    final MonthPickerDialog dialog;
    final MonthPickerDialog.MonthAdapter adapter;
    final MonthPickerDialog.PickerItemViewHolder holder;

    MonthItemClickListener(MonthPickerDialog dialog, MonthPickerDialog.MonthAdapter adapter, MonthPickerDialog.PickerItemViewHolder holder) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // holder.position is the zero-based row index, the same value MonthAdapter compares with
        // selectedMonth.
        dialog.selectedMonth = holder.position;
        adapter.notifyDataSetChanged();
    }
}
