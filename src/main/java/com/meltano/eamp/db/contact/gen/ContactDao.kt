package com.meltano.eamp.db.contact.gen

import android.database.Cursor
import com.meltano.eamp.db.contact.entity.Contact

/**
 * 人员管理类
 */
interface ContactDao {

    /**
     * 根据用户ID获取实体类
     * @param userId 用户ID
     * @return      人员实体类
     */
    fun queryById(userId: String): Contact

    /**
     * 根据参数车获取参数实体类列表
     * @param userIds   人员ID车
     * @return          人员实体类
     */
    fun queryByIds(userIds: Array<String>): MutableList<Contact>

    /**
     * 根据部门ID或者公众号ID查询实体类列表
     * @param f_parent_id
     * @return      人员实体类列表
     */
    fun queryByTypeAndDept(type: String, f_parent_id: String): MutableList<Contact>

    /**
     * 根据主键ID列表查询人员实体类列表
     * @return  人员实体类列表
     */
    fun queryByPkIds(pkids: Array<String>): MutableList<Contact>

    /**
     * 根据ID列表查询人员列
     * @param userIdsdID
     * @return
     */
    fun queryColumns(userIdsdID: Array<String>): Cursor

    /**
     * 根据type类型查询用户或者公众号列表
     * @param type
     * @return
     */
    fun queryByType(type: String): MutableList<Contact>

    /**
     * 根据key,以type排序方式正序查询列表
     * @param type
     * @param key
     * @return
     */
    fun queryByTypeAsc(type: String, key: String): MutableList<Contact>

    /**
     * 根据关键字模糊查询用户
     * @param pinYin
     * @return
     */
    fun queryColumnsLike(pinYin: String): Cursor

    /**
     * 查询人员列
     * @return
     */
    fun queryColumns(): Cursor

    /**
     * 根据部门ID或者公众号ID查询实体类列表
     * @param f_parent_id
     * @return      人员实体类列表
     */
    fun queryByTypeAndRefId(type: String, f_parent_id: String): MutableList<Contact>

    /**
     * 根据对象列表对通迅录进行增量更新存库，如果对象已经存在则修改，不存在则进行新增操作
     * @param list      人员列表
     */
    fun insertOrReplace(list: List<Contact>)

    /**
     * 根据对象对通迅录进行更新存库，如果对象已经存在则修改，不存在则进行新增操作
     * @param contact      人员
     */
    fun insertOrReplace(contact: Contact)

    /**
     * 根据对象列表删除通迅录中的人员
     * @param list      人员列表
     */
    fun delete(list: List<Contact>)
}
