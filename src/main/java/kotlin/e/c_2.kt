/*
 * Compares two values by natural order, casting both to Comparable; reversed() returns d_2.
 */
package kotlin.e

import java.util.Comparator

internal object c_2 : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val comparableA = a as Comparable<Any>
        val comparableB = b as Comparable<Any>
        return comparableA.compareTo(comparableB)
    }

    override fun reversed(): Comparator<Any> = d_2
}
