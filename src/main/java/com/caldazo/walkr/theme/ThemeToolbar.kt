/*
 * Inflates a toolbar with a back button, a title and three hidden menu slots, and looks views up
 * through a small per-instance cache.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.caldazo.walkr.R
import listener.BackClickListener

class ThemeToolbar : RelativeLayout {
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    
    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        // Inflation must come first, since every lookup below searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this, true)
        (getCachedView(R.id.menu_back) as ThemeRectRelativeLayout).setOnClickListener(BackClickListener)
        (getCachedView(R.id.menu_1) as ThemeRectRelativeLayout).visibility = GONE
        (getCachedView(R.id.menu_2) as ThemeRectRelativeLayout).visibility = GONE
        (getCachedView(R.id.menu_3) as ThemeRectRelativeLayout).visibility = GONE
    }
    
    fun setTitle(title: String) {
        (getCachedView(R.id.menu_title) as ThemeTextView).setText(title)
    }
    
    /**
     * Only views that are found get cached. A missing id is searched again on each call and
     * returns null, which the casts above turn into an exception.
     */
    private fun getCachedView(id: Int) = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
