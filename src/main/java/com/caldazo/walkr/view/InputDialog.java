/*
 * Wraps a themed dialog around one EditText and ties the soft keyboard to the dialog's lifetime:
 * show focuses the field and asks for the keyboard, and dismiss hides it before closing.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeDialog;

public class InputDialog extends ThemeDialog {
    private EditText editText;

    public InputDialog(Context context) {
        super(context, R.layout.dialog_input, true, true);
        // Looked up after super has set the layout; every accessor below reads or writes this
        // field.
        this.editText = (EditText) this.findViewById(R.id.input_edit);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the field's window token still
        // belongs to a showing window.
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService("input_method");
        imm.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        super.dismiss();
    }

    public EditText getEditText() {
        return this.editText;
    }

    public String getText() {
        return this.editText.getText().toString();
    }

    public String getInputText() {
        return getText();
    }

    public void setInputText(String text) {
        this.editText.setText(text);
    }

    public int getInputType() {
        return this.editText.getInputType();
    }

    public void setInputType(int type) {
        this.editText.setInputType(type);
    }

    @Override
    public void show() {
        // The window must be shown before the field can take focus and the keyboard can attach to
        // it.
        super.show();
        this.editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService("input_method");
        imm.toggleSoftInput(2, 0);
    }
}
