/*
 * Extends WRecyclerView with a scrollIndex field and a lateinit pContext, which onLayout reads
 * after the parent's layout once the view has a nonzero width.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet

class HScrollPickerView : WRecyclerView {
    private var scrollIndex = -1
    lateinit var pContext: Context

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (width > 0) {
            // pContext 未被赋值，读取时会抛出异常
            pContext
        }
    }
}
