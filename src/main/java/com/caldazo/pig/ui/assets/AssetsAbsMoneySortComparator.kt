/*
 * Orders Assets by absolute money, largest first, so -500 sorts before 300 and 300 before -100.
 */
package com.caldazo.pig.ui.assets

import com.caldazo.pig.database.entity.Assets

import java.util.Comparator

class AssetsAbsMoneySortComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Both elements must be Assets, or the cast throws.
        val m0 = (first as Assets).money.abs()
        val m1 = (second as Assets).money.abs()
        return m1.compareTo(m0)
    }
}
