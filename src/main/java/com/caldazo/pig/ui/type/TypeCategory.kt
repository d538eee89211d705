/*
 * Value holder carrying just a category name.
 */
package com.caldazo.pig.ui.type

data class TypeCategory(val categoryName: String)
