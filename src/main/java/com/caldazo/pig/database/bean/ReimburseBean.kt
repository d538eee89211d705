/*
 * A Reimburse row plus related asset and record-type lists, left null until something fills them.
 */
package com.caldazo.pig.database.bean

import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.database.entity.RecordType
import com.caldazo.pig.database.entity.Reimburse

class ReimburseBean : Reimburse() {
  var assets: List<Assets>? = null
  var recordTypes: List<RecordType>? = null
}
