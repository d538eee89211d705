package com.caldazo.walkr.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeDialog;
import com.caldazo.walkr.theme.ThemeLoadingJumpView;

public class LoadingDialog extends ThemeDialog {
    private ThemeLoadingJumpView loadingView;
    private View confirmButton;

    /**
     * Built with false, false to ThemeDialog and not cancelable by an outside touch until
     * setFinished allows it.
     */
    public LoadingDialog(Context context) {
        super(context, R.layout.dialog_loading, false, false);

        loadingView = (ThemeLoadingJumpView) this.findViewById(R.id.loading_view);
        confirmButton = this.findViewById(R.id.confirm);

        // Does nothing when buttonListener is unset.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonListener != null) {
                    buttonListener.onPositiveClick();
                }
            }
        });

        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // The animation is stopped after dismissing, so it does not keep running on a hidden
        // dialog.
        super.dismiss();
        loadingView.stopAnimation();
    }

    public ThemeDialog setConfirmText(int resText) {
        TextView confirmText = (TextView) this.findViewById(R.id.confirm_text);
        confirmText.setText(resText);
        return this;
    }

    // true shows the confirm button and stops the loading animation; false shows the animation again
    public void setFinished(boolean finished) {
        if (finished) {
            confirmButton.setVisibility(View.VISIBLE);
            loadingView.stopAnimation();
            loadingView.setVisibility(View.INVISIBLE);
            setCanceledOnTouchOutside(true);
        } else {
            confirmButton.setVisibility(View.INVISIBLE);
            loadingView.startAnimation();
            loadingView.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The animation restarts on every show, even after setFinished(true) hid it.
     */
    @Override
    public void show() {
        super.show();
        loadingView.startAnimation();
    }
}
