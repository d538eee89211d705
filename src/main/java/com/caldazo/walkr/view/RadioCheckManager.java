/*
 * Keeps a group of RadioViews in which a successful check call leaves just the given view checked.
 */
package com.caldazo.walkr.view;

import java.util.ArrayList;
import java.util.List;

public class RadioCheckManager {
    private List<RadioView> radioViews = new ArrayList<>();

    public void addRadio(RadioView radioView) {
        if (!radioViews.contains(radioView)) {
            radioViews.add(radioView);
        }
    }

    public void check(RadioView radioView) {
        // A view never passed to addRadio is ignored, and the group's state is left untouched.
        if (!radioViews.contains(radioView)) {
            return;
        }
        for (RadioView r : radioViews) {
            r.setCheck(false);
        }
        radioView.setCheck(true);
    }
}
