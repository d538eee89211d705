/*
 * Routes clicks from a ThemeDialog's buttons to its buttonListener: the positive-button id calls
 * onPositiveClick, the negative-button id calls onNegativeClick, and any other view or a null
 * listener does nothing.
 */
package com.caldazo.walkr.theme;

import android.view.View;

import com.caldazo.walkr.R;

public final class DialogClickListener implements View.OnClickListener {
    public final ThemeDialog dialog;

    public DialogClickListener(ThemeDialog themeDialog) {
        this.dialog = themeDialog;
    }

    @Override
    public final void onClick(View view) {
        ThemeDialog themeDialog = this.dialog;
        if(themeDialog.buttonListener != null) {
            if (view.getId() == R.id.button_positive) {
                themeDialog.buttonListener.onPositiveClick();
            } else if (view.getId() == R.id.button_negative) {
                themeDialog.buttonListener.onNegativeClick();
            }
        }
    }
}
