package com.caldazo.pig.ui.record

/**
 * The settings entry of the record type grid; RecordTypeSettingViewBinder draws it.
 */
class RecordTypeSettingItem
