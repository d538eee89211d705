package listener

import android.app.Activity
import android.view.View

/**
 * Back button of ThemeToolbar: closes the Activity that hosts the clicked view.
 */
object BackClickListener : View.OnClickListener {
    /**
     * The cast fails with ClassCastException if the view's context is not the Activity itself, for
     * example a ContextThemeWrapper.
     */
    override fun onClick(v: View) {
        (v.context as Activity).finish()
    }
}
