/*
 * Pairs a title with an optional value, which stays null with the one-argument constructor.
 */
package com.caldazo.walkr.model;

public class TextItem {
    public String title;
    public Object value;

    public TextItem(String title) {
        this.title = title;
    }

    public TextItem(String title, Object value) {
        this.title = title;
        this.value = value;
    }
}
