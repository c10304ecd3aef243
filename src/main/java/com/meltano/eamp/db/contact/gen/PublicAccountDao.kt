package com.meltano.eamp.db.contact.gen

import com.meltano.eamp.db.contact.entity.PublicAccount

/**
 * 公众号管理类
 */
interface PublicAccountDao {

    /**
     * 根据公众号ID获取实体类
     * @param appId 公众号ID
     * @return      公众号实体类
     */
    fun queryByAppId(appId: String): List<PublicAccount>

    /**
     * queryByAppIds 根据参数车获取参数实体类列表
     * @param appIds   公众号ID车
     * @return          公众号实体类
     */
    fun queryByAppIds(appIds: Array<String>): List<PublicAccount>

    /**
     * 根据公众号类型获取实体类
     * @param appType 公众号类型
     * @return      公众号实体类
     */
    fun queryByAppType(appType: String): List<PublicAccount>

    /**
     * 根据分组ID获取公众号列表
     * @return  查询结果
     */
    fun queryByGroupId(groupId: String): List<PublicAccount>

    /**
     * 根据应用编码获取公众号列表
     * @return  查询结果
     */
    fun queryByAppCode(whereClause: String): List<PublicAccount>

    /**
     * 获取公众号列表
     * @return  查询结果
     */
    fun queryAll(): List<PublicAccount>

    /**
     * 根据对象列表对通迅录进行增量更新存库，如果对象已经存在则修改，不存在则进行新增操作
     * @param list      公众号列表
     */
    fun insertOrReplace(list: List<PublicAccount>)

    /**
     * 根据对象对通迅录进行更新存库，如果对象已经存在则修改，不存在则进行新增操作
     * @param publicAccount      公众号
     */
    fun insertOrReplace(publicAccount: PublicAccount)

    /**
     * 删除公众号列表
     * @param lists      公众号列表
     */
    fun delete(lists: List<PublicAccount>)

}
