/*
 * Subclasses supply only a layout id and an initView hook. onCreateView inflates the layout, and
 * onViewCreated stores it as root before calling initView, so root is set whenever initView runs.
 * Views looked up by id stay cached until onDestroyView clears the map.
 */
package com.caldazo.pig.ui.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Base fragment that inflates its layout and caches looked-up views.
 */
abstract class BaseFragment : Fragment() {
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected lateinit var root: View

    protected abstract fun initView()

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(getLayoutId(), null, false)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        root = view
        initView()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * With no view, the non-local return gives null and caches nothing; a null lookup result is
     * also tried again on the next call.
     */
    open fun findCachedView(id: Int): View? {
        return (viewCache ?: HashMap<Int, View?>().also { viewCache = it })
            .getOrPut(id) { (view ?: return null).findViewById<View>(id) }
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
