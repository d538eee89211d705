package com.caldazo.pig.util

import android.content.Context

/**
 * Icons of assets and record types are stored by drawable name; this turns such a name into its
 * drawable resource id (0 when the app has no drawable of that name).
 */
object AssetIconHelper {
    /**
     * Looked up by name at run time, so an unknown name yields 0.
     */
    fun getIconResId(context: Context, imgName: String?): Int {
        return context.resources.getIdentifier(imgName, "drawable", context.packageName)
    }
}
