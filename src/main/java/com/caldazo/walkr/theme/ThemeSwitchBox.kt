/*
 * Draws a two-part switch whose colors and on/off labels follow a single boolean. Inflation and
 * view lookup happen once in init, and setEnable stores the flag and repaints through updateState.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.caldazo.walkr.R

class ThemeSwitchBox :FrameLayout {
    private val switchLeft: ThemeRectColorView
    private val switchRight: ThemeRectColorView
    private val offView: View
    private val onView: View
    
    constructor(context: Context?) : this(context, null, 0)
    constructor(context: Context?, set: AttributeSet?) : this(context, set, 0)
    /**
     * A null context fails here with a NullPointerException, even though all three constructors
     * accept one.
     */
    constructor(context: Context?, set: AttributeSet?, defStyle: Int) : super(context!!, set, defStyle)
    
    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_switch_box, this, true)
        switchLeft = view.findViewById<View>(R.id.switch_left) as ThemeRectColorView
        switchRight = view.findViewById<View>(R.id.switch_right) as ThemeRectColorView
        offView = view.findViewById<View>(R.id.off)
        onView = view.findViewById<View>(R.id.on)
        // This runs before the enabled initializer below, so it reads the field's default false
        // and the box starts in the off state.
        updateState()
    }
    
    private fun updateState() {
        if (enabled) {
            switchLeft.setColorMode(8)
            switchRight.setColorMode(2)
            // INVISIBLE rather than GONE keeps the space of both labels, so toggling does not
            // resize the box.
            offView.visibility = INVISIBLE
            onView.visibility = VISIBLE
        } else {
            switchLeft.setColorMode(5)
            switchRight.setColorMode(9)
            offView.visibility = VISIBLE
            onView.visibility = INVISIBLE
        }
    }
    
    private var enabled: Boolean = false
    
    fun setEnable(enable: Boolean) {
        enabled = enable
        updateState()
    }
}
