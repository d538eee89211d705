/*
 * Icon name with a mutable checked flag, for selectable icon lists.
 */
package com.caldazo.pig.ui.type

data class TypeItem(
    val imgName: String,
    var isChecked: Boolean = false
)
