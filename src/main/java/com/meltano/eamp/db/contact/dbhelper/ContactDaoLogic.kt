/*
 * Turns server-supplied maps into Contact rows and reads them back through the ContactDao of the
 * shared database. Full loads delete a slice of rows by type, or by type and class, and then
 * insert the new list; incremental loads sort each map into an upsert or a delete by its OPERATE
 * value. The type codes below tell group rows from user rows, and several readers build partial
 * Contact objects from cursor columns instead of loading whole rows.
 */
package com.meltano.eamp.db.contact.dbhelper

import com.meltano.eamp.db.contact.entity.Contact

import core.eamp.cc.base.utils.StrUtils

object ContactDaoLogic {
    /**
     * Type codes stored with each contact; the methods below choose between the group code "O" and
     * the user code "U".
     */
    const val CONTACT_TYPE_SESSION = "S"//会话
    const val CONTACT_TYPE_CLASS = "C"//分类
    const val CONTACT_TYPE_GROUP = "O"//自定义组
    const val CONTACT_TYPE_USER = "U"//人员
    const val CONTACT_TYPE_ROOT = "R"//根节点
    const val BOOK_TYPE_PRIVATE = "private"//私有通讯录
    const val BOOK_TYPE_PUBLIC = "public"//公开通讯录


    /**
     * 初始通讯录中联系人
     *
     * @param updates 通讯录
     * @param type    通讯录id
     */
    @JvmStatic
    fun initLocalDBContactsTyps(
            updates: List<Map<String, Any>>,
            type: String?
    ): Boolean {
        val contactDao = AdBookContactDBHelper.getInstance().contactDao()
        // A null type skips the delete, so existing rows stay and are only added to or replaced.
        type?.let { contactDao.delete(contactDao.queryByType(it)) }
        val contacts = arrayListOf<Contact>()
        for (i in updates.indices) {
            val map = updates[i]
            val contact = Contact(map, type)
            contacts.add(contact)
        }
        // Insert-or-replace, so a row whose key already exists is overwritten instead of failing.
        contactDao.insertOrReplace(contacts)
        return true
    }
    @JvmStatic
    fun initLocalDBContacts(
            updates: List<Map<String, Any>>, isOrg: Boolean,
            addition: Map<String, Any>?
    ): Boolean {
        val contactDao = AdBookContactDBHelper.getInstance().contactDao()
        // With a class in addition, only the rows of that type that queryByTypeAndDept matches for
        // the class value are removed; otherwise every row of the type is removed. For example
        // isOrg false and class "X" clears just the "U" rows for "X".
        if (addition != null && addition["class"] != null) {//是组
            val classs = StrUtils.o2s(addition["class"])
            val type = if (isOrg) CONTACT_TYPE_GROUP else CONTACT_TYPE_USER
            contactDao.delete(contactDao.queryByTypeAndDept(type, classs))
        } else {//云组织
            // An empty updates list still runs this delete, leaving the slice empty.
            contactDao.delete(contactDao.queryByType(if (isOrg) CONTACT_TYPE_GROUP else CONTACT_TYPE_USER))
        }
        val contacts = arrayListOf<Contact>()
        for (m in updates) {
            val contact = Contact(m, isOrg, addition)
            contacts.add(contact)
        }
        contactDao.insertOrReplace(contacts)
        return true
    }

    /**
     * 初始化联系人数据
     */
    @JvmStatic
    fun insertContactsByType(
            updates: List<Map<String, Any>>,
            type: String?
    ) {
        val contacts = arrayListOf<Contact>()
        val deletes = arrayListOf<Contact>()
        for (i in updates.indices) {
            val mapValue = updates[i]
            val contact = Contact(mapValue, type)
            // Only "D" marks a removal; any other value, or no OPERATE key at all, makes the
            // contact an insert-or-replace.
            if ("D" == mapValue["OPERATE"]) {
                deletes.add(contact)
            } else {
                contacts.add(contact)
            }
        }
        val contactDao = AdBookContactDBHelper.getInstance().contactDao()
        contactDao.insertOrReplace(contacts)
        // Deletes run after the upserts, on contacts built from the same maps.
        contactDao.delete(deletes)
    }

    /**
     * 查询联系人数据
     */
    @JvmStatic
    fun getContactByType(isGroup: Boolean): List<Contact> {
        return AdBookContactDBHelper.getInstance().contactDao()
                .queryByTypeAsc(if (isGroup) CONTACT_TYPE_GROUP else CONTACT_TYPE_USER, "emp_py")
    }

    /**
     * 根据empIds查询DB里面没有的
     */
    @JvmStatic
    fun isTableNoContainIds(ids: List<String>): List<String> {
        // Starts with every requested id and removes each one found, so what is left is missing:
        // ids [a, b, c] with a and c stored gives [b]. A duplicated id is removed only once per
        // matching row, so [a, a] with one stored a leaves [a].
        var nullList = arrayListOf<String>()
        val contactDao = AdBookContactDBHelper.getInstance().contactDao()
        try {
            nullList.addAll(ids)
            val array = ids.toTypedArray()
            val employeeList = contactDao.queryByIds(array)
            if (employeeList.isNotEmpty()) {
                employeeList.forEach {
                    nullList.remove(it.emp_id)
                }
            }
        } catch (e: Exception) {
            // On any failure the result is an empty list, which reads as "nothing missing".
            nullList = arrayListOf()
        }
        return nullList
    }

    /**
     * 群信息
     */
    @JvmStatic
    fun getGroupMembers(ids: ArrayList<String>): List<Contact> {
        val contactDao = AdBookContactDBHelper.getInstance().contactDao()
        val array = ids.toTypedArray()
        // Reads only selected columns for the given ids, filling a partial Contact per row.
        val cursor = contactDao.queryColumns(array)
        val groupMembers = mutableListOf<Contact>()
        while (cursor.moveToNext()) {
            val contact = Contact().apply {
                emp_id = cursor.getString(cursor.getColumnIndex("emp_id"))
                emp_name = cursor.getString(cursor.getColumnIndex("emp_name"))
                emp_head_img = cursor.getString(cursor.getColumnIndex("emp_head_img"))
                emp_type = cursor.getString(cursor.getColumnIndex("emp_type"))
                // Unlike getAllContacts, which fills emp_work_num from emp_work_num, this reader
                // puts the emp_py value into that field.
                emp_work_num = cursor.getString(cursor.getColumnIndex("emp_py")) //此处为拼音
                emp_dept = cursor.getString(cursor.getColumnIndex("emp_dept"))
            }
            groupMembers.add(contact)
        }
        cursor.close()
        return groupMembers
    }

    /**
     * 按类型和上级id前缀查询联系人
     */
    @JvmStatic
    fun getContactsByPkId(isGroup: Boolean, pkid: String): List<Contact> {
        return AdBookContactDBHelper.getInstance().contactDao()
                .queryByTypeAndRefId(if (isGroup) CONTACT_TYPE_GROUP else CONTACT_TYPE_USER, "$pkid%")
    }

    @JvmStatic
    fun getAllContacts(): List<Contact> {
        // Reads every row's selected columns; the finally block closes the cursor even if reading
        // a row throws.
        val cursor = AdBookContactDBHelper.getInstance().contactDao().queryColumns()
        val contacts = mutableListOf<Contact>()
        try {
            while (cursor.moveToNext()) {
                val contact = Contact().apply {
                    emp_id = cursor.getString(cursor.getColumnIndex("emp_id"))
                    emp_name = cursor.getString(cursor.getColumnIndex("emp_name"))
                    emp_head_img = cursor.getString(cursor.getColumnIndex("emp_head_img"))
                    emp_type = cursor.getString(cursor.getColumnIndex("emp_type"))
                    emp_work_num = cursor.getString(cursor.getColumnIndex("emp_work_num"))
                    emp_dept = cursor.getString(cursor.getColumnIndex("emp_dept"))
                }
                contacts.add(contact)
            }
        } finally {
            cursor.close()
        }
        return contacts
    }

    /**
     * 沿上级id逐级查询，返回上级联系人链
     */
    @JvmStatic
    fun getRootPath(userId: String?): List<Contact> {
        val list = mutableListOf<Contact>()
        // A null or unknown userId leaves refId null, so the loop never runs and the list is
        // empty.
        val curretUser = queryContactById(userId)
        var refId = curretUser?.emp_ref_id
        // Walks up by ref id: a user with ref "D2", whose row has ref "D1", whose row has a blank
        // ref, gives [D2, D1]. The walk relies on the chain reaching a blank or unknown id.
        while (!StrUtils.isBlank(refId)) {
            var contact = getContactByRFID(refId)
            if (contact != null) {
                list.add(contact)
                refId = contact.emp_ref_id
            } else {
                // A blank value ends the loop when the parent row is not found.
                refId = ""
            }
        }
        return list
    }

    private fun getContactByRFID(rfId: String?): Contact? {
        // A null id gives null without querying.
        return if (rfId == null) null else AdBookContactDBHelper.getInstance().contactDao().queryById(rfId)
    }

    /**
     * 根据id查询
     */
    @JvmStatic
    fun getContactById(id: String?): Contact? {
        return if (id == null) null else AdBookContactDBHelper.getInstance().contactDao().queryById(id)
    }

    /**
     * 根据id查询
     */
    @JvmStatic
    fun queryContactById(id: String?): Contact? {
        return getContactById(id)
    }

    @JvmStatic
    fun getSearchResult(searchKey: String): ArrayList<Contact> {

        val cursor = AdBookContactDBHelper.getInstance().contactDao()
                .queryColumnsLike("%$searchKey%")
        val list = arrayListOf<Contact>()
        while (cursor.moveToNext()) {
            val emp = Contact().apply {
                // This reader also fills emp_pk_id and emp_mob, which the other cursor readers
                // leave unset.
                emp_pk_id = cursor.getString(cursor.getColumnIndex("emp_pk_id"))
                emp_id = cursor.getString(cursor.getColumnIndex("emp_id"))
                emp_name = cursor.getString(cursor.getColumnIndex("emp_name"))
                emp_mob = cursor.getString(cursor.getColumnIndex("emp_mob"))
                emp_head_img = cursor.getString(cursor.getColumnIndex("emp_head_img"))
                emp_type = cursor.getString(cursor.getColumnIndex("emp_type"))
                emp_work_num = cursor.getString(cursor.getColumnIndex("emp_work_num"))
                emp_dept = cursor.getString(cursor.getColumnIndex("emp_dept"))
            }
            list.add(emp)
        }
        cursor.close()
        return list
    }

    @JvmStatic
    fun queryContactByPKIds(ids: List<String>?): List<Contact>? {
        // Stays null both for null ids and for an empty result, so callers must test for null
        // rather than emptiness.
        var contacts: List<Contact>? = null
        if (ids != null) {
            val array = ids.toTypedArray();
            val result = AdBookContactDBHelper.getInstance().contactDao().queryByPkIds(array)
            if (result.isNotEmpty()) {
                contacts = result
            }
        }
        return contacts
    }

    @JvmStatic
    fun queryContactByIds(ids: List<String>?): List<Contact>? {
        var contacts: List<Contact>? = null
        if (ids != null) {
            val array = ids.toTypedArray();
            val result = AdBookContactDBHelper.getInstance().contactDao().queryByIds(array)
            if (result.isNotEmpty()) {
                contacts = result
            }
        }
        return contacts
    }

    @JvmStatic
    fun updateContactBean(bean: Contact?) {
        // A null bean is ignored without touching the database.
        if (bean != null) {
            AdBookContactDBHelper.getInstance().contactDao().insertOrReplace(bean)
        }
    }

}
