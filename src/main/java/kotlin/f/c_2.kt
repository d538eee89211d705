@file:JvmName("c_2")

package kotlin.f

/** Returns the last element of the progression from [start] towards [end] with the given [step]. */
fun a(start: Int, end: Int, step: Int): Int {
    return when {
        // Example with start 1, end 10, step 4: 10 - mod(mod(10,4) - mod(1,4), 4) = 10 - 1 = 9,
        // the last of 1, 5, 9.
        step > 0 -> if (start >= end) end else end - b(b(end, step) - b(start, step), step)
        step < 0 -> if (start <= end) end else end + b(b(start, -step) - b(end, -step), -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

/** Calculates the positive modulo of the given [a] and [b]. Returns `a mod b` for `a >= 0` and `(b + a mod b) mod b` for `a < 0`. */
private fun b(a: Int, b: Int): Int {
    val mod = a % b
    // Kotlin % keeps the dividend's sign, so -7 % 3 is -1. Adding b gives 2.
    return if (mod >= 0) mod else mod + b
}
