package com.caldazo.pig.database.bean

import java.io.Serializable

/**
 * An asset type offered when adding an asset: its icon's drawable name and the name prefilled
 * for the new asset.
 */
data class AssetsAddBean(var imgName: String, var assetsName: String) : Serializable
