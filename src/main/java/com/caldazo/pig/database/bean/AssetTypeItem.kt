package com.caldazo.pig.database.bean

/**
 * One cell of the asset type grid: the type's name and the drawable name of its icon.
 */
data class AssetTypeItem(var name: String, var iconKey: String)
