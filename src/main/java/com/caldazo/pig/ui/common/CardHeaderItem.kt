package com.caldazo.pig.ui.common

/**
 * List item that marks the card header row; it carries no data.
 */
class CardHeaderItem
