package com.caldazo.george

/**
 * The ad row of the record list: the ad unit to load and whether it takes the large format.
 */
class AdItem(val adUnitId: String, val isLarge: Boolean = false)
