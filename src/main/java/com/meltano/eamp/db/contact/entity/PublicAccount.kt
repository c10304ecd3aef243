/*
 * Holds one public-account record. It is built either field by field or from a loosely typed map.
 * Map keys that have no matching property are kept as JSON in otherInfo, which getValue,
 * getContent and putValue read and rewrite.
 */
package com.meltano.eamp.db.contact.entity

import com.meltano.eamp.db.contact.config.ContactConfig
import com.meltano.eamp.db.entity.DBRecord
import core.eamp.cc.base.utils.StrUtils

class PublicAccount : DBRecord{
    /**
     * Only the no-argument constructor leaves id unset, and reading it before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var id :String;
    var appId:String? = null;
    var appName:String? = null;
    var appType:String? = null;

    var type:String? = null;
    var sort:Long = 0;
    var url:String? = null; //首页链接地址
    var funcDesc:String? = null; //功能描述
    var reMark:String? = null;
    var headImg:String? = null;
    var sn:String? = null; //序列号
    var groupId:String? = null;
    var groupName:String? = null;
    var otherInfo:String? = null;
    var appCode:String? = null;

    //以下是扩展的属性不存库内置属性
    var isTip = false //公众号有代办提醒
    var isShaking = false

    constructor(m:Map<String, Any>){
        val map:MutableMap<String, Any> = m.toMutableMap();
        id = StrUtils.o2s(map["id"])
        // On the old platform appId is read from "appId". Otherwise the record's own "id" is
        // reused, so id and appId end up equal.
        if(ContactConfig.IS_OLD_PLATFORM){
            appId = StrUtils.o2s(map["appId"]);
        }else{
            appId = StrUtils.o2s(map["id"]);
        }
        appName = StrUtils.o2s(map["name"])
        type = StrUtils.o2s(map["type"])
        headImg = StrUtils.o2s(map["icon"])
        appType = StrUtils.o2s(map["mobileAppType"]);
        funcDesc = StrUtils.o2s(map["funcDesc"]);
        reMark = StrUtils.o2s(map["reMark"]);
        url = StrUtils.o2s(map["url"])
        sn = StrUtils.o2s(map["sn"])
        groupId = StrUtils.o2s(map["groupId"])
        appCode = StrUtils.o2s(map["code"])
        groupName = StrUtils.o2s(map["groupName"])
        // sort is parsed only when the value is not blank, and toLong throws NumberFormatException
        // for non-numeric text such as "3a".
        if(!StrUtils.isBlank(map["sort"])){
            sort = StrUtils.o2s(map["sort"]).toLong();
        }else{
            sort = 0
        }

        // Every key consumed above is removed, so only the extra keys reach otherInfo. For
        // example, {"id":"7","name":"A","color":"red"} leaves {"color":"red"}. "appId" is dropped
        // even when it was not read.
        val newMap:MutableMap<String, Any> = map.toMutableMap();
        newMap.remove("id");
        newMap.remove("code");
        newMap.remove("appId");
        newMap.remove("name");
        newMap.remove("type");
        newMap.remove("icon");
        newMap.remove("mobileAppType");
        newMap.remove("funcDesc");
        newMap.remove("reMark");
        newMap.remove("url");
        newMap.remove("sn");
        newMap.remove("groupId");
        newMap.remove("groupName");
        newMap.remove("sort");
        otherInfo = toJson(newMap);
    }

    constructor()
    constructor(id:String,
                appId:String?,
                appName:String?,
                appType:String?,
                type:String?,
                sort:Long,
                url:String?,
                funcDesc:String?,
                reMark:String?,
                headImg:String?,
                sn:String?,
                groupId:String?,
                groupName:String?,
                otherInfo:String?,
                appCode:String?){
        this.id = id;
        this.appId = appId;
        this.appName = appName;
        this.appType = appType;
        this.type = type;
        this.sort = sort;
        this.url = url;
        this.funcDesc = funcDesc;
        this.reMark = reMark;
        this.headImg = headImg;
        this.sn = sn;
        this.groupId = groupId;
        this.groupName = groupName;
        this.otherInfo = otherInfo;
        this.appCode = appCode;
    }

    /**
     * Re-parses otherInfo on each call and returns null when the key is absent.
     */
    fun getValue(key: String?): Any? {
        val map = getContent();
        return map[key];
    }

    fun getContent(): Map<String, Any> {
        return getOtherInfoContentMap(otherInfo);
    }

    /**
     * Parses otherInfo and swaps in an empty map when otherInfo is blank. It then overwrites any
     * existing value under key, serializes the map back into otherInfo and returns the new string.
     */
    fun putValue(key:String, value:Any):String{
        var objMap = gson.fromJson<HashMap<String, Any>>(otherInfo, HashMap::class.java)
        if(StrUtils.isBlank(otherInfo)){
            objMap = HashMap<String, Any>();
        }
        objMap.set(key, value);
        otherInfo = gson.toJson(objMap);
        return otherInfo!!;
    }

}
