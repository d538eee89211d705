package com.caldazo.pig.ui.common

/**
 * List item that marks the swipe handle row at the top of a bottom sheet list; it carries no data.
 */
class SwipeHeaderItem
