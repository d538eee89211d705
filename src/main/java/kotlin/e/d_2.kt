/*
 * Compares two values in reverse natural order, calling b.compareTo(a); reversed() returns c_2.
 */
package kotlin.e

import java.util.Comparator

internal object d_2 : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val comparableA = a as Comparable<Any>
        val comparableB = b as Comparable<Any>
        return comparableB.compareTo(comparableA)
    }

    override fun reversed(): Comparator<Any> = c_2
}
