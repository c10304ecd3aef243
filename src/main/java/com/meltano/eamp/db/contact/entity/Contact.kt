/*
 * Models one address-book entry, told apart by the emp_type code, as a DBRecord whose fixed
 * columns hold the common fields and whose otherInfo column holds further source data as JSON.
 * Each map constructor reads the server's keys (id, name, avatar, pid and so on) into the emp_
 * fields and joins pid and id with an underscore for emp_pk_id. The full constructor restores a
 * row field by field. getContent, getValue and putValue read and update the JSON extras
 * afterwards.
 */
package com.meltano.eamp.db.contact.entity

import com.meltano.eamp.db.contact.support.utils.PinyinUtils
import com.meltano.eamp.db.entity.DBRecord
import core.eamp.cc.base.utils.StrUtils
import java.io.Serializable
import java.util.Date

 final class Contact : DBRecord, Serializable {

    // inject for sort
     var sortLetters: String? = null

     @JvmField
     var isSelected = false

     /**
      * Being lateinit, reading it on an object built with the no-arg constructor before any
      * assignment throws UninitializedPropertyAccessException.
      */
     lateinit var emp_pk_id: String // 主键
     var emp_type: String? = null // S主要是主体，如会话,单位,可能有单位下的人员，群等等  U人员信息  G群组信息  O部门信息
     var emp_id: String? = null
     var emp_ref_id: String? = null // 关联ID
     var emp_name: String? = null
     var emp_sex: String? = null
     var emp_head_img: String? = null
     var emp_mob: String? = null
     var emp_email: String? = null
     var emp_sort_by: String? = null
     var emp_dept: String? = null // 直属部门
     var emp_work_num: String? = null
     var emp_py: String? = null
    var update_time: Long? = null
     var otherInfo: String? = null

     var arrayIndexDisplay: Int = 0

    /**
     * 构造-用户
     *
     * @param userInfo
     */
    constructor(userInfo: Map<String, Any>) : super() {
        emp_head_img = StrUtils.o2s(userInfo["avatar"])
        emp_id = StrUtils.o2s(userInfo["id"])
        emp_name = StrUtils.o2s(userInfo["name"])
        // A blank pid still leaves the underscore, so a blank pid and id 42 give "_42"; this
        // constructor sets neither emp_type nor update_time and stores the whole map, all keys
        // included, in otherInfo.
        emp_pk_id = "" + (if (StrUtils.isBlank(userInfo["pid"])) "" else StrUtils.o2s(userInfo["pid"])) + "_" + StrUtils.o2s(userInfo["id"])
        otherInfo = DBRecord.gson.toJson(userInfo)
    }

    /**
     * 构造
     *
     * @param info
     * @param isOrg 是否公司
     */
    constructor(info: Map<String, Any?>?, isOrg: Boolean, addition: Map<String, Any>?) : super() {
        // info must be non-null or !! throws; the copy lets read keys be removed without changing
        // the caller's map.
        val mutableInfo = info!!.toMutableMap()
        emp_head_img = StrUtils.o2s(mutableInfo["avatar"])
        emp_id = StrUtils.o2s(mutableInfo["id"])
        emp_name = StrUtils.o2s(mutableInfo["name"])
        emp_py = PinyinUtils.tinytoHanyuPinyin(emp_name)
        emp_type = if (isOrg) "O" else "U"
        // For a user with groups, the first entry of addressBookGroups (which must be a list of
        // maps) supplies the department and reference id, e.g. [{name: Sales, id: 7}] gives
        // emp_dept Sales and emp_ref_id 7. Departments, and users without groups, take pid as
        // reference and prefer addition["class"] over dept.
        if (!isOrg && mutableInfo["addressBookGroups"] != null) {
            val arrayLists = mutableInfo["addressBookGroups"] as List<MutableMap<String, Any>>?
            if (arrayLists != null && arrayLists.size > 0) {
                val firstGroup = arrayLists[0]
                emp_dept = StrUtils.o2s(firstGroup["name"])
                emp_ref_id = StrUtils.o2s(firstGroup["id"])//关联组织
            }
        } else {
            emp_ref_id = StrUtils.o2s(mutableInfo["pid"])
            emp_dept = if (addition?.get("class") != null) addition.get("class").toString() else StrUtils.o2s(mutableInfo["dept"])

        }
        emp_sex = StrUtils.o2s(mutableInfo["sex"])
        emp_sort_by = StrUtils.o2s(mutableInfo["state"])
        emp_mob = StrUtils.o2s(mutableInfo["phone"])
        emp_email = StrUtils.o2s(mutableInfo["email"])
        emp_work_num = StrUtils.o2s(mutableInfo["identity"])
        emp_pk_id = StrUtils.o2s(mutableInfo["pid"]) + "_" + StrUtils.o2s(mutableInfo["id"])
        // Keys already copied into columns are dropped so otherInfo carries the extras;
        // addressBookGroups is not removed and stays in the JSON.
        mutableInfo.remove("avatar")
        mutableInfo.remove("id")
        mutableInfo.remove("pid")
        mutableInfo.remove("sex")
        mutableInfo.remove("state")
        mutableInfo.remove("phone")
        mutableInfo.remove("email")
        mutableInfo.remove("dept")
        mutableInfo.remove("identity")
        mutableInfo.remove("name")
        otherInfo = DBRecord.toJson(mutableInfo)
        update_time = (Date()).time
    }


        /**
         * 构造-群对象
         *
         * @param info
         * @param type 类型，群组g
         */
    constructor(info: Map<String, Any?> , type : String?) : super() {
    val  mutableInfo = info.toMutableMap()
        emp_id = StrUtils.o2s(mutableInfo["id"])
        emp_name = StrUtils.o2s(mutableInfo["name"])
        emp_head_img = StrUtils.o2s(mutableInfo["avatar"])
        emp_pk_id = StrUtils.o2s(mutableInfo["pid"]) + "_" + StrUtils.o2s(mutableInfo["id"])
        emp_type =type
        // Only emp_id and emp_name keys are dropped, so the id, name, avatar and pid read above
        // remain in otherInfo too.
        mutableInfo.remove("emp_id")
        mutableInfo.remove("emp_name")
        otherInfo = DBRecord.gson.toJson(mutableInfo)
        update_time = (Date()).getTime()
    }


     /**
     * 构造
     *
     * @param emp_pk_id 唯一表号
     * @param emp_type 类型，如会话,单位,可能有单位下的人员，群等等
     * @param emp_id ID
     * @param emp_ref_id 关联ID
     * @param emp_name 姓名
     * @param emp_sex 性别
     * @param emp_head_img 头像
     * @param emp_mob 电话
     * @param emp_email 邮箱
     * @param emp_sort_by 排序索引
     * @param emp_dept 部门

     * @param update_time 更新时间
     * @param otherInfo 其他
     */
     constructor(emp_pk_id: String ,
                 emp_type: String? ,
                 emp_id: String? ,
                 emp_ref_id: String? ,
                 emp_name: String? ,
                 emp_sex: String? ,
                 emp_head_img: String? ,
                 emp_mob: String? ,
                 emp_email: String? ,
                 emp_sort_by: String? ,
                 emp_dept: String? ,
                 emp_work_num: String? ,
                 emp_py: String? ,
                 update_time: Date? ,
                 otherInfo: String? ) : super() {
        this.emp_pk_id = emp_pk_id
        this.emp_type = emp_type
        this.emp_id = emp_id
        this.emp_ref_id = emp_ref_id
        this.emp_name = emp_name
        this.emp_sex = emp_sex
        this.emp_head_img = emp_head_img
        this.emp_mob = emp_mob
        this.emp_email = emp_email
        this.emp_sort_by = emp_sort_by
        this.emp_dept = emp_dept
        this.emp_work_num = emp_work_num
        this.emp_py = emp_py
        this.update_time = update_time?.time
        this.otherInfo = otherInfo
    }


     fun  getContent(): Map<String, Any> {
        return  getOtherInfoContentMap(this.otherInfo)
    }

     fun getValue(key: String): Any? {
        return  getContent()[key]
    }

     fun putValue(key: String, value: Any): String {
        // Parses the stored JSON, swaps in a fresh map when otherInfo is blank, adds the entry and
        // writes the whole map back; with Gson's raw HashMap target, stored numbers come back as
        // Double.
        var map = DBRecord.gson.fromJson<HashMap<String, Any>>(this.otherInfo, HashMap<String, Any>().javaClass)
        if (StrUtils.isBlank(this.otherInfo)) {
            map = HashMap()
        }
        map[key] = value
        this.otherInfo = DBRecord.gson.toJson(map)
        return this.otherInfo as String
    }

     val isOrg: Boolean get() {
        // The constant-first comparison makes a null emp_type return false for isOrg, isUser and
        // isSession alike.
        return "O" == emp_type
    }

     val isUser: Boolean get() {
        return "U" == emp_type
    }

     val isSession: Boolean get() {
        return "S" == emp_type
    }

     constructor() : super() {


    }


    companion object {

        /**
         * Fixes the Java serialization version so serialized Contact objects stay readable while
         * the class shape is unchanged.
         */
        private const val serialVersionUID = 5231134212346077681L
    }

}
