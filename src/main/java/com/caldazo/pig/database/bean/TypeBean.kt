package com.caldazo.pig.database.bean

import java.io.Serializable

/**
 * The expense/income switch row of a list; it carries no data of its own, the selected kind lives
 * in the view model.
 */
class TypeBean : Serializable
