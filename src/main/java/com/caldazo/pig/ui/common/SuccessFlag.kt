/*
 * Carries a successful result's body as a Flag, printed as SuccessFlag(body=...).
 */
package com.caldazo.pig.ui.common

data class SuccessFlag<T>(val body: T) : Flag<T>() {
    override fun toString() = "SuccessFlag(body=$body)"
}
