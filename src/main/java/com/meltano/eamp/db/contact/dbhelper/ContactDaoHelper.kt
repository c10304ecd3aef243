/*
 * Passes each call unchanged to ContactDaoLogic, returning its result as is; the @JvmStatic
 * members can be called from Java as plain static methods.
 */
package com.meltano.eamp.db.contact.dbhelper

import com.meltano.eamp.db.contact.entity.Contact

object ContactDaoHelper {
    fun initLocalDBContacts(
            updates: List<Map<String, Any>>,
            isOrg: Boolean,
            addition: Map<String, Any>?
    ): Boolean {
        // Clears the matching slice of contacts (by type, or by type and class) before inserting
        // the new ones.
        return ContactDaoLogic.initLocalDBContacts(updates, isOrg, addition)
    }

    /**
     * 初始化联系人数据
     */
    @JvmStatic
    fun insertContactsByType(updates: List<Map<String, Any>>, type: String?) {
        ContactDaoLogic.insertContactsByType(updates, type)
    }

    fun insertOrReplaceContact(bean: Contact?) {
        // A null bean is ignored.
        ContactDaoLogic.updateContactBean(bean)
    }

    /**
     * 查询联系人数据
     */
    fun getContactByType(isGroup: Boolean): List<Contact> {
        // Returns group rows when isGroup is true and user rows otherwise, requested in ascending
        // emp_py order.
        return ContactDaoLogic.getContactByType(isGroup)
    }

    /**
     * 根据empIds查询DB里面没有的
     */
    @JvmStatic
    fun isTableNoContainIds(ids: List<String>): List<String> {
        // Returns the given ids that have no row with that emp_id.
        return ContactDaoLogic.isTableNoContainIds(ids)
    }

    fun getGroupMembers(ids: ArrayList<String>): List<Contact> {
        return ContactDaoLogic.getGroupMembers(ids)
    }

    fun getRootPath(userId: String?): List<Contact> {
        // Returns the chain of parent contacts, nearest parent first; empty when the user is
        // unknown.
        return ContactDaoLogic.getRootPath(userId)
    }

    /**
     * 根据id查询
     */
    @JvmStatic
    fun queryContactById(id: String?): Contact? {
        return ContactDaoLogic.queryContactById(id)

    }

    /**
     * Returns null, not an empty list, when ids is null or nothing matches.
     */
    fun queryContactByPKIds(pkids: List<String>?): List<Contact>? {
        return ContactDaoLogic.queryContactByPKIds(pkids)
    }

    @JvmStatic
    fun queryContactByIds(ids: List<String>?): List<Contact>? {
        return ContactDaoLogic.queryContactByIds(ids)
    }

    fun getSearchResult(searchKey: String): ArrayList<Contact> {
        // Matches the key anywhere in the searched columns.
        return ContactDaoLogic.getSearchResult(searchKey)

    }


}
