package com.caldazo.pig.database.bean

import com.caldazo.pig.database.entity.Assets

/**
 * One asset in the small grid; count is its position, which decides the cell's side.
 */
data class AssetsSmallBean(var assets: Assets, var count: Int)
