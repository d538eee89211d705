/*
 * Sealed base type for flags; IdleFlag and ErrorFlag extend it.
 */
package com.caldazo.pig.ui.common

sealed class Flag<T>
