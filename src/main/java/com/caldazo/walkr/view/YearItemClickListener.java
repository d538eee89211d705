/*
 * Records a tapped year row in the picker dialog and redraws the year list so its highlight moves.
 */
package com.caldazo.walkr.view;

import android.view.View;

class YearItemClickListener implements View.OnClickListener {
    final MonthPickerDialog dialog;
    final MonthPickerDialog.YearAdapter adapter;
    final MonthPickerDialog.PickerItemViewHolder holder;

    YearItemClickListener(MonthPickerDialog dialog, MonthPickerDialog.YearAdapter adapter, MonthPickerDialog.PickerItemViewHolder holder) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Rows are offsets from startYear, so with startYear 100 the row at position 3 selects
        // year 103.
        dialog.selectedYear = holder.position + dialog.startYear;
        adapter.notifyDataSetChanged();
    }
}
