/*
 * Orders Assets by absolute money, largest first, so a debt of -500 sorts before 300.
 */
package com.caldazo.pig.ui.assets

import com.caldazo.pig.database.entity.Assets

import java.util.Comparator

class AssetsAbsMoneyDescComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Any element that is not an Assets fails this cast with ClassCastException.
        val m1 = (second as Assets).money.abs()
        val m0 = (first as Assets).money.abs()
        return m1.compareTo(m0)
    }
}
