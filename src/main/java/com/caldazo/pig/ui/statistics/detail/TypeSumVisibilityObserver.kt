/*
 * Keeps a TypeSumPresenter's pie container in step with a Boolean LiveData: true shows it, while
 * false or null hides it with GONE.
 */
package com.caldazo.pig.ui.statistics.detail

import android.view.View
import androidx.lifecycle.Observer

internal class TypeSumVisibilityObserver(private val presenter: TypeSumPresenter) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        if (t != null && t == true) {
            presenter.pieContainer.visibility = View.VISIBLE
        } else {
            presenter.pieContainer.visibility = View.GONE
        }
    }
}
