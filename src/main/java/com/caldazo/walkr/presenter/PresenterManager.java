/*
 * Wires presenters to a shared root view and drives their bind and destroy calls. addPresenter
 * fills in each presenter's view and helper fields before storing it, so it must be called before
 * bindAll for that presenter's onBind to see them.
 */
package com.caldazo.walkr.presenter;

import android.util.SparseArray;
import android.view.View;

import com.caldazo.walkr.model.SettingItem;
import com.caldazo.walkr.ui.ViewHelper;

public class PresenterManager {
    private View rootView;
    private ViewHelper viewWrapper;
    private SparseArray<PresenterGroup> presenterGroups;

    public PresenterManager(View root) {
        rootView = root;
        viewWrapper = new ViewHelper(root);
        presenterGroups = new SparseArray<>();
    }

    public PresenterManager addPresenter(BasePresenter presenter) {
        View view = viewWrapper.getView();
        presenter.rootView = view;
        presenter.viewHelper = new ViewHelper(view);
        presenter.helper = new ViewModelHelper(view);
        presenter.view = view;
        presenter.pContext = presenter.helper;
        // Every presenter goes into the group at key 0, so the array holds at most one group and
        // presenters run in insertion order.
        PresenterGroup group = presenterGroups.get(0);
        if (group == null) {
            presenterGroups.put(0, new PresenterGroup(presenter));
        } else {
            group.add(presenter);
        }
        // Returns this so calls can be chained.
        return this;
    }

    public void bindAll(SettingItem data) {
        for (int i = 0; i < presenterGroups.size(); i++) {
            presenterGroups.valueAt(i).bind(data);
        }
    }

    public void destroyAll() {
        for (int i = 0; i < presenterGroups.size(); i++) {
            presenterGroups.valueAt(i).destroy();
        }
    }

    public View getView() {
        return rootView;
    }
}
