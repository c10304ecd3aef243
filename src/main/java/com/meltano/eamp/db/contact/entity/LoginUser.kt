/*
 * Stores the signed-in user as a DBRecord. The map constructor lifts id, name and avatar into
 * columns, serializes the rest into otherInfo as JSON and stamps update_time, while the full
 * constructor restores a saved row. putValue and putValues then merge extra entries into that JSON
 * and return the new string.
 */
package com.meltano.eamp.db.contact.entity

import com.meltano.eamp.db.entity.DBRecord
import core.eamp.cc.base.utils.StrUtils
import java.util.Date

 class LoginUser : DBRecord {

     lateinit var userId: String
     var userName: String? = null
     var headImg: String? = null
    var update_time: Long? = null
     var otherInfo: String? = null

    constructor(userInfo: Map<String, Any>) : super() {
        val info = userInfo.toMutableMap()
        userId = StrUtils.o2s(info["id"])
        userName = StrUtils.o2s(info["name"])
        headImg = StrUtils.o2s(info["avatar"])
        info.remove("id")
        info.remove("name")
        info.remove("avatar")
        // Removing the lifted keys first keeps them from being stored twice.
        otherInfo = DBRecord.toJson(info)
        update_time = Date().time
    }


     constructor(
         userId : String
     ,userName : String?
     ,headImg : String?
     ,update_time : Date?
     ,otherInfo : String?
     ) : super(){
        this.userId = userId
        this.userName = userName
        this.headImg = headImg
        this.update_time = update_time?.time
        this.otherInfo = otherInfo
    }

     constructor() : super() {

    }


     fun  getContent(): Map<String, Any> {
        return  getOtherInfoContentMap(otherInfo)
    }

     fun getValue(key: String): Any? {
        return  getContent()[key]
    }

     fun putValue(key: String, value: Any): String {
        var map = DBRecord.gson.fromJson<HashMap<String, Any>>(otherInfo, HashMap<String, Any>().javaClass)
        if (StrUtils.isBlank(otherInfo)) {
            map = HashMap()
        }
        map[key] = value
        otherInfo = DBRecord.gson.toJson(map)
        return  otherInfo as String
    }

     fun putValues(maps: Map<String, Any>?): String? {
        if (maps == null) {
            // A null map leaves otherInfo untouched and returns null.
            return  null
        }
        var map = DBRecord.gson.fromJson<HashMap<String, Any>>(otherInfo, HashMap<String, Any>().javaClass)
        if (StrUtils.isBlank(otherInfo)) {
            map = HashMap()
        }
        // Unlike putValue, each value is passed through StrUtils.o2s before storing, and incoming
        // entries overwrite existing keys of the same name.
        for ((key, value) in maps) {
            if(key != null) map[key] = StrUtils.o2s(value)
        }
        otherInfo = DBRecord.gson.toJson(map)
        return  otherInfo
    }

}
