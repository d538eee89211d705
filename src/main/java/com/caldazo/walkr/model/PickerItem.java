package com.caldazo.walkr.model;

import com.caldazo.walkr.view.NumberPickerView;

/**
 * A row of a NumberPickerView: target is the value's position, or null for a blank end row.
 */
public class PickerItem extends SettingItem {
    /**
     * The picker this row belongs to; type and value go to SettingItem.
     */
    public final NumberPickerView picker;

    public PickerItem(int type, Object value, NumberPickerView picker) {
        super(type, value);
        this.picker = picker;
    }
}
