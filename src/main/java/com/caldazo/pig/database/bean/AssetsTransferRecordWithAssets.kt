/*
 * Extends a transfer record with the names and icons of both accounts; reading one before it is
 * set throws.
 */
package com.caldazo.pig.database.bean

import com.caldazo.pig.database.entity.AssetsTransferRecord

class AssetsTransferRecordWithAssets : AssetsTransferRecord() {
  lateinit var assetsNameFrom: String
  lateinit var assetsNameTo: String
  lateinit var assetsIconFrom: String
  lateinit var assetsIconTo: String
}
