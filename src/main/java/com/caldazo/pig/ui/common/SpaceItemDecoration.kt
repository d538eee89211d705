package com.caldazo.pig.ui.common

/**
 * A blank spacer row: its height in pixels (0 takes the default header height) and the colour mode
 * of its background, as HeaderViewBinder binds them.
 */
class SpaceItemDecoration(val height: Int, val colorMode: Int = 0)
