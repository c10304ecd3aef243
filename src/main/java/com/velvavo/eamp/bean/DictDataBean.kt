/*
 * Holds one dictionary entry with id, name, sn, dictName and value; only value is non-nullable, so
 * the full constructor requires it.
 */
package com.velvavo.eamp.bean

class DictDataBean {
    var id: String? = null
    var name: String? = null
    var sn: String? = null
    var dictName: String? = null
    var value = ""

    constructor()
    constructor(
        dictName: String?,
        id: String?,
        name: String?,
        sn: String?,
        value: String,
    ) {
        this.dictName = dictName
        this.id = id
        this.name = name
        this.sn = sn
        this.value = value
    }
}
