/*
 * Keeps a card layout's shadow tint in step with its color mode and the app's night mode.
 * updateShadowOpacity picks the tint from four color resources. Attribute setup, a night-mode
 * switch and a color-mode change each call it after their own work, so the shadow follows the
 * latest inputs.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import com.caldazo.walkr.R

class ThemeFloatRect : ThemeCardLayout {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, set: AttributeSet?, defStyle: Int) : super(context, set, defStyle) {}
    
    // Modes 0 and 1 use a lighter shadow than the other modes; dark mode darkens both
    private fun updateShadowOpacity() {
        when (colorMode) {
            0, 1 ->
                if (ThemeManager.getInstance().isNightMode) {
                    setShadowOpacity(resources.getColor(R.color.black_40_transparency))
                } else {
                    setShadowOpacity(resources.getColor(R.color.black_15_transparency))
                }
            else ->
                if (ThemeManager.getInstance().isNightMode) {
                    setShadowOpacity(resources.getColor(R.color.black_50_transparency))
                } else {
                    setShadowOpacity(resources.getColor(R.color.black_30_transparency))
                }
        }
    }
    
    override fun initAttrs(context: Context?, attrs: AttributeSet?) {
        super.initAttrs(context, attrs)
        // Runs after the parent's attribute handling, so the shadow is computed from whatever
        // colorMode that step leaves.
        updateShadowOpacity()
    }
    
    override fun onNightModeChanged(enable: Boolean) {
        super.onNightModeChanged(enable)
        updateShadowOpacity()
    }
    
    override fun setColorMode(colorMode: Int) {
        this.colorMode = colorMode
        updateShadowOpacity()
    }
}
