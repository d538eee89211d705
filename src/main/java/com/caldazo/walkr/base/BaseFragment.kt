/*
 * Base fragment that inflates the layout named by getLayoutId, stores the created view in rootView
 * and then calls initViews, so subclasses can find their views there; each resume calls
 * refreshData, which does nothing unless a subclass overrides it.
 */
package com.caldazo.walkr.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.caldazo.walkr.presenter.ViewModelFactoryProvider

/**
 * Inflates the layout from getLayoutId and calls initViews once rootView is assigned.
 */
abstract class BaseFragment: Fragment(), ViewModelFactoryProvider {
    protected lateinit var rootView: View

    protected abstract fun initViews()

    protected abstract fun getLayoutId(): Int

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /**
     * Nothing to reload by default.
     */
    open fun refreshData() {}

    abstract override fun getViewModelFactory(): ViewModelProvider.Factory?

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(getLayoutId(), null, false)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // rootView must be assigned before initViews runs, because subclasses read it there;
        // reading this lateinit property any earlier throws.
        rootView = view
        initViews()
    }
}
