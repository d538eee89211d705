package com.caldazo.walkr.presenter;

import android.view.View;

import com.caldazo.walkr.model.SettingItem;
import com.caldazo.walkr.ui.ViewHelper;

/**
 * rootView, viewHelper and helper are set by PresenterManager.addPresenter and are null before
 * that.
 */
public abstract class BasePresenter {
    protected ViewHelper viewHelper;
    protected View rootView;
    protected ViewModelHelper helper;
    /** The same root view and helper as rootView and helper, under the names subclasses use. */
    protected View view;
    protected ViewModelHelper pContext;

    protected abstract void onBind(SettingItem data);

    /**
     * Optional cleanup hook. Does nothing unless overridden.
     */
    protected void onDestroy() {}
}
