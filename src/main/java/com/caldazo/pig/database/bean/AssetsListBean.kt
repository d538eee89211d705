package com.caldazo.pig.database.bean

import com.caldazo.pig.database.entity.Assets

/**
 * The assets shown together in one list item.
 */
data class AssetsListBean(var assets: List<Assets>)
