package com.caldazo.pig.database.bean

import com.caldazo.pig.database.entity.Assets

/**
 * The assets shown as slices of one pie.
 */
data class AssetsPieBean(var assets: List<Assets>)
