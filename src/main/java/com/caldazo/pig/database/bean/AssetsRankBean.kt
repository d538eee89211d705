package com.caldazo.pig.database.bean

import com.caldazo.pig.database.entity.Assets
import java.math.BigDecimal

/**
 * One asset with its share of the total, as a fraction (0.25 for a quarter).
 */
data class AssetsRankBean(var assets: Assets, var percent: BigDecimal)
