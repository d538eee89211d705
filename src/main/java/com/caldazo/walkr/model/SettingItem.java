/*
 * Plain holder for one settings row: an int type plus three untyped slots whose meaning depends on
 * the reader. The shown readers treat target as an activity Class or an Integer margin and text as
 * a String. Slots left out by a constructor are null.
 */
package com.caldazo.walkr.model;

public class SettingItem {
    public Object extra;
    public Object target;
    public Object text;
    public int type;

    public SettingItem(int type) {
        this.type = type;
        this.target = null;
        this.text = null;
        this.extra = null;
    }

    public SettingItem(int type, Object target) {
        this.type = type;
        this.target = target;
        this.text = null;
        this.extra = null;
    }

    public SettingItem(int type, Object target, Object text) {
        this.type = type;
        this.target = target;
        this.text = text;
        this.extra = null;
    }

    public SettingItem(int type, Object target, Object text, Object extra) {
        this.type = type;
        this.target = target;
        this.text = text;
        this.extra = extra;
    }
}
