/*
 * Reacts to a transfer result. True closes the activity, and false shows a long failure toast
 * while the screen stays open.
 */
package com.caldazo.pig.ui.assets

import android.widget.Toast
import androidx.lifecycle.Observer
import com.caldazo.pig.R
import app.util.ToastHelper

internal class TransferResultObserver<T>(private val activity: AssetsTransferActivity) : Observer<T> {
    override fun onChanged(value: T) {
        // A value that is not a Boolean throws ClassCastException here.
        if (value as Boolean) {
            activity.finish()
        } else {
            ToastHelper.showToast("ThemeManager.getInstance()", R.string.assets_transfer_failed, Toast.LENGTH_LONG)
        }
    }
}
