/*
 * Gives presenters access to the host view's activity, context, lifecycle owner and
 * activity-scoped view models. The host view's context must be a FragmentActivity, or the cast in
 * getActivity throws ClassCastException.
 */
package com.caldazo.walkr.presenter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

public class ViewModelHelper {
    private final View hostView;

    public ViewModelHelper(View host) {
        hostView = host;
    }

    public FragmentActivity getActivity() {
        return (FragmentActivity)hostView.getContext();
    }
    
    public Context getContext() {
    	return hostView.getContext();
    }

    public FragmentActivity activity() {
        return getActivity();
    }

    public Context context() {
        return getContext();
    }

    /** The host activity, as the owner whose lifecycle observers follow. */
    public LifecycleOwner getLifecycleOwner() {
        return getActivity();
    }

    public <T extends ViewModel> T viewModel(Class<T> cls) {
        return getViewModel(cls);
    }

    /**
     * View models are scoped to the activity, so every helper on the same activity gets the same
     * instance for each class.
     */
    public <T extends ViewModel> T getViewModel(Class<T> cls) {
        if (getContext() instanceof ViewModelFactoryProvider) {
            ViewModelFactoryProvider provider = (ViewModelFactoryProvider)getContext();
            return ViewModelProviders.of(getActivity(), provider.getViewModelFactory()).get(cls);
        } else {
            // With a null factory, ViewModelProviders falls back to its default application-based
            // factory.
            return ViewModelProviders.of(getActivity(), (ViewModelProvider.Factory) null).get(cls);
        }
    }
}
