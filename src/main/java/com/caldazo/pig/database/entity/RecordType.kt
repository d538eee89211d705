/*
 * Serializable entity for one record category: expenses, income or transfer, with a name, image
 * name, rank, normal-or-deleted state and an optional parent id. Each constructor fills a
 * different subset of fields, and the rest keep their defaults: id 0, ranking 0, state 0 and no
 * parent.
 */
package com.caldazo.pig.database.entity

import java.io.Serializable

class RecordType : Serializable {
    companion object {
        var TYPE_EXPENSES = 0
        var TYPE_INCOME = 1
        var TYPE_TRANSFER = 2
        var STATE_NORMAL = 0
        var STATE_DELETED = 1
        var NO_PARENT_ID = -1
    }

    var id = 0
    var name: String = ""
    var imgName: String = ""
    var type = 0
    var ranking: Long = 0
    var state = 0
    /**
     * Starts at NO_PARENT_ID (-1); only the five-argument constructor sets a different parent.
     */
    var parentId = NO_PARENT_ID
    var isSetting = false
    /**
     * Selection state of the type grid; not stored in the table.
     */
    var isChecked = false

    constructor(id: Int, name: String, imgName: String, type: Int, ranking: Long) {
        this.id = id
        this.name = name
        this.imgName = imgName
        this.type = type
        this.ranking = ranking
    }

    constructor(name: String, imgName: String, type: Int) {
        this.name = name
        this.imgName = imgName
        this.type = type
    }

    constructor(name: String, imgName: String, type: Int, ranking: Long) {
        this.name = name
        this.imgName = imgName
        this.type = type
        this.ranking = ranking
    }

    constructor(name: String, imgName: String, type: Int, ranking: Long, parentId: Int) {
        this.name = name
        this.imgName = imgName
        this.type = type
        this.ranking = ranking
        this.parentId = parentId
    }

    /**
     * Builds an entry flagged by isSetting, with the fixed image name "type_common_add" and no id
     * or ranking.
     */
    constructor(name: String, type: Int, isSetting: Boolean) {
        this.name = name
        imgName = "type_common_add"
        this.type = type
        this.isSetting = isSetting
    }
}
