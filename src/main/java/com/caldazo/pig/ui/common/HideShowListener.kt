package com.caldazo.pig.ui.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Listens to the hide and show animators of a ListFragment. A hide or show requested while the
 * other animation was running is only recorded in visible; when the animation ends, the request is
 * carried out so the final state follows the latest one.
 */
class HideShowListener(private val fragment: ListFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // If the latest request already matches what is shown, no new animation starts. Otherwise
        // the pending hide or show is replayed.
        if (fragment.visible == fragment.shown) {
            return
        }
        if (fragment.visible) {
            fragment.show()
        } else {
            fragment.hide()
        }
    }
}
