package com.caldazo.pig.ui.common

/**
 * List item that marks the card footer row; it carries no data.
 */
class FooterItem
