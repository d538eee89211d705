/*
 * Flips the presenter's passwordVisible flag on each click and keeps the eye icon and the password
 * field's transformation in step with it.
 */
package com.caldazo.pig.backup2

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.caldazo.pig.R

internal class PasswordVisibilityToggle(private val owner: WebDavSettingPresenter) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.passwordVisible = !owner.passwordVisible
        if (owner.passwordVisible) {
            owner.showPasswordIcon!!.setImageResId(R.drawable.icon_show_password)
            // HideReturnsTransformationMethod shows the text in plain form, while
            // PasswordTransformationMethod masks it with dots.
            owner.passwordEdit!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            owner.showPasswordIcon!!.setImageResId(R.drawable.icon_hide_password)
            owner.passwordEdit!!.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }
}
