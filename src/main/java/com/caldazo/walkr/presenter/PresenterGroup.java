/*
 * Keeps presenters in the order they were added and fans bind and destroy calls out to each of
 * them in that order. The list starts with the constructor's presenter and accepts duplicates.
 */
package com.caldazo.walkr.presenter;

import com.caldazo.walkr.model.SettingItem;

import java.util.ArrayList;
import java.util.List;

public class PresenterGroup {
    private List<BasePresenter> presenters = new ArrayList<>();

    public PresenterGroup(BasePresenter presenter) {
        presenters.add(presenter);
    }

    public void add(BasePresenter presenter) {
        presenters.add(presenter);
    }

    protected void bind(SettingItem data) {
        for (BasePresenter presenter : presenters) {
            presenter.onBind(data);
        }
    }

    public void destroy() {
        for (BasePresenter presenter : presenters) {
            presenter.onDestroy();
        }
    }
}
