/*
 * Builds a themed dialog shell. The constructor inflates a caller-supplied layout into the shell's
 * content container. Two flags decide whether the positive and negative buttons are shown, hidden
 * or resized. Both buttons share one DialogClickListener that is handed the dialog itself. The
 * setters return the dialog, so title, content, button text and ButtonListener can be chained
 * after construction.
 */
package com.caldazo.walkr.theme;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.DensityUtil;

public class ThemeDialog extends Dialog {

    public interface ButtonListener {

        void onNegativeClick();

        void onPositiveClick();
    }

    protected ButtonListener buttonListener;

    /**
     * setContentView must come before every findViewById below, because all the lookups search the
     * theme_dialog shell layout.
     */
    public ThemeDialog(Context context, int layoutId, boolean hasPositive, boolean hasNegative) {
        super(context, R.style.theme_dialog);
        setContentView(R.layout.theme_dialog);

        ViewGroup contentContainer = findViewById(R.id.content_container);
        DensityUtil.inflate(contentContainer, layoutId, true);

        View buttonContainer = findViewById(R.id.button_container);
        View buttonPositive = findViewById(R.id.button_positive);
        View buttonNegative = findViewById(R.id.button_negative);

        buttonPositive.setVisibility(hasPositive ? View.VISIBLE : View.GONE);
        buttonNegative.setVisibility(hasNegative ? View.VISIBLE : View.GONE);

        // With neither button the whole button bar is hidden, not just the two buttons.
        if (!hasPositive && !hasNegative) {
            buttonContainer.setVisibility(View.GONE);
        }

        // One listener instance, given this dialog, is attached to both buttons, including a
        // button that is hidden.
        DialogClickListener listener = new DialogClickListener(this);
        buttonPositive.setOnClickListener(listener);
        buttonNegative.setOnClickListener(listener);

        // When at most one button shows, the divider is hidden and the visible button gets the
        // dialog_button_height dimension as its height. With both buttons shown, heights stay as
        // the layout defines them.
        if (!(hasPositive && hasNegative)) {
            findViewById(R.id.button_divider).setVisibility(View.GONE);
            if (buttonNegative.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams params = buttonNegative.getLayoutParams();
                params.height = context.getResources().getDimensionPixelOffset(R.dimen.dialog_button_height);
                buttonNegative.setLayoutParams(params);
            }
            if (buttonPositive.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams params = buttonPositive.getLayoutParams();
                params.height = context.getResources().getDimensionPixelOffset(R.dimen.dialog_button_height);
                buttonPositive.setLayoutParams(params);
            }
        }

        // Touching outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Dismisses 300 ms later through a Handler bound to the calling thread's Looper, so it must be
     * called on a thread that has one, normally the main thread.
     */
    public void dismissDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 300);
    }

    /**
     * Does nothing when the inflated layout has no dialog_content view, so custom layouts need not
     * include one; the String overload behaves the same.
     */
    public ThemeDialog setContent(int contentId) {
        TextView dialogContent = findViewById(R.id.dialog_content);
        if (dialogContent != null) {
            dialogContent.setText(contentId);
        }
        return this;
    }

    public ThemeDialog setContent(String content) {
        TextView dialogContent = findViewById(R.id.dialog_content);
        if (dialogContent != null) {
            dialogContent.setText(content);
        }
        return this;
    }

    public ThemeDialog setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
        return this;
    }

    /**
     * Like the content setters, this is skipped when the layout has no dialog_title view.
     */
    public ThemeDialog setDialogTitle(int titleId) {
        TextView dialogTitle = findViewById(R.id.dialog_title);
        if (dialogTitle != null) {
            dialogTitle.setText(titleId);
        }
        return this;
    }

    /**
     * Sets the text inside the negative button with no null check, relying on the theme_dialog
     * shell to provide button_negative_text; the positive setter below works the same way.
     */
    public ThemeDialog setNegativeText(int textId) {
        TextView negativeText = findViewById(R.id.button_negative_text);
        negativeText.setText(textId);
        return this;
    }

    public ThemeDialog setPositiveText(int textId) {
        TextView positiveText = findViewById(R.id.button_positive_text);
        positiveText.setText(textId);
        return this;
    }
}
