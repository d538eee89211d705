package com.caldazo.pig.database.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * Sums over the active assets: net (all balances), all (positive balances only) and liability
 * (negative balances only), in hundredths.
 */
data class AssetsMoneyBean(var netAssets: BigDecimal, var allAssets: BigDecimal, var liabilityAssets: BigDecimal) : Serializable
