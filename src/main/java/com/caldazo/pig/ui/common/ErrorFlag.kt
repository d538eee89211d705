/*
 * Flag variant that carries the text of an error message.
 */
package com.caldazo.pig.ui.common

data class ErrorFlag<T>(val errorMessage: String) : Flag<T>()
