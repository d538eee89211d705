/*
 * Handles the keyboard's confirm button. If the keyboard isn't in the NORMAL state it first calls
 * KeyboardView.evaluate, then reads the input text. Empty text shakes the hint, a zero value
 * shakes the input, and any other text goes to the confirm listener if one is set.
 */
package com.caldazo.pig.ui.common

import android.text.TextUtils
import android.view.View
import com.caldazo.pig.R
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.ui.ViewUtils

class ConfirmClickListener(private val keyboardView: KeyboardView) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (KeyboardView.getState(keyboardView) != KeyboardView.State.NORMAL) {
            KeyboardView.evaluate(keyboardView)
        }
        val inputValue: String =
            keyboardView.findViewById<ThemeTextView>(R.id.input_text).text.toString()
        // Only these four exact spellings count as zero, so text such as "00" or "0.000" passes as
        // valid.
        val valueValid = !TextUtils.equals("0", inputValue)
                && !TextUtils.equals("0.", inputValue)
                && !TextUtils.equals("0.0", inputValue)
                && !TextUtils.equals("0.00", inputValue)

        if (TextUtils.isEmpty(inputValue)) {
            ViewUtils.shake(keyboardView.findViewById(R.id.hint_text))
        } else if (!valueValid) {
            ViewUtils.shake(keyboardView.findViewById(R.id.input_text))
        } else {
            keyboardView.confirmListener?.onConfirm(inputValue)
        }
    }
}
